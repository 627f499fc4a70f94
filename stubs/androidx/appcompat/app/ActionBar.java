// Stand-in for AppCompat's action bar, over the framework's android.app.ActionBar.
package androidx.appcompat.app;

public class ActionBar {

    public final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the drawable as the bar's icon. */
    public void setIcon(int resId) {
        bar.setIcon(resId);
    }
}
