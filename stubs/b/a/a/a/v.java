// Stand-in for the billing client's PURCHASES_UPDATED receiver: it hands the response code and
// the purchases of each broadcast to its listener a.
package b.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class v extends BroadcastReceiver {

    public final j a;
    public boolean b_4;
    public final w c;

    public v(w manager, j purchasesListener) {
        c = manager;
        a = purchasesListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        g result = s.of(intent.getIntExtra("RESPONSE_CODE", s.j.a));
        List<Purchase> purchases = null;
        ArrayList<String> data = intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST");
        if (data != null) {
            purchases = new ArrayList<>();
            try {
                for (String json : data) {
                    // Signatures are not read; the library pairs each purchase JSON with its
                    // INAPP_DATA_SIGNATURE_LIST entry.
                    purchases.add(new Purchase(json));
                }
            } catch (JSONException badJson) {
                result = s.j;
                purchases = null;
            }
        }
        a.handlePurchases(result, purchases);
    }
}
