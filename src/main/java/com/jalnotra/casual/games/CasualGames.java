/*
 * Static SDK calls: sign-in and the role and event reports go to SdkServer, and purchases go
 * through Play Billing. signIn takes a session array from SdkServer and answers the callback with
 * an AccessToken, or with the refusal's code and message. purchase hands the work to a
 * PurchaseFlow, which is the listener of every step of its own BillingClient, so each asynchronous
 * Play Billing callback moves the same object on to the next step. Every failure path closes the
 * connection before calling onFailure. logRoleInfo and logEvent build field maps and report them
 * under "role" and "event".
 */
package com.jalnotra.casual.games;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.example.sdkserver.SdkServer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's entry point: sign-in and reports go to the SDK's server, purchases go through Play
 * Billing.
 */
public final class CasualGames {
    private static final String TAG = "CasualGames";

    private CasualGames() {
    }

    public static void signIn(Activity activity, CompleteCallback<AccessToken> callback) {
        try {
            // The session array must hold the user ID at index 0 and the token at index 1.
            String[] session = SdkServer.signIn();
            callback.onSuccess(new AccessToken(session[0], session[1]));
        } catch (SdkServer.RefusedException e) {
            // Only RefusedException becomes onFailure; any other exception from SdkServer
            // propagates to the caller.
            callback.onFailure(e.getCode(), e.getMessage());
        }
    }

    /**
     * Connects to Play Billing, looks up the product with its type, launches the billing flow and
     * answers once from its result; the connection is ended with the answer.
     */
    public static void purchase(Activity activity, PurchaseParams params, CompleteCallback<Void> callback) {
        Log.d(TAG, "purchase: " + params);
        // Each purchase call builds a new flow with its own BillingClient, so no billing state is
        // shared between purchases.
        PurchaseFlow flow = new PurchaseFlow(activity, params, callback);
        // Starting the connection starts the chain. onBillingSetupFinished queries the product,
        // onProductDetailsResponse launches the billing flow, and onPurchasesUpdated answers the
        // callback.
        flow.client.startConnection(flow);
    }

    public static void logRoleInfo(RoleInfo roleInfo) {
        // LinkedHashMap keeps insertion order, so SdkServer receives the fields in the order they
        // are put here.
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("behavior", roleInfo.getBehavior().getValue());
        fields.put("id", roleInfo.getId());
        fields.put("user_id", roleInfo.getUserId());
        fields.put("name", roleInfo.getName());
        fields.put("level", roleInfo.getLevel());
        fields.put("vip_level", roleInfo.getVipLevel());
        fields.put("campaign_level", roleInfo.getCampaignLevel());
        fields.put("city_level", roleInfo.getCityLevel());
        fields.put("server_id", roleInfo.getServerId());
        fields.put("server_name", roleInfo.getServerName());
        fields.put("virtual_currency_amount", roleInfo.getVirtualCurrencyAmount());
        fields.put("created_time", roleInfo.getCreatedTime());
        SdkServer.report("role", fields);
    }

    public static void logEvent(String eventName) {
        // The event report carries one field, the event name under the key "name".
        SdkServer.report("event", Collections.singletonMap("name", eventName));
    }

    /**
     * Holds one purchase's activity, params and callback across Play Billing's asynchronous
     * callbacks. It listens to its own client for connection state, product details and purchase
     * results.
     */
    private static final class PurchaseFlow implements BillingClientStateListener,
            ProductDetailsResponseListener, PurchasesUpdatedListener {
        private final Activity activity;
        private final PurchaseParams params;
        private final CompleteCallback<Void> callback;
        private final BillingClient client;

        PurchaseFlow(Activity activity, PurchaseParams params, CompleteCallback<Void> callback) {
            this.activity = activity;
            this.params = params;
            this.callback = callback;
            // setListener(this) sends this client's purchase results back into this flow.
            // enablePendingPurchases is called before build, as Play Billing requires.
            this.client = BillingClient.newBuilder(activity)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // A failed setup ends the flow with the setup's code and debug message, and no query
            // is made.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                fail(billingResult);
                return;
            }
            // The product type sent to Play Billing is the name of the params' SkuType, so the
            // lookup is for the type the params ask for.
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(params.getProductId())
                    .setProductType(params.getSkuType().getName())
                    .build();
            // Passing this as the response listener makes onProductDetailsResponse the next step.
            client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                    .setProductList(Collections.singletonList(product))
                    .build(), this);
        }

        @Override
        public void onBillingServiceDisconnected() {
            // No BillingResult is given here, so the code and message are supplied directly.
            fail(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "billing service disconnected");
        }

        @Override
        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                fail(billingResult);
                return;
            }
            // An OK answer with no products means the ID is unknown for that type. It becomes
            // ITEM_UNAVAILABLE with the ID in the message, for example "no product gem_x".
            if (productDetailsList.isEmpty()) {
                fail(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "no product " + params.getProductId());
                return;
            }
            // Only the first returned product is bought, since the query asked for just one ID.
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetailsList.get(0))
                            .build()))
                    .build();
            BillingResult launched = client.launchBillingFlow(activity, flowParams);
            // A launch that fails at once is answered here. A launch that succeeds is answered
            // later through onPurchasesUpdated.
            if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                fail(launched);
            }
        }

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Success needs an OK code and at least one purchase. An OK code with a null or empty
            // list, a cancel, or any other code all go to fail with this result's code and
            // message.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null && !purchases.isEmpty()) {
                Log.d(TAG, "purchased: " + purchases);
                // The connection is ended before the callback runs, on the success path just as on
                // every failure path.
                client.endConnection();
                // The result type is Void, so success carries null.
                callback.onSuccess(null);
            } else {
                fail(billingResult);
            }
        }

        private void fail(BillingResult billingResult) {
            fail(billingResult.getResponseCode(), billingResult.getDebugMessage());
        }

        /**
         * Every failure funnels here: the connection is closed first, then the callback gets the
         * code and message.
         */
        private void fail(int responseCode, String debugMessage) {
            client.endConnection();
            callback.onFailure(responseCode, debugMessage);
        }
    }
}
