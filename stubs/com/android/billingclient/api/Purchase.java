// Stand-in for the billing client's purchase, made from the store's JSON text.
package com.android.billingclient.api;

import b.a.a.a.g;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    public final JSONObject c;

    /**
     * Takes no signature; the library builds a Purchase from JSON and signature.
     */
    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    /** The purchase token. */
    public String a() {
        return c.optString("purchaseToken");
    }

    /** Owned purchases as the store lists them: the result b and the purchases a. */
    public static class a_2 {

        public final List<Purchase> a;
        public final g b;

        public a_2(g result, List<Purchase> purchases) {
            b = result;
            a = purchases;
        }
    }
}
