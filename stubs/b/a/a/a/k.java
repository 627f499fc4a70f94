// Stand-in for the billing client's buy request task. The stand-in store answers unpaid: it
// refuses every buy request, so no BUY_INTENT is ever given.
package b.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class k implements Callable<Bundle> {

    public final d client;
    public final SkuDetails item;
    public final String type;

    public k(d client, SkuDetails item, String type) {
        this.client = client;
        this.item = item;
        this.type = type;
    }

    @Override
    public Bundle call() {
        // Always billing unavailable (3), no BUY_INTENT; the library asks the store.
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", s.c.a);
        return answer;
    }
}
