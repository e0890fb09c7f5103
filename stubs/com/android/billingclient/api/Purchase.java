/* Stand-in for Play Billing's Purchase: a paid product. */
package com.android.billingclient.api;

public final class Purchase {
    private final String productId;

    Purchase(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "Purchase{" + productId + "}";
    }
}
