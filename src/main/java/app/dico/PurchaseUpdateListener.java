/*
 * Reacts to a b.a.a.a.g result through a(). When its a is 0, it starts an n request for the ids in
 * achats.dictionaries with type "inapp". It then waits up to 5000 ms for an l task's Purchase.a_2
 * result and clears achats.achat. The first request's Future is not awaited; holderA, wrapping
 * achats, goes to both n and x. Each failure on the second path becomes a Purchase.a_2 holding an
 * s result and a null list.
 */
package app.dico;

import android.text.TextUtils;

import b.a.a.a.l;
import b.a.a.a.n;
import b.a.a.a.s;
import b.a.a.a.u;
import b.a.a.a.x;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import online.dalvalor.astrodico2.Achats;

public class PurchaseUpdateListener implements b.a.a.a.e {

    public final Achats achats;

    public PurchaseUpdateListener(Achats main) {
        achats = main;
    }

    @Override
    public void a(b.a.a.a.g billingResult) {
        // Only a zero a continues; any other value leaves everything unchanged.
        if (billingResult.a == 0) {
            if (achats.billingClient.a()) {
                // Copies achats.dictionaries; an empty id in it throws IllegalArgumentException in
                // the loop below, before any request is made.
                List<String> skuList = new ArrayList<>(achats.dictionaries);
                b.a.a.a.c_2 billingClient = achats.billingClient;
                AchatsHolder holderA = new AchatsHolder(achats);
                if (!((b.a.a.a.d) billingClient).a()) {
                    b.a.a.a.g skuDetailsResult = s.l;
                    if (skuDetailsResult.a == 0) {
                        achats.skuDetails = null;
                    }
                } else if (!TextUtils.isEmpty("inapp")) {
                    // Each id becomes a u entry, in the same order.
                    ArrayList<u> skuList2 = new ArrayList<>();
                    for (String sku : skuList) {
                        if (TextUtils.isEmpty(sku)) {
                            throw new IllegalArgumentException("SKU must be set.");
                        }
                        else {
                            skuList2.add(new u(sku));
                        }
                    }
                    b.a.a.a.d client = (b.a.a.a.d) billingClient;
                    // The n task gets the type, the ids and holderA, with a 30000 ms limit and
                    // x(holderA) as the third argument; the returned Future is not waited on here.
                    Future<?> futureSkuDetails =
                        client.e(new n(client,"inapp", skuList2, holderA),
                            30000L,
                            new x(holderA));
                    // A null Future leads to reading client.c(), and achats.skuDetails is cleared
                    // only when that result's a is 0.
                    if (futureSkuDetails == null) {
                        b.a.a.a.g fatalError = client.c();
                        Achats achats = holderA.achats;
                        Objects.requireNonNull(achats);
                        if (fatalError.a == 0) {
                            achats.skuDetails = null;
                        }
                    }
                }
                else {
                    b.b.a.a.a.a.a_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    b.a.a.a.g invalidPurchaseResult = s.f;
                    if (invalidPurchaseResult.a == 0) {
                        achats.skuDetails = null;
                    }
                }
            }
            // This part runs whenever the result's a is 0, even when client.a() was false at the
            // earlier check.
            b.a.a.a.d client = (b.a.a.a.d) achats.billingClient;
            Purchase.a_2 result;
            // Each failure is wrapped in a Purchase.a_2 with a null list: s.l when client.a() is
            // false, s.m on timeout or cancellation, and s.j on any other exception.
            if (!client.a()) {
                b.a.a.a.g clientDisconnectedResult = s.l;
                result = new Purchase.a_2(clientDisconnectedResult, null);
            }
            else if (TextUtils.isEmpty("inapp")) {
                b.b.a.a.a.a.a_2.b("BillingClient", "Please provide a valid SKU type.");
                b.a.a.a.g invalidParamsResult = s.f;
                result = new Purchase.a_2(invalidParamsResult, null);
            }
            else {
                Future<Purchase.a_2> futureResult = client.e(new l(client, "inapp"), 5000L, null);
                try {
                    // Waits at most 5000 ms, the same limit given to client.e.
                    result = futureResult.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException exception) {
                    b.a.a.a.g errorResult = s.m;
                    result = new Purchase.a_2(errorResult, null);
                } catch (Exception exception2) {
                    b.a.a.a.g errorResult2 = s.j;
                    result = new Purchase.a_2(errorResult2, null);
                }
            }
            // achats.achat is set to false before the purchases are read, whichever path produced
            // the result.
            achats.achat = false;
            List<Purchase> purchases = result.a;
            // Every failure path above yields a null list, so the loop is skipped then.
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    boolean acknowledged = purchase.c.optBoolean("acknowledged", true);
                }
            }
        }
    }
}
