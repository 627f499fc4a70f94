// Stand-in for AppCompat's activity base class, on the framework's android.app.Activity.
// It is its own delegate: o().x(toolbar) makes the toolbar the action bar.
// No member may be named a or b: subclasses use fully qualified a.b... and b.b... names.
package a.b.c;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class h extends Activity {

    public h o() {
        return this;
    }

    public void x(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null when the window has none. */
    public a_2 p() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a_2(bar);
    }
}
