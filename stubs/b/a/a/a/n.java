// Stand-in for the billing client's item details task. The stand-in store knows each id it is
// asked about; the details reach the AchatsHolder's Achats on the main thread.
package b.a.a.a;

import app.dico.AchatsHolder;

import com.android.billingclient.api.SkuDetails;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class n implements Callable<Void> {

    public final d client;
    public final String type;
    public final List<u> ids;
    public final AchatsHolder holder;

    public n(d client, String type, List<u> ids, AchatsHolder holder) {
        this.client = client;
        this.type = type;
        this.ids = ids;
        this.holder = holder;
    }

    @Override
    public Void call() throws Exception {
        final List<SkuDetails> details = new ArrayList<>();
        for (u id : ids) {
            // Every id gets an entry holding only productId and type; the library fetches price
            // and title from the store and omits unknown ids.
            details.add(new SkuDetails(new JSONObject().put("productId", id.a).put("type", type).toString()));
        }
        client.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                a(holder, s.k, details);
            }
        });
        return null;
    }

    /** Hands the details to Achats when the result is OK. */
    public static void a(AchatsHolder holder, g result, List<SkuDetails> details) {
        if (result.a == 0) {
            holder.achats.skuDetails = details;
        }
    }
}
