// Stand-in for Google Play Billing's SkuDetailsParams: which products to look up.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    final List<String> skus;
    final String type;

    private SkuDetailsParams(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    /** newBuilder */
    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skus;
        private String type;

        public Builder setSkusList(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /** build */
        public SkuDetailsParams a() {
            // With the type or SKU list left unset this builds with nulls, where Play Billing's
            // build() throws.
            return new SkuDetailsParams(skus, type);
        }
    }
}
