// Stand-in for the billing client's buy request task with extra params; refused like k.
package b.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

public class j0 extends k {

    public j0(d client, int apiVersion, SkuDetails item, String type, f params, Bundle extras) {
        super(client, item, type);
    }
}
