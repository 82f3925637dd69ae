// Stand-in for Google Play Billing's SkuDetails: a product and its price. The stand-in store
// returns none.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    /** getSku */
    public String b() {
        return sku;
    }

    /** getPrice */
    public String a() {
        return price;
    }
}
