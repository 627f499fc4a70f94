/*
 * Runs the purchase flow for the item "dico" when the buy button is clicked. A click within 3000
 * ms of the last accepted one only swaps the screen to an error message. Otherwise the matching
 * SkuDetails from achats.skuDetails is wrapped in a b.a.a.a.f request and checked against the
 * values of achats.billingClient, cast to b.a.a.a.d. It is then turned into a Callable that
 * client.e runs with a 5000 ms limit. A zero response code starts ProxyBillingActivity with the
 * returned BUY_INTENT, a non-zero code goes to client.d, and each other failure hands an s result
 * to handlePurchases on the Achats at client.d.b.a, then stops.
 */
package app.dico;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import b.a.a.a.j0;
import b.a.a.a.k0;
import b.a.a.a.s;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import online.dalvalor.astrodico2.Achats;
import online.dalvalor.astrodico2.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class BuyClickListener implements View.OnClickListener {

    /**
     * The activity this listener acts on; onClick reads or writes its views, skuDetails,
     * billingClient, starting intent, timestamp and flag fields.
     */
    public final Achats achats;

    public BuyClickListener(Achats main) {
        achats = main;
    }

    @Override
    public final void onClick(View v) {
        // Both flags are set on every click, before the throttle check, so even a rejected tap
        // changes them.
        achats.canExit = false;
        achats.wasAchatBeforeRetry = true;
        // Throttle: achats.timestamp only moves forward when a click is accepted, so the 3000 ms
        // window counts from the last accepted click. Example: accepted at 10000 ms and tapped
        // again at 12500 ms gives 2500, which is below 3000 and shows the error; a tap at 13200 ms
        // gives 3200 and proceeds.
        long elapsed = SystemClock.elapsedRealtime() - achats.timestamp;
        if (elapsed < 3000) {
            // Rejected tap: hides the main screen and shows the result panel with the error_achat
            // text in info_achat; no billing call is made.
            View main = achats.findViewById(R.id.screen_main);
            main.setVisibility(View.GONE);
            String error = achats.getText(R.string.error_achat).toString();
            TextView textViewAchat = (TextView) achats.findViewById(R.id.info_achat);
            String text = textViewAchat.getText().toString();
            textViewAchat.setText(error);
            View result = achats.findViewById(R.id.resultat);
            result.setVisibility(View.VISIBLE);
        }
        else {
            // Stamps the accepted click before any billing work, so even a failure below blocks a
            // new attempt for the next 3000 ms.
            achats.timestamp = SystemClock.elapsedRealtime();
            // Only an entry whose a() equals "dico" starts a purchase; if none matches, the click
            // changes nothing beyond the timestamp and flags. Every failure path below ends with
            // break, which leaves this loop and so ends onClick.
            for (SkuDetails sku : achats.skuDetails) {
                if ("dico".equals(sku.a())) {
                    // The request list holds just the one matching entry, so its first element is
                    // that entry throughout.
                    ArrayList<SkuDetails> skuDetailsParamsList = new ArrayList<>();
                    skuDetailsParamsList.add(sku);
                    if (skuDetailsParamsList.isEmpty()) {
                        throw new IllegalArgumentException("SkuDetails must be provided.");
                    }
                    int i = 0;
                    for (SkuDetails skuDetails : skuDetailsParamsList) {
                        if (skuDetails == null) {
                            throw new IllegalArgumentException("SKU cannot be null.");
                        }
                    }
                    // With several entries, each must share the first entry's b() and c(), except
                    // that a "play_pass_subs" value on either side skips both checks; a mismatch
                    // throws IllegalArgumentException.
                    if (skuDetailsParamsList.size() > 1) {
                        SkuDetails params = skuDetailsParamsList.get(0);
                        String type = params.b();
                        int size = skuDetailsParamsList.size();
                        for (int j = i; j < size; j++) {
                            SkuDetails skuDetails = skuDetailsParamsList.get(j);
                            if (type.equals("play_pass_subs") || skuDetails.b().equals("play_pass_subs")) {
                                continue;
                            }
                            if (!type.equals(skuDetails.b())) {
                                throw new IllegalArgumentException("SKUs should have the same type.");
                            }
                        }
                        String packageName = params.c();
                        int size2 = skuDetailsParamsList.size();
                        for (; i < size2; i++) {
                            SkuDetails skuDetails = skuDetailsParamsList.get(i);
                            if (type.equals("play_pass_subs") || skuDetails.b().equals("play_pass_subs")) {
                                continue;
                            }
                            if (!packageName.equals(skuDetails.c())) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }

                    b.a.a.a.f builder = new b.a.a.a.f();
                    builder.a = !skuDetailsParamsList.get(0).c().isEmpty();
                    builder.b = null;
                    builder.e = null;
                    builder.c = null;
                    builder.d = null;
                    builder.f = 0;
                    builder.g = skuDetailsParamsList;
                    builder.h = false;

                    // The cast throws ClassCastException unless achats.billingClient is a
                    // b.a.a.a.d; the values a(), h, i, k, l, n, o, p and q read from it below
                    // choose which path is taken.
                    b.a.a.a.d client = (b.a.a.a.d) achats.billingClient;
                    b.a.a.a.g billingResult;
                    // When client.a() is false, s.l is passed with a null purchase list to
                    // handlePurchases on the Achats held at client.d.b.a, and the purchase is
                    // abandoned.
                    if (!client.a()) {
                        billingResult = s.l;
                        ((Achats) client.d.b.a).handlePurchases(billingResult, null);
                        break;
                    } else {
                        // Works on a copy of builder.g; its first entry supplies the item type and
                        // the values sent for the main item.
                        ArrayList<SkuDetails> internalSkuDetailsList = new ArrayList<>();
                        internalSkuDetailsList.addAll(builder.g);
                        SkuDetails skuDetailsToUse = internalSkuDetailsList.get(0);
                        String skuType = skuDetailsToUse.b();
                        // A "subs" item goes on only when client.h is true, and any other type
                        // skips this check; otherwise s.n is reported in the else branch.
                        if (!skuType.equals("subs") || client.h) {
                            String oldSkuSku = builder.c;
                            // builder.c was set to null above, so this only rejects when c is
                            // filled and client.i is false, reporting s.o.
                            if (oldSkuSku != null && !client.i) {
                                b.b.a.a.a.a.a_2.b("BillingClient", "Current client doesn't support subscriptions update.");
                                billingResult = s.o;
                                ((Achats) client.d.b.a).handlePurchases(billingResult, null);
                                break;
                            } else {
                                // With b and e null, f at 0 and h false, this flag equals
                                // builder.a. An entry with a non-empty c() therefore requires
                                // client.k, and without it s.g is reported in the else branch.
                                boolean isNotTrivialDowngrade =
                                    builder.h ||
                                        builder.b != null ||
                                        builder.e != null ||
                                        builder.f != 0 || builder.a;
                                if (!isNotTrivialDowngrade || client.k) {
                                    // More than one entry needs client.p; otherwise s.p is
                                    // reported.
                                    if (internalSkuDetailsList.size() > 1 && !client.p) {
                                        b.b.a.a.a.a.a_2.b("BillingClient", "Current client doesn't support multi-item purchases.");
                                        billingResult = s.p;
                                        ((Achats) client.d.b.a).handlePurchases(billingResult, null);
                                        break;
                                    } else {
                                        // Joins the entries' toString values with ", ". For
                                        // example, entries A and B give "A, B", and a single entry
                                        // gives just its own text. The string feeds the log line
                                        // below and both failure messages.
                                        String skusString = "";
                                        for (int k = 0; k < internalSkuDetailsList.size(); k++) {
                                            skusString = String.valueOf(skusString).concat(String.valueOf(internalSkuDetailsList.get(k)));
                                            if (k < internalSkuDetailsList.size() - 1) {
                                                skusString = String.valueOf(skusString).concat(", ");
                                            }
                                        }
                                        // The capacity 41 is the length of the two fixed pieces,
                                        // 28 characters for the leading text and 13 for ", item
                                        // type: ", added to the two variable parts.
                                        b.b.a.a.a.a.a_2.a(
                                            "BillingClient",
                                            new StringBuilder(skusString.length() + 41 + skuType.length())
                                                .append("Constructing buy intent for ").append(skusString)
                                                .append(", item type: ").append(skuType).toString());
                                        Callable<Bundle> task;
                                        // client.k selects the j0 task, built from a Bundle of
                                        // extra parameters; without it, k0 is used when builder.c
                                        // is set and b.a.a.a.k otherwise.
                                        if (client.k) {
                                            boolean isPendingPurchaseParamsSupported = client.l;
                                            boolean isMultiItemParamsSupported = client.q;
                                            // client.b_4 is sent under playBillingLibraryVersion.
                                            String paramsVersion = client.b_4;
                                            Bundle extraParams = new Bundle();
                                            extraParams.putString("playBillingLibraryVersion", paramsVersion);
                                            int prorationMode = builder.f;
                                            // Each optional value is added only when set: f only
                                            // when non-zero, the strings only when non-empty and h
                                            // only when true. With the values assigned above, none
                                            // of these are added.
                                            if (prorationMode != 0) {
                                                extraParams.putInt("prorationMode", prorationMode);
                                            }
                                            if (!TextUtils.isEmpty(builder.b)) {
                                                extraParams.putString("accountId", builder.b);
                                            }
                                            if (!TextUtils.isEmpty(builder.e)) {
                                                extraParams.putString("obfuscatedProfileId", builder.e);
                                            }
                                            if (builder.h) {
                                                extraParams.putBoolean("vr", true);
                                            }
                                            if (!TextUtils.isEmpty(builder.c)) {
                                                extraParams.putStringArrayList(
                                                    "skusToReplace",
                                                    new ArrayList<>(Arrays.asList(builder.c)));
                                            }
                                            if (!TextUtils.isEmpty(builder.d)) {
                                                extraParams.putString("oldSkuPurchaseToken", builder.d);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                extraParams.putString("oldSkuPurchaseId", null);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                extraParams.putString("paymentsPurchaseParams", null);
                                            }
                                            // enablePendingPurchases is added only when both
                                            // client.l and client.q are true.
                                            if (isPendingPurchaseParamsSupported && isMultiItemParamsSupported) {
                                                extraParams.putBoolean("enablePendingPurchases", true);
                                            }

                                            // The three offer lists get one element per entry, in
                                            // entry order, even when a value is empty or 0. Each
                                            // contain flag turns true once any entry has a
                                            // non-empty value or a non-zero type, and a list is
                                            // sent only when its flag is set. Example: offer types
                                            // 0 and 2 set containSkuOfferType, and [0, 2] is sent.
                                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                            ArrayList<String> skuOfferIdTokensList = new ArrayList<>();
                                            ArrayList<String> skuOfferIds = new ArrayList<>();
                                            ArrayList<Integer> skuOfferTypes = new ArrayList<>();
                                            boolean containSkuOfferIdToken = false;
                                            boolean containSkuOfferId = false;
                                            boolean containSkuOfferType = false;
                                            int itemListSize = internalSkuDetailsList.size();
                                            for (int k = 0; k < itemListSize; k++) {
                                                SkuDetails paramsFromList = internalSkuDetailsList.get(k);
                                                // skuDetailsTokens only collects non-empty tokens,
                                                // so unlike the three offer lists its positions need
                                                // not match the entries.
                                                boolean isSkuDetailsTokenEmpty =
                                                    paramsFromList.b.optString("skuDetailsToken").isEmpty();
                                                if (!isSkuDetailsTokenEmpty) {
                                                    skuDetailsTokens.add(paramsFromList.b.optString("skuDetailsToken"));
                                                }
                                                String skuOfferToken;
                                                // The offer token is read from the entry's a field
                                                // parsed as JSON; text that fails to parse gives an
                                                // empty token instead of an exception.
                                                try {

                                                    JSONObject jsonObject = new JSONObject(paramsFromList.a);
                                                    skuOfferToken = jsonObject.optString("offer_id_token");
                                                }
                                                catch (JSONException e) {
                                                    skuOfferToken = "";
                                                }
                                                String skuOfferId = paramsFromList.b.optString("offer_id");
                                                int skuOfferType = paramsFromList.b.optInt("offer_type");
                                                skuOfferIdTokensList.add(skuOfferToken);
                                                containSkuOfferIdToken |= !TextUtils.isEmpty(skuOfferToken);
                                                skuOfferIds.add(skuOfferId);
                                                containSkuOfferId |= !TextUtils.isEmpty(skuOfferId);
                                                skuOfferTypes.add(skuOfferType);
                                                containSkuOfferType |= skuOfferType != 0;
                                            }
                                            if (!skuDetailsTokens.isEmpty()) {
                                                extraParams.putStringArrayList(
                                                    "skuDetailsTokens", skuDetailsTokens);
                                            }
                                            // Offer tokens can only be sent when client.n is true;
                                            // otherwise s.h is reported and the purchase stops
                                            // before any task is built.
                                            if (containSkuOfferIdToken) {
                                                if (client.n) {
                                                    extraParams.putStringArrayList(
                                                        "SKU_OFFER_ID_TOKEN_LIST", skuOfferIdTokensList);
                                                } else {
                                                    billingResult = s.h;
                                                    ((Achats) client.d.b.a).handlePurchases(billingResult, null);
                                                    break;
                                                }
                                            }
                                            if (containSkuOfferId) {
                                                extraParams.putStringArrayList("SKU_OFFER_ID_LIST", skuOfferIds);
                                            }
                                            if (containSkuOfferType) {
                                                extraParams.putIntegerArrayList(
                                                    "SKU_OFFER_TYPE_LIST", skuOfferTypes);
                                            }

                                            boolean isBillingProgramSet = false;
                                            // A non-empty c() on the main entry is sent as
                                            // skuPackageName and sets isBillingProgramSet, which
                                            // feeds the type choice below.
                                            if (!TextUtils.isEmpty(skuDetailsToUse.c())) {
                                                extraParams.putString("skuPackageName", skuDetailsToUse.c());
                                                isBillingProgramSet = true;
                                            }

                                            if (!TextUtils.isEmpty(null)) {
                                                extraParams.putString("accountName", null);
                                            }

                                            // Entries after the first are sent as two
                                            // index-aligned lists of their a() and b(). The
                                            // capacity size minus one matches the number added,
                                            // e.g. 3 entries give 2 items in each list.
                                            if (internalSkuDetailsList.size() > 1) {
                                                ArrayList<String> additionalSkusList =
                                                    new ArrayList<>(internalSkuDetailsList.size() - 1);
                                                ArrayList<String> additionalSkuTypesList =
                                                    new ArrayList<>(internalSkuDetailsList.size() - 1);
                                                for (int k = 1; k < internalSkuDetailsList.size(); k++) {
                                                    SkuDetails skuParams = internalSkuDetailsList.get(k);
                                                    additionalSkusList.add(skuParams.a());
                                                    additionalSkuTypesList.add(skuParams.b());
                                                }

                                                extraParams.putStringArrayList(
                                                    "additionalSkus", additionalSkusList);
                                                extraParams.putStringArrayList(
                                                    "additionalSkuTypes", additionalSkuTypesList);
                                            }

                                            // A PROXY_PACKAGE extra on the intent that started
                                            // Achats is forwarded as proxyPackage along with its
                                            // installed versionName, found through client.e's
                                            // PackageManager. If that package is not installed,
                                            // the text "package not found" is sent as the version.
                                            if (!TextUtils.isEmpty(achats.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                                String proxyPackageName = achats.getIntent().getStringExtra("PROXY_PACKAGE");
                                                extraParams.putString("proxyPackage", proxyPackageName);
                                                try {
                                                    PackageManager pm = client.e.getPackageManager();
                                                    PackageInfo packageInfo = pm.getPackageInfo(proxyPackageName, 0);
                                                    String versionName = packageInfo.versionName;
                                                    extraParams.putString("proxyPackageVersion", versionName);
                                                } catch (PackageManager.NameNotFoundException unused) {
                                                    extraParams.putString("proxyPackageVersion", "package not found");
                                                }
                                            }

                                            // Checks run in order and the first match wins: 15
                                            // when client.o is true and a package name was set,
                                            // else 9 when client.l, else 7 when builder.h, else 6.
                                            // Example: o false and l true give 9 whatever h is.
                                            // The value is passed to j0.
                                            int type = 6;
                                            if (client.o && isBillingProgramSet) {
                                                type = 15;
                                            }
                                            else if (client.l) {
                                                type = 9;
                                            }
                                            else if (builder.h) {
                                                type = 7;
                                            }

                                            // These final copies are the values the j0 constructor
                                            // receives.
                                            final int finalType = type;
                                            final SkuDetails skuDetailsToUseFinal = skuDetailsToUse;

                                            final String finalSkuType = skuType;
                                            final b.a.a.a.f finalParams = builder;

                                            final Bundle finalExtraParams = extraParams;
                                            task = new j0(client,
                                                    finalType,
                                                    skuDetailsToUseFinal,
                                                    finalSkuType,
                                                    finalParams,
                                            finalExtraParams);
                                        } else {
                                            if (oldSkuSku != null) {
                                                task = new k0(client, builder, skuDetailsToUse);
                                            }
                                            else {
                                                task = new b.a.a.a.k(client, skuDetailsToUse, skuType);
                                            }
                                        }

                                        // client.e runs the chosen task with a 5000 ms limit, and
                                        // the result is awaited for at most 5000 ms. A timeout or
                                        // cancellation is reported as s.m, and any other exception
                                        // as s.l.
                                        Future<Bundle> future = client.e(task, 5000L, null);
                                        try {
                                            Bundle bundle = future.get(5000L, TimeUnit.MILLISECONDS);
                                            // A non-zero response code read from the bundle is
                                            // logged and handed to client.d inside a new b.a.a.a.g
                                            // whose a holds that code. onClick then returns
                                            // without starting any activity.
                                            int responseCode = b.b.a.a.a.a.a_2.d(bundle, "BillingClient");
                                            b.b.a.a.a.a.a_2.e(bundle, "BillingClient");
                                            if (responseCode != 0) {
                                                // The capacity 52 is the 41-character fixed text
                                                // plus 11, the most characters an int can print, as
                                                // in -2147483648.
                                                b.b.a.a.a.a.a_2.b("BillingClient", new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCode).toString());
                                                b.a.a.a.g result = new b.a.a.a.g();
                                                result.a = responseCode;
                                                client.d(result);
                                                return;
                                            }
                                            // On code 0, the BUY_INTENT PendingIntent from the
                                            // bundle is passed to ProxyBillingActivity, started
                                            // from Achats, and return ends onClick.
                                            Intent intent = new Intent(achats, ProxyBillingActivity.class);
                                            PendingIntent buyIntent = (PendingIntent) bundle.getParcelable("BUY_INTENT");
                                            intent.putExtra("BUY_INTENT", buyIntent);
                                            achats.startActivity(intent);
                                            return;
                                        } catch (TimeoutException | CancellationException timeoutException) {
                                            String timeoutString = String.valueOf(skusString);
                                            // 68 is the total length of the three fixed pieces,
                                            // 39, 11 and 18 characters. The next message's 69
                                            // differs only because its first piece is 40
                                            // characters long.
                                            b.b.a.a.a.a.a_2.b("BillingClient", new StringBuilder(timeoutString.length() + 68).append("Time out while launching billing flow: ").append("; for sku: ").append(timeoutString).append("; try to reconnect").toString());
                                            billingResult = s.m;
                                            ((Achats) client.d.b.a).handlePurchases(billingResult, null);
                                            break;
                                        } catch (Exception exception) {
                                            String exceptionString = String.valueOf(skusString);
                                            b.b.a.a.a.a.a_2.b("BillingClient", new StringBuilder(exceptionString.length() + 69).append("Exception while launching billing flow: ").append("; for sku: ").append(exceptionString).append("; try to reconnect").toString());
                                            billingResult = s.l;
                                            ((Achats) client.d.b.a).handlePurchases(billingResult, null);
                                            break;
                                        }
                                    }
                                } else {
                                    // Reached when the request carries non-default values but
                                    // client.k is false; s.g is reported.
                                    b.b.a.a.a.a.a_2.b("BillingClient", "Current client doesn't support extra params for buy intent.");
                                    billingResult = s.g;
                                    ((Achats) client.d.b.a).handlePurchases(billingResult, null);
                                    break;
                                }
                            }
                        } else {
                            // Reached for a "subs" item when client.h is false; s.n is reported.
                            b.b.a.a.a.a.a_2.b("BillingClient", "Current client doesn't support subscriptions.");
                            billingResult = s.n;
                            ((Achats) client.d.b.a).handlePurchases(billingResult, null);
                            break;
                        }
                    }
                }
            }
        }
    }
}
