// Stand-in for Google Play Billing's Purchase: a bought product with its signed data. Only a
// test builds one (see BillingClient.testPurchase).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;

    /**
     * Play Billing's constructor takes only the JSON and signature and reads sku, token and state
     * from that JSON; here they are given apart, so a() need not match them.
     */
    public Purchase(String sku, String purchaseToken, int purchaseState, String originalJson, String signature) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    /** getOriginalJson */
    public String a() {
        return originalJson;
    }

    /** getPurchaseState */
    public int b() {
        return purchaseState;
    }

    /** getPurchaseToken */
    public String c() {
        return purchaseToken;
    }

    /** getSignature */
    public String d() {
        return signature;
    }

    /** getSku */
    public String e() {
        return sku;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        /** getResponseCode */
        public int c() {
            return responseCode;
        }

        /** getPurchasesList */
        public List<Purchase> b() {
            return purchases;
        }
    }
}
