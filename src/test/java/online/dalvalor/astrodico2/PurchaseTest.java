/*
 * Tests the purchase screen Achats and the page limit that opens it. store() registers a billing
 * service so the client can connect; without it, as in the first test, the client never connects.
 * openAchats makes the 15th page read and starts Achats from MainActivity's request, filling main,
 * request and achats for the later helpers, and returnFromAchats hands Achats' result back.
 * Purchases are fed to handlePurchases directly, and await idles the main looper while answers
 * posted from worker threads arrive.
 */
package online.dalvalor.astrodico2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import b.a.a.a.s;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    MainActivity main;
    ShadowActivity.IntentForResult request;
    Achats achats;

    @Before
    public void validatedInstall() {
        Start.validated();
    }

    /** A billing service for the intent Achats binds, as a device with the store has. */
    static void store() {
        // Resolves the billing bind intent in the store's package to a service so the client can
        // connect; only this package and action are registered.
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.android.vending";
        service.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), service);
    }

    /**
     * Polls up to 500 times at 10 ms intervals, about 5 s, idling the main looper each time so
     * posts from worker threads run, then fails if the condition is still false.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The 15th page opens the purchase screen. */
    void openAchats() throws Exception {
        // 14 pages have been read, so the Comet tap below is the 15th.
        Start.prefs().edit().putInt("pages_lues", 14).commit();
        main = Start.main().get();
        DictionaryTest.tap(main.mainList, 2);
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Achats.class.getName(), request.intent.getComponent().getClassName());
        achats = Robolectric.buildActivity(Achats.class, request.intent).setup().get();
        // Runs whatever Achats posted during setup.
        ShadowLooper.idleMainLooper();
    }

    /** Hands the purchase screen's result back to MainActivity. */
    void returnFromAchats() {
        // Achats ends with result code 5 in every path tested here.
        assertEquals(5, shadowOf(achats).getResultCode());
        shadowOf(main).receiveResult(request.intent, 5, shadowOf(achats).getResultIntent());
    }

    String info() {
        return ((TextView) achats.findViewById(R.id.info_achat)).getText().toString();
    }

    static Purchase purchase(String id, int state) throws Exception {
        // Builds the library's Purchase from JSON. purchaseState 4 is the state the library reads
        // as pending, and acknowledged false means the purchase still needs acknowledging.
        return new Purchase("{\"productId\":\"" + id + "\",\"purchaseToken\":\"token-" + id
                + "\",\"purchaseState\":" + state + ",\"acknowledged\":false}");
    }

    @Test
    public void fifteenthPageOpensThePurchaseScreenAndLeavingItUnpurchasedClosesTheApp() throws Exception {
        openAchats();
        // Reaching the limit on a page tap sets must_buy.
        assertTrue(request.intent.getBooleanExtra("must_buy", false));
        assertFalse(achats.billingClient.a());    // no store on this device
        achats.onBackPressed();
        // Leaving by back reports achat as false.
        assertFalse(shadowOf(achats).getResultIntent().getBooleanExtra("achat", true));
        returnFromAchats();
        // With no purchase made, a must_buy result makes MainActivity finish.
        assertTrue(main.isFinishing());
    }

    @Test
    public void pastTheLimitEveryLaunchOpensThePurchaseScreen() throws Exception {
        // Past the limit, the screen opens at launch, before any tap, and without must_buy.
        Start.prefs().edit().putInt("pages_lues", 16).commit();
        main = Start.main().get();
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Achats.class.getName(), request.intent.getComponent().getClassName());
        assertFalse(request.intent.getBooleanExtra("must_buy", true));
    }

    @Test
    public void buyAsksTheStoreWhichRefusesAndAClickWithinThreeSecondsIsRefusedAtOnce() throws Exception {
        store();
        openAchats();
        // Waits until the product details have arrived; their first id is dico.
        await(() -> !achats.skuDetails.isEmpty());
        assertTrue(achats.billingClient.a());
        assertEquals("dico", achats.skuDetails.get(0).a());

        // A click right after the screen opens is refused at once without asking the store:
        // timestamp stays 0, the error shows and screen_main is hidden.
        achats.findViewById(R.id.achat1).performClick();
        assertEquals(0, achats.timestamp);    // the store was not asked
        assertEquals(achats.getString(R.string.error_achat), info());
        assertEquals(View.GONE, achats.findViewById(R.id.screen_main).getVisibility());

        ((TextView) achats.findViewById(R.id.info_achat)).setText("");
        // With the info text cleared so the next error is shown to be new, a click 3 s later does
        // ask the store and sets timestamp. The store refuses, so the error shows again and achat
        // stays unset.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        achats.findViewById(R.id.achat1).performClick();
        assertTrue(achats.timestamp > 0);
        assertEquals(achats.getString(R.string.error_achat), info());
        assertFalse(Start.prefs().getBoolean("achat", false));
    }

    @Test
    public void consumedPurchaseUnlocksTheDictionary() throws Exception {
        store();
        openAchats();
        await(() -> achats.billingClient.a());
        // A bought dico item is fed in directly as the store's answer; consuming it finishes
        // asynchronously, hence the await.
        achats.handlePurchases(s.k, Collections.singletonList(purchase("dico", 1)));
        await(() -> achats.achat);
        assertTrue(Start.prefs().getBoolean("achat", false));
        assertEquals(View.VISIBLE, achats.findViewById(R.id.resultat).getVisibility());
        ((ViewGroup) achats.findViewById(R.id.resultat)).getChildAt(1).performClick();    // OK
        returnFromAchats();
        // MainActivity takes the result as a purchase: purchased is true and it stays open.
        assertTrue(main.purchased);
        assertFalse(main.isFinishing());
    }

    @Test
    public void noAdsPurchaseIsAcknowledgedAndAPendingOneIsRefused() throws Exception {
        store();
        openAchats();
        await(() -> achats.billingClient.a());
        // A bought no_ads item is acknowledged; the answer is posted to the main looper, so await
        // idles it until info_achat shows.
        achats.handlePurchases(s.k, Collections.singletonList(purchase("no_ads", 1)));
        await(() -> achats.getString(R.string.info_achat).equals(info()));
        // A pending dico purchase is refused at once with the error, and achat stays false.
        achats.handlePurchases(s.k, Collections.singletonList(purchase("dico", 4)));
        assertEquals(achats.getString(R.string.error_achat), info());
        assertFalse(achats.achat);
    }
}
