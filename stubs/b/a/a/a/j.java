// Stand-in for the billing client's purchases listener.
package b.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface j {

    void handlePurchases(g result, List<Purchase> purchases);
}
