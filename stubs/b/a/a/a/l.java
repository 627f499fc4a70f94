// Stand-in for the billing client's owned purchases task. The stand-in store holds no owned
// purchase.
package b.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class l implements Callable<Purchase.a_2> {

    public final d client;
    public final String type;

    public l(d client, String type) {
        this.client = client;
        this.type = type;
    }

    @Override
    public Purchase.a_2 call() {
        // Always OK, empty; the library lists owned purchases.
        return new Purchase.a_2(s.k, new ArrayList<Purchase>());
    }
}
