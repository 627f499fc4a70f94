// Stand-in for AppCompat's activity base class, on the framework's android.app.Activity.
// No member may be named b: subclasses use fully qualified b.b... names.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /** Makes the toolbar the action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null when the window has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // Builds a new wrapper on every call; AppCompat returns the same bar each time.
        return bar == null ? null : new ActionBar(bar);
    }
}
