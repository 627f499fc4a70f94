/*
 * Tests MainActivity's licence check under Robolectric. The licensing service is made to fail by
 * declaring its action unbindable or by making bindService throw, and its answers decide between a
 * toast, a stored validation and the Avertissement warning screen. warn drives that screen and
 * checks the ending MainActivity needs: result 10 comes back, and then MainActivity is finishing.
 * Valide and last_check in the shared preferences carry the validation between launches, with
 * last_check as a yyyymmdd string that daysAgo and Start.validated write in the same form.
 */
package online.dalvalor.astrodico2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    /** The licensing service action as MainActivity passes it. */
    static final String SERVICE = "Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuSUxpY2Vuc2luZ1NlcnZpY2U=";

    /** The warning screen MainActivity asked for, shown; its Close button clicked, its result handed back. */
    static String warn(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        // MainActivity must have asked for Avertissement with startActivityForResult, and the same
        // intent starts it here so it gets the extras MainActivity set.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Avertissement.class.getName(), request.intent.getComponent().getClassName());
        Avertissement warning = Robolectric.buildActivity(Avertissement.class, request.intent).setup().get();
        String message = ((TextView) warning.findViewById(R.id.message_avertissement)).getText().toString();
        warning.findViewById(R.id.id_bt_fermer).performClick();
        assertEquals(10, shadowOf(warning).getResultCode());
        // Closing the warning does not by itself end MainActivity; only the delivered result code
        // 10 makes it finish.
        assertFalse(main.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(warning).getResultCode(), shadowOf(warning).getResultIntent());
        assertTrue(main.isFinishing());
        return message;
    }

    /**
     * Gives today minus days as yyyymmdd. Calendar months count from 0, hence the + 1, and
     * Locale.ENGLISH keeps Western digits whatever the default locale is.
     */
    static String daysAgo(int days) {
        Calendar then = Calendar.getInstance();
        then.add(Calendar.DAY_OF_MONTH, -days);
        return String.format(Locale.ENGLISH, "%d%02d%02d", then.get(Calendar.YEAR), then.get(Calendar.MONTH) + 1, then.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void freshInstallIsRefusedAndClosingTheWarningEndsTheApp() throws Exception {
        ActivityController<MainActivity> controller = Start.main();
        assertEquals(controller.get().getString(R.string.message_avertissement), warn(controller));
        // The default of true in getBoolean shows that a false was written, not that the value is
        // missing.
        assertFalse(Start.prefs().getBoolean("Valide", true));
    }

    @Test
    public void retryAnswerIsRetriedFiveTimesThenShowsTheRetryWarning() throws Exception {
        // bindService for the licensing action now returns false, and the test expects that answer
        // to be retried 5 times before the retry warning shows.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(SERVICE);
        ActivityController<MainActivity> controller = Start.main();
        assertEquals(5, ((MainActivity.LicenseCallback) controller.get().licenseCallback).retryCount);
        assertEquals(controller.get().getString(R.string.message_avertissement_retry), warn(controller));
    }

    @Test
    public void allowAnswerStoresTheValidationOfToday() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(SERVICE);
        MainActivity main = Start.main().get();
        // No service is bound here, so the answer is fed to the callback by hand.
        main.licenseCallback.a(256);
        assertEquals(main.getString(R.string.allow), ShadowToast.getTextOfLatestToast());
        assertTrue(Start.prefs().getBoolean("Valide", false));
        assertEquals(daysAgo(0), Start.prefs().getString("last_check", ""));
    }

    @Test
    public void applicationErrorShowsItsCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).setThrowInBindService(new SecurityException());
        MainActivity main = Start.main().get();
        // The bind exception surfaces as application_error formatted with code 6.
        assertEquals(String.format(main.getString(R.string.application_error), 6), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void validationIsCheckedAgainAfterThirtyDaysAndWarnsAfterFiftyDaysOfGrace() throws Exception {
        Start.validated();
        // Checked today, so no licence checker is even created.
        assertNull(Start.main().get().licenseChecker);

        // 40 days after the last check a new check starts, yet within the grace period no warning
        // is asked for.
        Start.prefs().edit().putString("last_check", daysAgo(40)).commit();
        ActivityController<MainActivity> controller = Start.main();
        assertNotNull(controller.get().licenseChecker);
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());

        // At 60 days, past the grace period, the warning shows with the default message.
        Start.prefs().edit().putString("last_check", daysAgo(60)).commit();
        controller = Start.main();
        assertEquals(controller.get().getString(R.string.message_avertissement), warn(controller));
    }

    @Test
    public void layoutThatCannotBeInflatedOpensTheWarningWithTheErrorMessage() throws Exception {
        Start.validated();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Start.fromSplash());
        // The factory is set before setup so it is in place when onCreate inflates the layout; a
        // LayoutInflater accepts a factory only once.
        controller.get().getLayoutInflater().setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Fails only the WebView tag, as a device without a WebView would; returning null
                // lets every other tag inflate normally.
                if (name.equals("WebView")) {
                    throw new InflateException("No WebView installed");
                }
                return null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        controller.setup();
        // Lets posted work run so the warning has been requested before warn looks for it.
        ShadowLooper.idleMainLooper();
        String message = warn(controller);
        // The message starts with caution_fin and carries the exception text; message is also
        // passed as the text shown on failure.
        assertTrue(message, message.startsWith(controller.get().getString(R.string.caution_fin)));
        assertTrue(message, message.contains("No WebView installed"));
        controller.destroy();
    }
}
