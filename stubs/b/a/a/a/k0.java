// Stand-in for the billing client's replacing buy request task; refused like k.
package b.a.a.a;

import com.android.billingclient.api.SkuDetails;

public class k0 extends k {

    public k0(d client, f params, SkuDetails item) {
        super(client, item, item.b());
    }
}
