// Stand-in for the billing client's buy request values, as BuyClickListener sets them.
package b.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class f {

    public boolean a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public ArrayList<SkuDetails> g;
    public boolean h;
}
