// Stand-in for AndroidX core's ContextCompat colour look-up, on the framework.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
