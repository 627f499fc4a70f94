// Stand-in for the billing client's broadcast manager: its context a and receiver b.
package b.a.a.a;

import android.content.Context;

public class w {

    public final Context a;
    public final v b;

    public w(Context context, j purchasesListener) {
        a = context;
        b = new v(this, purchasesListener);
    }
}
