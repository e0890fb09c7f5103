/*
 * Stand-in for Play Billing's BillingClient; the store is not rebuilt. Its products, one-time
 * only, come from a catalogue that the example or a test fills, and a purchase answers
 * USER_CANCELED unless a test's own call to payNextPurchase makes it paid. Response codes have
 * Play Billing's values.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final Map<String, ProductDetails> sCatalogue = new HashMap<>();
    private static boolean sNextPurchasePaid;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Adds a one-time product to the store's catalogue. */
    public static void addProduct(String productId, String formattedPrice) {
        sCatalogue.put(productId, new ProductDetails(productId, formattedPrice));
    }

    /** Makes the next purchase paid; only a test calls this. */
    public static void payNextPurchase() {
        sNextPurchasePaid = true;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Answers at once on the calling thread; Play Billing answers later, after binding its
        // service.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = sCatalogue.get(product.productId);
            if (details != null && ProductType.INAPP.equals(product.productType)) {
                found.add(details);
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = params.productDetails;
        if (sNextPurchasePaid) {
            sNextPurchasePaid = false;
            // The result reaches the listener before launchBillingFlow returns; Play Billing sends
            // it after the user decides.
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                    Collections.singletonList(new Purchase(details.getProductId())));
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled the purchase"), null);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }
}
