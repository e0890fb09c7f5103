package com.jalnotra.casual.games.ads;

/**
 * Events of the rewarded ad. Every method does nothing unless overridden.
 */
public interface RewardedAdListener extends InterstitialAdListener {
    /**
     * Runs before the OnRewardListener given to showRewardVideoAd.
     */
    default void onRewarded() {
    }
}
