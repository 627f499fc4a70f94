// Stand-in for AndroidX core's ContextCompat colour look-up, on the framework.
package a.h.c;

import android.content.Context;

public class a_2 {

    public static int a(Context context, int id) {
        return context.getColor(id);
    }
}
