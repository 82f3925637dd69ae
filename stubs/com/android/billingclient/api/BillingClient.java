// Stand-in for Google Play Billing's BillingClient: a store where nothing has been bought. Setup
// reports OK, queries find no purchases and find no product details, and every purchase flow ends
// as cancelled by the user. Answers arrive later on the main thread, as the store's would.
// Only a test may make a purchase, through testPurchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /** Purchases the store holds; only testPurchase adds to it. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static BillingClient lastClient;
    /** Test hook: the Activity each purchase flow was launched over, in order. */
    public static final List<Activity> flowsLaunched = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Test hook (never called by the game): the store now holds this purchase. Later queries
     * return it, and the newest client's listener is told of it as a finished purchase.
     */
    public static void testPurchase(final Purchase purchase) {
        synchronized (owned) {
            owned.add(purchase);
        }
        final BillingClient client = lastClient;
        if (client != null && client.listener != null) {
            client.post(new Runnable() {
                public void run() {
                    List<Purchase> bought = new ArrayList<>();
                    bought.add(purchase);
                    client.listener.onPurchasesUpdated(result(BillingResponseCode.OK), bought);
                }
            });
        }
    }

    /** Test hook: the store forgets every test purchase. */
    public static void clearTestPurchases() {
        synchronized (owned) {
            owned.clear();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private static BillingResult result(int code) {
        return BillingResult.b().setResponseCode(code).a();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            public void run() {
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        flowsLaunched.add(activity);
        post(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        post(new Runnable() {
            public void run() {
                ackListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        post(new Runnable() {
            public void run() {
                // Reports OK but leaves the purchase in owned, so later b() queries still return
                // it; in Play Billing a consumed purchase is no longer owned and drops out of
                // queryPurchases.
                consumeListener.onConsumeResponse(result(BillingResponseCode.OK), params.purchaseToken);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        post(new Runnable() {
            public void run() {
                detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK), new ArrayList<SkuDetails>());
            }
        });
    }

    /** queryPurchases: answers at once with a new list the caller may change. */
    public Purchase.PurchasesResult b(String skuType) {
        synchronized (owned) {
            // Answers OK with the held purchases even before startConnection has reported setup,
            // while Play Billing's queryPurchases gives SERVICE_DISCONNECTED and no list when the
            // client is not ready.
            return new Purchase.PurchasesResult(BillingResponseCode.OK, new ArrayList<>(owned));
        }
    }

    /** isFeatureSupported: the stand-in store sells no subscriptions. */
    public BillingResult a(String feature) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** enablePendingPurchases */
        public Builder b() {
            return this;
        }

        /** build */
        public BillingClient a() {
            BillingClient client = new BillingClient(listener);
            lastClient = client;
            return client;
        }
    }

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }
}
