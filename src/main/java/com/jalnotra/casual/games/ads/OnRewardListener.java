/*
 * Receives the reward that a shown rewarded ad has earned.
 */
package com.jalnotra.casual.games.ads;

public interface OnRewardListener {
    void onReward();
}
