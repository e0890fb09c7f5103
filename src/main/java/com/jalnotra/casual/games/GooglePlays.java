/*
 * Wraps a Play Billing client that initialize opens, that is used for one product-details query,
 * and that is then released. queryProductDetails turns a JSON array of ids into in-app product
 * requests and caches the returned details by product id in a static map, which
 * getProductFormattedPrice reads. The setup callback sets the connection flag and the end of the
 * query clears it, so a query runs only if setup has already succeeded.
 */
package com.jalnotra.casual.games;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GooglePlays {
    private BillingClient mBillingClient;
    private boolean mBillingClientConnected;


    private static final String TAG = "GooglePlays";
    /**
     * Static cache keyed by product id; entries are added or replaced but never removed, so cached
     * prices outlive the released client.
     */
    private static final Map<String, ProductDetails> sProductDetails = new HashMap<>();

    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final GooglePlays sInstance = new GooglePlays();
    }

    public static GooglePlays getInstance() {
        return SingletonHolder.sInstance;
    }

    private GooglePlays() {

    }

    /**
     * Builds a new client and starts connecting; the purchases listener does nothing with the
     * updates it receives.
     */
    public void initialize(Context context) {
        mBillingClient = BillingClient
                .newBuilder(context)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {
                })
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any response other than OK leaves the flag false, so later queries are skipped.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mBillingClientConnected = true;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mBillingClientConnected = false;
            }
        });
    }

    /**
     * For input such as ["a","b"] the list holds a and b; if the string is not a JSON array, the
     * error is logged and the empty list makes the next step do nothing.
     */
    public void queryProductDetails(String productIds) {
        Log.d(TAG, "queryProductDetails: " + productIds);
        List<String> ids = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(productIds);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                ids.add(array.getString(i));
            }
        } catch (JSONException e) {
            Log.e(TAG, "queryProductDetails: JSON格式错误", e);
        }
        queryProductDetails(ids);
    }

    private void queryProductDetails(List<String> productIds) {
        // 查询完成后关闭连接
        if (!productIds.isEmpty() && mBillingClientConnected) {
            List<QueryProductDetailsParams.Product> list = new ArrayList<>();
            for (String productId : productIds) {
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();
                list.add(product);
            }
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(list)
                    .build();
            mBillingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
                Log.d(TAG, "queryProductDetails: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (!productDetailsList.isEmpty()) {
                        for (ProductDetails details : productDetailsList) {
                            // A repeat query for the same id replaces the earlier entry.
                            sProductDetails.put(details.getProductId(), details);
                            Log.d(TAG, "query product details success: " + details);
                        }
                    }
                }
                // Runs whatever the response code, leaving the client null and the flag false, so
                // later queries return at the guard until initialize runs again.
                mBillingClient.endConnection();
                mBillingClient = null;
                mBillingClientConnected = false;
            });
        }
    }

    /**
     * Returns an empty string when the id is not cached, for example before the query callback has
     * run, or when the product has no one-time purchase offer.
     */
    public String getProductFormattedPrice(String productId) {
        String formattedPrice = "";
        if (sProductDetails.containsKey(productId)) {
            ProductDetails productDetails = sProductDetails.get(productId);
            if (productDetails != null) {
                ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                if (offerDetails != null) {
                    formattedPrice = offerDetails.getFormattedPrice();
                }
            }
        }
        return formattedPrice;
    }
}
