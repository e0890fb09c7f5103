package com.jalnotra.casual.games.ads;

/**
 * Events of the interstitial ad. Every method does nothing unless overridden.
 */
public interface InterstitialAdListener {
    /**
     * Called when a load is asked for, before its result.
     */
    default void onRequest() {
    }

    default void onLoaded() {
    }

    default void onClicked() {
    }

    default void onFailedToShow() {
    }

    default void onShowed() {
    }

    default void onClosed() {
    }
}
