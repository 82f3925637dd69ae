/*
 * Connects to the Play Billing library, launches purchase flows and settles the results, reporting
 * each step to a BillingUpdatesListener. The constructor opens the connection and, once setup
 * succeeds, queries existing purchases. Callers register product ids with addSkuIDs and then call
 * setSkuDetails, which caches the SkuDetails and prices that initiatePurchaseFlow needs. Every
 * returned purchase goes through onPurchasesUpdated and handlePurchase: its signature is checked,
 * then it is consumed or acknowledged according to the flag given to addSkuIDs. Requests run only
 * over a live connection; executeServiceRequest reconnects first when the connection has dropped.
 * Prices and a purchased flag are kept in the "billingPref" SharedPreferences.
 */
package com.talrolin.slib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * Handles all the interactions with Play Store (via Billing library), maintains connection to it through BillingClient
 * and caches temporary states/data if needed
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";

    /**
     * Created lazily and shared by acknowledgeAsync and consumeAsync; entries are never removed
     * here, so each value from purchase.c() is scheduled only once per manager, whichever of the
     * two methods saw it first.
     */
    private Set<String> mTokensToBeConsumed;
    /**
     * Filled by addSkuIDs and read when the setSkuDetails query runs, so ids added after that
     * query are not looked up.
     */
    private List<String> skuList;
    /**
     * Static, so the value last passed to setSkuDetails by any instance is the one
     * verifyValidSignature uses for every instance.
     */
    private static String BASE_64_ENCODED_PUBLIC_KEY;

    /**
     * Set true only when setup reports OK and false on disconnect; executeServiceRequest uses it
     * to choose between running a request now and reconnecting first.
     */
    private boolean mIsServiceConnected;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final Activity mActivity;
    /**
     * Handled purchases accumulate here; it is cleared only before a purchase query is reported,
     * so results from a purchase flow are appended to the last query's list, and the listener
     * receives this same list object.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();

    /**
     * Filled only by a successful setSkuDetails response; initiatePurchaseFlow looks up its sku
     * here, so a sku not yet returned gives a null SkuDetails.
     */
    private HashMap<String, SkuDetails> map_skuDetails;
    /**
     * Filled by addSkuIDs; in handlePurchase, true means consume, false means acknowledge, and a
     * missing key means the purchase is only logged.
     */
    private HashMap<String, Boolean> mapIsSkuConusmeable;
    private BillingClient mBillingClient;
    // Default value of mBillingClientResponseCode until the billing client setup has finished
    private int mBillingClientResponseCode = -1;
    private final Context mContext;
    /**
     * True from the launch of a purchase flow until it is cancelled, fails, or is acknowledged or
     * consumed; while true, acknowledgeAsync shows the success dialog.
     */
    private boolean bNewPurchaseStarted = false;
    /**
     * Holds "IsPurchased" and one "productprice"+sku entry per queried product; both persist
     * across instances and are read by getisAnyPurchaseMade and getProductPrice.
     */
    private SharedPreferences billingPreference;
    private SharedPreferences.Editor billingEditor;



    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();
        void onPurchasesUpdated(List<Purchase> purchases);
        void PurchaseStarted(String skuId);
        void PurchaseStatusFailed(String errormessage);
        void onConsumeFinished(String token, int result);
    }

    // Constructor*****************************
    public BillingManager(Context con, Activity activity, BillingUpdatesListener updatesListener) {
        Log.d(TAG, "Creating Billing client.");
        mActivity = activity;
        mContext = con;
        mBillingUpdatesListener = updatesListener;
        // The client is built from the activity with this object as its purchases listener, so
        // purchase flow results arrive in onPurchasesUpdated.
        BillingClient.Builder builder =BillingClient.newBuilder(mActivity);
        builder.setListener(this);
        builder.b();
        mBillingClient = builder.a();
        skuList = new ArrayList<>();
        map_skuDetails = new HashMap<>();
        mapIsSkuConusmeable = new HashMap<>();
        Log.d(TAG, "Starting setup.");
        // Preferences are opened before the connection starts because the setup runnable can reach
        // handlePurchase and the sku handling, which write through billingEditor.
        billingPreference = mContext.getSharedPreferences("billingPref", Context.MODE_PRIVATE);
        billingEditor = billingPreference.edit();

        /*
         * Start Connection to the service on startup of the activity, this will also run query on the purchases
         * once the setup has finished
         */
        try {
            // On an OK setup the listener hears of it first, then purchases are queried; on any
            // other code the runnable never runs and only the response code is stored.
            startServiceConnection(new Runnable() {
                @Override
                public void run() {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    queryPurchases();
                }
            });
        }
        catch(Exception ex)
        {
            Log.d(TAG, "Setup "+ex);
        }
    }

    /*to show the alert message*/
    private void alert(String msg) {
        // Built from mContext rather than mActivity, and shown from whatever thread the billing
        // callback runs on.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        alertBuilder.setMessage(msg);
        alertBuilder.setCancelable(true);
        alertBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });

        alertBuilder.create().show();
    }

    /**
     * Start Billing connection when ui resume or restart
     */
    public void resumeBilling()
    {
        // Before setup has finished the code is still -1, and after a failed setup it holds the
        // failure code, so in both cases nothing is queried.
        if(mBillingClientResponseCode ==BillingClient.BillingResponseCode.OK )
        queryPurchases();

    }

    private void executeServiceRequest(Runnable runnable) {
        // When connected, the runnable runs at once on the caller's thread; otherwise it runs only
        // if the reconnection reports OK, and is dropped if it does not.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Sets up BillingClient.
     *
     * @param executeOnSuccess this Runnable will be executed once the connection to the Billing service was successfully
     *                         established. If you need to run queries or purchases after connection to the Billing service,
     *                         pass this parameter. Can be null if no followup action is required.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        try {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onBillingSetupFinished(BillingResult billingResult) {
                    int responseCode = billingResult.a();
                    Log.d(TAG, "Setup finished. Response code: " + responseCode);

                    // The success runnable runs before mBillingClientResponseCode is updated, so
                    // code inside it that calls resumeBilling still sees the previous value.
                    if (billingResult.a() == BillingClient.BillingResponseCode.OK) {
                        mIsServiceConnected = true;
                        if (executeOnSuccess != null) {
                            executeOnSuccess.run();
                        }
                    }
                    mBillingClientResponseCode = responseCode;
                }
                @Override
                public void onBillingServiceDisconnected() {
                    // Only the flag changes here; the next executeServiceRequest call notices it
                    // and reconnects.
                    mIsServiceConnected = false;
                }
            });
        }
        catch(Exception ex)
        {
            Log.d(TAG, "Start Connection"+ex);
        }
    }

    public void initiatePurchaseFlow(final String skuId) {
        try {
            Runnable purchaseFlowRequest = new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Launching in-app purchase flow");
                    // Relies on the SkuDetails cached by setSkuDetails, so that query must have
                    // finished successfully for skuId before a purchase can be launched.
                    BillingFlowParams.Builder builder = BillingFlowParams.j();
                    builder.setSkuDetails(map_skuDetails.get(skuId));
                    BillingFlowParams flowParams = builder.a();
                    mBillingClient.launchBillingFlow(mActivity, flowParams);
                    // The listener is told of the start right after the launch call, before any
                    // result, and the flag makes a later acknowledgement show the success dialog.
                    mBillingUpdatesListener.PurchaseStarted(skuId);
                    bNewPurchaseStarted = true;
                }
            };
            executeServiceRequest(purchaseFlowRequest);
        }
        catch(Exception ex)
        {
            Log.d(TAG, "InitPurchaseFlow"+ex);
        }
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        try {
            // An OK code with a null list does not match here and falls to the last branch, which
            // reports an unknown code and shows "Purchase Failed".
            if (billingResult.a() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }    /*Update the billing listners*/
                // Reports all of mPurchases, which holds purchases that failed no check earlier
                // plus those just handled, not only the new ones.
                mBillingUpdatesListener.onPurchasesUpdated(mPurchases);

            } else if (billingResult.a() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // A cancel is reported to the listener without a dialog, unlike other failure
                // codes.
                mBillingUpdatesListener.PurchaseStatusFailed("user cancelled the purchase flow");
                bNewPurchaseStarted = false;
                Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            } else {
                mBillingUpdatesListener.PurchaseStatusFailed("Got unknown resultCode");
                bNewPurchaseStarted = false;
                Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + billingResult.a());
                alert("Purchase Failed");
            }
        }
        catch(Exception ex)
        {
            Log.d(TAG, "onPurchasesUpdated()"+ex);
        }
    }

    public void acknowledgeAsync(final Purchase purchase) {
        // A repeated value is skipped before any request is made, so a purchase seen again by a
        // later query is not acknowledged twice.
        if(mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        }else if(mTokensToBeConsumed.contains(purchase.c())) {
            Log.i(TAG, "Token was already scheduled to be acknowleged - skipping...");
            return;
        }

        mTokensToBeConsumed.add(purchase.c());

        final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.i(TAG,"Acknowleged Succesfully");
                // The listener is called for every acknowledge response, whatever its code; that
                // code is passed on as the result.
                mBillingUpdatesListener.onConsumeFinished(purchase.e(), billingResult.a());
                bNewPurchaseStarted =false;
            }
        };
        // Runnable to acknowledge the purchase item and pass the handle to listener on completion of acknowledgePurchase
        Runnable acknowledgePrchaseRunnable = new Runnable() {
            @Override
            public void run() {
                AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.c();
                builder.a(purchase.c());
                AcknowledgePurchaseParams params = builder.a();

                // Purchases restored by a query are acknowledged without a dialog; only those
                // following a flow launched by this manager show it.
                if(bNewPurchaseStarted) {
                    alert("Your Purchase is Successfull!");
                }

                mBillingClient.acknowledgePurchase(params, acknowledgePurchaseResponseListener);
                Log.i(TAG,"acknowledge Purchaase Called");
            }
        };

        executeServiceRequest(acknowledgePrchaseRunnable);
    }

    public void consumeAsync(final Purchase purchase) {
        if(mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        }else if(mTokensToBeConsumed.contains(purchase.c())) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }

        mTokensToBeConsumed.add(purchase.c());

        // Generating Consume Response listener
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                // Zero is the value of BillingResponseCode.OK; on any other code neither the
                // dialog nor the listener call happens, and bNewPurchaseStarted stays set.
                if(result.a()==0)
                {
                    // Unlike acknowledgement, a consumed purchase always shows the success dialog,
                    // including one restored by a query.
                    alert("Your Purchase is Successfull!");
                    mBillingUpdatesListener.onConsumeFinished(purchase.e(), result.a());
                    bNewPurchaseStarted =false;
                }
            }
        };

        // Runnable to consume the purchase item and pass the handle to listener on completion
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder builder = ConsumeParams.c() ;
                builder.a(purchase.c());
                ConsumeParams consumeParams = builder.a();
                mBillingClient.consumeAsync(consumeParams, onConsumeListener);
                Log.i(TAG,"ConsumeAsyn Called");
            }
        };

        executeServiceRequest(consumeRequest);
    }

    /**
     * Handles the purchase
     * <p>Note: Notice that for each purchase, we check if signature is valid on the client.
     * See {@link Security#verifyPurchase(String, String, String)}
     * </p>
     * @param purchase Purchase to be handled
     */
    private void handlePurchase(Purchase purchase) {
        // A purchase that fails the check is dropped entirely; it is not added to mPurchases, so
        // the listener never sees it.
        if (!verifyValidSignature(purchase.a(), purchase.d())) {
            Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        Log.d(TAG, "Got a verified purchase: " + purchase);

        // For example, a purchased sku registered with isConsumable true is consumed, with false
        // is acknowledged, and one never passed to addSkuIDs is only logged; only the first two
        // set "IsPurchased".
        if(purchase.b() == Purchase.PurchaseState.PURCHASED) {

            if (mapIsSkuConusmeable!=null){
                if (mapIsSkuConusmeable.containsKey(purchase.e()) && mapIsSkuConusmeable.get(purchase.e())){
                    Log.i(TAG, "onhandlePurchase() PURCHASED");
                   consumeAsync(purchase);
                billingEditor.putBoolean("IsPurchased", true);

                }
                else if(mapIsSkuConusmeable.containsKey(purchase.e())){

                    acknowledgeAsync(purchase);
                    billingEditor.putBoolean("IsPurchased", true);

                }else {
                    Log.i(TAG, "onhandlePurchase() INVALID KEY ");

                }

            }
            // Committed on every purchased item, even when nothing was put because the sku was
            // unknown.
            billingEditor.commit();

        }
        else if(purchase.b() == Purchase.PurchaseState.PENDING) {
            // Pending purchases are neither consumed nor acknowledged but are still added to
            // mPurchases below, as are purchases in any other state.
            Log.i(TAG, "onhandlePurchase() PENDING");
        }
        mPurchases.add(purchase);
    }

    /**
     * Verifies the purchase data against its signature with the public key set in setSkuDetails
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            // An IOException counts as a bad signature, so handlePurchase skips that purchase.
            return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * Handle a result from querying of purchases and report an updated list to the listener
     */
    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.c() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "Billing client was null or result code (" + result.c() + ") was bad - quitting");
            return;
        }

        Log.d(TAG, "Query inventory was successful.");

        // Update the UI and purchases inventory with new list of purchases
        mPurchases.clear();
        // A synthetic OK result sends the query list through the same path as new purchases, so
        // restored purchases are checked and consumed or acknowledged too.
        BillingResult.Builder builder = BillingResult.b();
        builder.setResponseCode(BillingClient.BillingResponseCode.OK);
        onPurchasesUpdated(builder.a(), result.b());
    }

    /**
     * Query the entitlement for the user or the active subscriptions.
     */
    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                // Runs synchronously inside the runnable, so it blocks whichever thread
                // executeServiceRequest runs on; the timings are only logged.
                Purchase.PurchasesResult purchasesResult = mBillingClient.b("inapp");
                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {
                    // Subscriptions are queried even when the in-app query failed; for example, an
                    // in-app error with an OK subscription result still appends the subscriptions,
                    // but onQueryPurchasesFinished then quits on the in-app code.
                    Purchase.PurchasesResult subscriptionResult = mBillingClient.b("subs");
                    Log.i(TAG, "Querying purchases and subscriptions elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                    Log.i(TAG, "Querying subscriptions result code: " + subscriptionResult.c()
                            + " res: " + subscriptionResult.b().size());

                    if (subscriptionResult.c() == BillingClient.BillingResponseCode.OK) {
                        // Subscriptions are appended to the list held by the in-app result, so one
                        // list reaches onQueryPurchasesFinished.
                        purchasesResult.b().addAll(subscriptionResult.b());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.c() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.c());
                }
                onQueryPurchasesFinished(purchasesResult);
            }
        };

        try {
            executeServiceRequest(queryToExecute);
        }
        catch(Exception ex)
        {
            Log.d(TAG, "QueryPurchase"+ex);
        }
    }

    /**
     * Checks if subscriptions are supported for current client
     */
    public boolean areSubscriptionsSupported() {
        // Any code other than OK counts as unsupported and is logged before returning false.
        int responseCode = mBillingClient.a("subscriptions").a();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Stores the public key used for signature checks and calls the billing client functions to query
     * sku details for the inapp SKUs added with addSkuIDs.
     */
    public void setSkuDetails(String BASE_64_ENCODED_PUBLIC_KEY1) {

        // The key is stored before the query is scheduled, so it takes effect even if the
        // connection or the query fails.
        BASE_64_ENCODED_PUBLIC_KEY = BASE_64_ENCODED_PUBLIC_KEY1;
        try {
            Runnable querySkuDetailsRequest = new Runnable() {
                @Override
                public void run() {
                    // Every id in skuList is queried as an in-app product, so ids meant as
                    // subscriptions get no cached details.
                    SkuDetailsParams.Builder builder = SkuDetailsParams.c();;
                    builder.setSkusList(skuList);
                    builder.setType(BillingClient.SkuType.INAPP);
                    mBillingClient.querySkuDetailsAsync(builder.a(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult
                                        billingResult, List<SkuDetails> skuDetailsList) {
                                    Log.d(TAG, "Setup SkuDetails finished. Response code: " +
                                            billingResult.a());
                                    if (billingResult.a() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                        for (SkuDetails skuDetails : skuDetailsList) {
                                            String sku = skuDetails.b();
                                            String price = skuDetails.a();
                                            // Each price is committed as it arrives so that
                                            // getProductPrice can return it later, even from a new
                                            // manager after a restart.
                                            billingEditor.putString("productprice"+ sku, price);
                                            billingEditor.commit();
                                            // Keyed by the value of skuDetails.b(), which
                                            // initiatePurchaseFlow must match with the id it is
                                            // given.
                                            map_skuDetails.put(sku, skuDetails);
                                            Log.d(TAG, "Sku Deatils "+sku+" Price "+price);
                                        }
                                    } else {
                                        // A failed query leaves both the map and the stored prices
                                        // as they were.
                                        Log.d(TAG, "Setup SkuDetails finished. Response code: " +
                                                billingResult.a());
                                    }
                                }
                            });
                }
            };

            executeServiceRequest(querySkuDetailsRequest);
        }
        catch(Exception ex)
        {
            Log.d(TAG, "SetSku"+ex);
        }
    }

    /**
     * Must be called before setSkuDetails and before purchases are handled; a repeated id is added
     * to the list twice, while its flag is overwritten by the latest call.
     */
    public void addSkuIDs(String sku, boolean isConsumable) {
        skuList.add(sku);
        mapIsSkuConusmeable.put(sku,isConsumable);

    }

    public boolean getisAnyPurchaseMade()
    {
        // Becomes true once any registered sku's purchase has been handled as purchased, and
        // nothing in this class sets it back to false.
        if(billingPreference.getBoolean("IsPurchased", false))
            return true;
        else
            return false;
    }
    public String getProductPrice(String sku, String defaultprice)
    {
        // Returns defaultprice until a details query has succeeded for this sku on this device.
        return billingPreference.getString("productprice"+ sku, defaultprice);
    }

}
