/*
 * Runs a purchase screen. onCreate builds the billing client, binds it to the billing service
 * inline and wires the buy button to BuyClickListener. handlePurchases walks the purchases passed
 * to it and either acknowledges or consumes each one. Every success path ends in the same state:
 * achat is set, stored by savePurchaseState, and canExit is raised. showResult swaps the main
 * panel for the result panel to show a message, and both the back key and the OK button return
 * achat to the caller under result code 5.
 */
package online.dalvalor.astrodico2;

import androidx.appcompat.app.AppCompatActivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.dico.PurchaseUpdateListener;
import app.dico.BuyClickListener;

import b.a.a.a.b_2;
import b.a.a.a.c0;
import b.a.a.a.c_2;
import b.a.a.a.d;
import b.a.a.a.d0;
import b.a.a.a.g;
import b.a.a.a.i;
import b.a.a.a.j;
import b.a.a.a.r;
import b.a.a.a.s;
import b.a.a.a.v;
import b.a.a.a.w;
import b.a.a.a.y;
import b.a.a.a.z;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Achats extends AppCompatActivity implements j, b_2 {

    /**
     * Outcome returned to the caller and stored under the "achat" preference key; onCreate starts
     * it at false and the listeners update it.
     */
    public boolean achat;
    /**
     * onBackPressed ignores the key while this is false; onCreate and each success path set it to
     * true.
     */
    public boolean canExit;
    public long timestamp = 0;
    public final List<String> dictionaries = new ArrayList<>();
    // your skus
    public List<SkuDetails> skuDetails = new ArrayList<>();
    /**
     * Copied into achat by both f handlers on success, whereas the consume path sets achat to true
     * directly.
     */
    public boolean wasAchatBeforeRetry;
    // In app purchases
    public c_2 billingClient;

    // Called when a purchase has been acknowledged
    public final b_2 setupListener = new b_2() {
        @Override
        public void f(g result) {

            // Only a zero in result.a counts as success; any other value shows the error text and
            // leaves achat and canExit untouched.
            if (result.a == 0) {    // achat ok
                achat = wasAchatBeforeRetry;
                showResult(getApplication().getResources().getText(R.string.info_achat).toString());
                // Stored after achat changes, so the saved flag matches the value the caller will
                // receive.
                savePurchaseState();
                canExit = true;                      // autorise la sortie
            } else {
                showResult(getText(R.string.error_achat).toString());
            }
        }
    };

    // Called when a purchase has been consumed
    public final i consumeListener = new i() {
        @Override
        public void a(g result, String purchaseToken) {

            // On success this path sets achat to true outright and flips the panels itself without
            // calling showResult, so info_achat keeps whatever text it already had.
            if (result.a == 0) {    // achat ok
                achat = true;
                savePurchaseState();
                canExit = true;                      // autorise la sortie
                findViewById(R.id.screen_main).setVisibility(View.GONE);
                findViewById(R.id.resultat).setVisibility(View.VISIBLE);
            } else {
                showResult(getText(R.string.error_achat).toString());
            }
        }
    };

    // called when user press BACK key

    @Override
    public void onBackPressed() {

        // While canExit is false the key is swallowed and the activity stays open.
        if (canExit == false) return;

        // return information to calling activity
        Intent intent = new Intent();
        intent.putExtra("achat", achat);

        // Result code 5 matches onOkButtonClicked, so the caller sees the same outcome whichever
        // way the screen closes.
        setResult(5, intent);

        finish();

        // Runs after finish(), and only on this path; onOkButtonClicked closes without it.
        ExitHelper.onExit();
    }

    @Override
    // This listener unlocks the dico
    public void f(g result) {

        // Same success handling as setupListener, but a non-zero result is ignored here and no
        // error message is shown.
        if (result.a == 0) {    // achat ok
            achat = wasAchatBeforeRetry;
            showResult(getApplication().getResources().getText(R.string.info_achat).toString());
            savePurchaseState();
            canExit = true;                      // autorise la sortie
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.achats);

        //====== Initialization du client billing ====

        achat = false;
        // Both flags are reset on every creation, so a recreated activity starts with no purchase
        // recorded and the back key enabled.
        wasAchatBeforeRetry = false;
        canExit = true;            // autorise la sortie

        dictionaries.add("dico");

        // ------ hide the result panel on launch
        View resultat = findViewById(R.id.resultat);
        // Result panel hidden and main panel shown; showResult and the consume listener later
        // invert this pair.
        resultat.setVisibility(View.GONE);

        View screen_main = findViewById(R.id.screen_main);
        screen_main.setVisibility(View.VISIBLE);

        // The client is kept in billingClient so that handlePurchases can later cast it back to d.
        d client = new d(null, this, this);
        billingClient = client;
        // Receives the setup outcome through its a method whenever binding does not start here,
        // and is also passed to r, the service connection handed to bindService.
        PurchaseUpdateListener stateListener = new PurchaseUpdateListener(this);

        // connect to the billing service
        connection:
        {
            // A successful bind breaks out of this labelled block and skips the stateListener.a
            // call at its end; every other path sets setupResult and falls through to that call.
            g setupResult;
            // Three outcomes need no binding, told apart by their log texts: already connected,
            // client.a equal to 1 (still connecting) and client.a equal to 3 (closed).
            if (client.a()) {
                b.b.a.a.a.a.a_2.a("BillingClient", "Service connection is valid. No need to re-initialize.");
                setupResult = s.k;
            } else {
                int state = client.a;
                if (state == 1) {
                    b.b.a.a.a.a.a_2.b("BillingClient",
                            "Client is already in the process of connecting to billing service.");
                    setupResult = s.d;
                } else if (state == 3) {
                    b.b.a.a.a.a.a_2.b("BillingClient",
                            "Client was already closed and can't be reused. Please create another instance.");
                    setupResult = s.l;
                } else {
                    // client.a is set to 1 before binding, so a second attempt in the meantime
                    // takes the "already connecting" branch; it is put back to 0 below if binding
                    // fails.
                    client.a = 1;
                    w broadcastManager = client.d;
                    v receiver = broadcastManager.b;
                    Context context = broadcastManager.a;
                    IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    // b_4 guards the registration, so the PURCHASES_UPDATED receiver is registered
                    // once and not on every setup.
                    if (!receiver.b_4) {
                        context.registerReceiver(receiver.c.b, filter);
                        receiver.b_4 = true;
                    }
                    b.b.a.a.a.a.a_2.a("BillingClient", "Starting in-app billing setup.");
                    client.g = new r(client, stateListener);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    // Only the first service resolved for the bind action in com.android.vending
                    // is tried; a null or empty result goes straight to the unavailable branch.
                    List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
                    if (services != null && !services.isEmpty()) {
                        ServiceInfo serviceInfo = services.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String className = serviceInfo.name;
                            String warning;
                            // The resolved service must belong to com.android.vending and have a
                            // class name; otherwise a warning is logged and setup reports the
                            // service as unavailable.
                            if ("com.android.vending".equals(packageName) && className != null) {
                                ComponentName component = new ComponentName(packageName, className);
                                Intent bindIntent = new Intent(intent);
                                bindIntent.setComponent(component);
                                bindIntent.putExtra("playBillingLibraryVersion", client.b_4);
                                // A true return means the bind was accepted and the outcome will
                                // arrive later through client.g, so the block is left at once.
                                if (client.e.bindService(bindIntent, client.g, 1)) {
                                    b.b.a.a.a.a.a_2.a("BillingClient", "Service was bonded successfully.");
                                    break connection;
                                }
                                warning = "Connection to Billing service is blocked.";
                            } else {
                                warning = "The device doesn't have valid Play Store.";
                            }
                            b.b.a.a.a.a.a_2.b("BillingClient", warning);
                        }
                    }
                    // Reached when no service was found or the bind failed; the state returns to 0
                    // so that a later attempt can start again.
                    client.a = 0;
                    b.b.a.a.a.a.a_2.a("BillingClient", "Billing service unavailable on device.");
                    setupResult = s.c;
                }
            }
            stateListener.a(setupResult);
        }

        //--- button click listener
        findViewById(R.id.achat1).setOnClickListener(new BuyClickListener(this));
    }

    /**
     * Writes achat to the private preference file under the key "achat"; every success path calls
     * it after achat has been set.
     */
    public final void savePurchaseState() {
        // Get access to preferences
        SharedPreferences.Editor prefs = getSharedPreferences("online.dalvalor.astrodico2.prefs", Context.MODE_PRIVATE).edit();

        prefs.putBoolean("achat", achat);

        // actually stores the shared preferences now.
        prefs.apply();
        prefs.commit();
    }

    /**
     * A non-zero result or a null list shows the error text, and an empty list does nothing. Each
     * purchase is read through key.c's optInt, optBoolean and optString with defaults.
     */
    public void handlePurchases(g result, List<Purchase> list) {

        if (result.a == 0 &&
                list != null) {

            Iterator<Purchase> nameIterator = list.iterator();
            while (nameIterator.hasNext()) {
                Purchase key = nameIterator.next();

                // purchaseState 4 means the purchase is pending
                if (key.c.optInt("purchaseState", 1) != 4) {
                    // A missing acknowledged field defaults to true, so only purchases explicitly
                    // marked false are processed; all others are skipped silently.
                    if (!key.c.optBoolean("acknowledged", true)) {
                        // Grant entitlement to the user.
                        boolean noAds = key.c.optString("productId").equals("no_ads");

                        // A null token throws IllegalArgumentException in either branch, which
                        // also abandons the purchases still left in the list.
                        String str = key.a();

                        if (noAds) {
                            if (str == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            b.a.a.a.a_2 acknowledgePurchaseParams = new b.a.a.a.a_2();
                            acknowledgePurchaseParams.a = str;
                            b_2 acknowledgePurchaseResponseListener = setupListener;

                            d client = (d) billingClient;
                            g ackResult;
                            // Each failed check picks a result from s and passes it directly to
                            // setupListener.f below; an empty token is rejected here, and client.l
                            // must also be true.
                            if (!client.a()) {
                                ackResult = s.l;
                            } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                                b.b.a.a.a.a.a_2.b("BillingClient", "Please provide a valid purchase token.");
                                ackResult = s.i;
                            } else if (!client.l) {
                                ackResult = s.b;
                            } else {
                                // A non-null return from client.e skips the direct listener call
                                // and goes on to the next purchase; a null return reports
                                // client.c() immediately.
                                if (client.e(new c0(client, acknowledgePurchaseParams, acknowledgePurchaseResponseListener),
                                        30000L, new d0(acknowledgePurchaseResponseListener)) != null) {
                                    continue;
                                }
                                ackResult = client.c();
                            }
                            acknowledgePurchaseResponseListener.f(ackResult);

                        } else {

                            if (str == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            b.a.a.a.h consumeParams = new b.a.a.a.h();
                            consumeParams.a = str;

                            i listener = consumeListener;

                            d client = (d) billingClient;
                            g consumeResult;
                            // The consume path has fewer pre-checks: only a disconnected client is
                            // reported before client.e is called.
                            if (!client.a()) {
                                consumeResult = s.l;
                            } else {
                                if (client.e(new y(client, consumeParams, listener), 30000L,
                                        new z(listener, consumeParams)) != null) {
                                    continue;
                                }
                                consumeResult = client.c();
                            }
                            // The token is passed along, but consumeListener does not use it.
                            listener.a(consumeResult, consumeParams.a);
                        }
                    }
                } else {
                    // Each call overwrites the same TextView, so with several purchases only the
                    // last message remains visible.
                    showResult(getApplication().getResources().getText(R.string.error_achat).toString());
                }
            }
        } else {
            showResult(getText(R.string.error_achat).toString());
        }
    }

    /**
     * Unlike onBackPressed, this ignores canExit and never calls ExitHelper.onExit.
     */
    public void onOkButtonClicked(View v) {
        // ---- return information to calling activity
        Intent intent = new Intent();
        intent.putExtra("achat", achat);

        setResult(5, intent);   // inform the calling activity
        finish();
    }

    // Show the result panel with a message
    public final void showResult(String str) {
        View resultat = findViewById(R.id.resultat);
        resultat.setVisibility(View.VISIBLE);

        View screen_main = findViewById(R.id.screen_main);
        screen_main.setVisibility(View.GONE);

        TextView txt = findViewById(R.id.info_achat);

        txt.setText(str);
    }

}
