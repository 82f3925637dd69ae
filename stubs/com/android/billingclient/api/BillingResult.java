// Stand-in for Google Play Billing's BillingResult: a response code.
package com.android.billingclient.api;

public class BillingResult {
    /**
     * Unlike Play Billing's BillingResult, this stub holds only the response code and has no debug
     * message.
     */
    private final int responseCode;

    private BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** getResponseCode */
    public int a() {
        return responseCode;
    }

    /** newBuilder */
    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private int responseCode;

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        /** build */
        public BillingResult a() {
            return new BillingResult(responseCode);
        }
    }
}
