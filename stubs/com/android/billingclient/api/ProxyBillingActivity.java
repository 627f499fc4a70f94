// Stand-in for the billing client's proxy activity: it starts the store's BUY_INTENT and
// broadcasts the outcome as PURCHASES_UPDATED.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Runs on every create; the library starts the buy only when state is null, not after
        // recreation.
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), 100, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException notSent) {
            onActivityResult(100, RESULT_CANCELED, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(getPackageName())
                .putExtra("RESPONSE_CODE", resultCode == RESULT_OK ? 0 : 1);    // 1: cancelled
        if (data != null && data.getExtras() != null) {
            update.putExtras(data.getExtras());
        }
        sendBroadcast(update);
        finish();
    }
}
