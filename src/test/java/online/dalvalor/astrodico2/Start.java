/*
 * Shared launch and lookup helpers for the tests. fromSplash runs SplashActivity and catches the
 * MainActivity start it makes; main builds MainActivity from that intent through setup, then idles
 * the main looper so work posted at launch is done before a test looks. validated, prefs and rows
 * give the validated install state, the app's preference file and the row texts of a list.
 */
package online.dalvalor.astrodico2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Starts the app as Android does: SplashActivity, then the MainActivity it asks for. */
final class Start {

    /** The intent SplashActivity starts once its 1.5 s have passed; waits at most 5 s. */
    static Intent fromSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult next = null;
        // If nothing starts in time, next stays null and next.intent throws a
        // NullPointerException.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivityForResult();
        }
        // Drops the same start from the application-wide queue of started activities, so a later
        // getNextStartedActivity in a test, such as the rating test's market check, sees only what
        // started after launch.
        shadowOf(splash).getNextStartedActivity();
        return next.intent;
    }

    static ActivityController<MainActivity> main() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, fromSplash()).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** A validated install: Valide and a last_check of today, as the licence check stores them. */
    static void validated() {
        Calendar now = Calendar.getInstance();
        prefs().edit().putBoolean("Valide", true)
                .putString("last_check", String.format(Locale.ENGLISH, "%d%02d%02d",
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)))
                .commit();
    }

    static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("online.dalvalor.astrodico2.prefs", Context.MODE_PRIVATE);
    }

    /** The texts of the rows a list adapter shows. */
    static List<String> rows(ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no parent; a row without R.id.title1 would throw here.
            rows.add(((TextView) adapter.getView(i, null, null).findViewById(R.id.title1)).getText().toString());
        }
        return rows;
    }
}
