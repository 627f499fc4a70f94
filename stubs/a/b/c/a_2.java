// Stand-in for AppCompat's action bar, over the framework's android.app.ActionBar.
package a.b.c;

import android.app.ActionBar;

public class a_2 {

    public final ActionBar bar;

    public a_2(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the drawable as the bar's icon. */
    public void m(int resId) {
        bar.setIcon(resId);
    }
}
