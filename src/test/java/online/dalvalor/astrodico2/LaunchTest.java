/*
 * Checks the launch path: SplashActivity's delayed hand-off to MainActivity, and a main list built
 * from the dictionary database that holds only English rows coloured by row type.
 */
package online.dalvalor.astrodico2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dico.DicoDatabaseHelper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashWaitsThenStartsMainActivityAndFinishes() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing may start in the first second; the loop then waits up to 100 × 50 ms more. It
        // only sleeps and never idles the main looper, so the start must come without the looper
        // running.
        Thread.sleep(1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainListShowsTheEnglishEntriesOfTypeZeroAndOneStyledByType() throws Exception {
        Start.validated();
        MainActivity main = Start.main().get();
        assertEquals(Arrays.asList("Apogee", "\u27bc PLANETS", "Comet", "Zenith"), Start.rows(main.mainList.getAdapter()));
        // Row 1 is the group header and row 0 a plain entry; each view is built with no parent and
        // no recycled view.
        TextView header = (TextView) main.mainList.getAdapter().getView(1, null, null);
        TextView plain = (TextView) main.mainList.getAdapter().getView(0, null, null);
        assertEquals(main.getColor(R.color.teal_200), header.getCurrentTextColor());
        assertEquals(main.getColor(R.color.note), plain.getCurrentTextColor());
    }

    @Test
    public void mainListIsEmptyWhenTheDictionaryHasNoEnglishRows() throws Exception {
        Start.validated();
        DicoDatabaseHelper dico = new DicoDatabaseHelper(RuntimeEnvironment.getApplication());
        // Deleting every row with langue en from mots before launch must leave an empty list
        // rather than fail.
        dico.getWritableDatabase().delete("mots", "langue=?", new String[] {"en"});
        dico.close();
        MainActivity main = Start.main().get();
        assertEquals(0, main.mainList.getAdapter().getCount());
    }
}
