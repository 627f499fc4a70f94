// Stand-in for the billing client's item details, made from the store's JSON text a.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        a = json;
        // Unchecked; the library rejects an empty productId or type.
        b = new JSONObject(json);
    }

    /** The item id. */
    public String a() {
        return b.optString("productId");
    }

    /** The item type. */
    public String b() {
        return b.optString("type");
    }

    /** The package name. */
    public String c() {
        return b.optString("packageName");
    }
}
