/*
 * Holds ad state shared by all callers: one interstitial slot, one rewarded slot, the current
 * reward listener and the shown banner. AdNetwork fills and clears these through NetworkListener
 * callbacks. initialize starts AdNetwork and requests the first rewarded ad, while an interstitial
 * loads only when loadInterstitialAd is called. A show takes the ad out of its slot before showing
 * it, so readiness turns false at once. Each network event is passed to the listener of that ad's
 * format.
 */
package com.jalnotra.casual.games.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.adnetwork.AdNetwork;

/**
 * The game's ads over the ad network: one interstitial, one rewarded ad kept loaded, and a banner.
 * A shown ad is used up; a closed rewarded ad is replaced by a new load.
 */
public final class CasualGameAds {
    /**
     * These defaults override nothing, so events that arrive before a set call reach do-nothing
     * methods and need no null check.
     */
    private static InterstitialAdListener sInterstitialAdListener = new InterstitialAdListener() {
    };
    private static RewardedAdListener sRewardedAdListener = new RewardedAdListener() {
    };
    /**
     * Null means no loaded ad of that format is waiting; onLoaded fills the slot and a show
     * empties it.
     */
    private static AdNetwork.Ad sInterstitialAd;
    private static AdNetwork.Ad sRewardedAd;
    /**
     * Set on each rewarded show and read by onRewarded; it is not cleared afterwards.
     */
    private static OnRewardListener sOnRewardListener;
    private static View sBanner;

    private CasualGameAds() {
    }

    public static void initialize(Activity activity) {
        AdNetwork.start(activity);
        loadRewardedAd();
    }

    public static void onResume(Activity activity) {
        AdNetwork.onResume(activity);
    }

    public static void onPause(Activity activity) {
        AdNetwork.onPause(activity);
    }

    public static void setInterstitialAdListener(InterstitialAdListener listener) {
        sInterstitialAdListener = listener;
    }

    public static void setRewardedAdListener(RewardedAdListener listener) {
        sRewardedAdListener = listener;
    }

    public static void loadInterstitialAd() {
        sInterstitialAdListener.onRequest();
        // The false flag selects the interstitial format, and the NetworkListener carries the same
        // flag so its events reach the interstitial listener.
        AdNetwork.load(false, new NetworkListener(false));
    }

    private static void loadRewardedAd() {
        sRewardedAdListener.onRequest();
        AdNetwork.load(true, new NetworkListener(true));
    }

    public static boolean isInterstitialAdReady() {
        return sInterstitialAd != null;
    }

    public static boolean isRewardVideoAdReady() {
        return sRewardedAd != null;
    }

    public static void showInterstitialAd(Activity activity, String placementId) {
        AdNetwork.Ad ad = sInterstitialAd;
        // The slot is emptied before showing, so each loaded ad is shown at most once, and a
        // second show without a new load reports onFailedToShow.
        sInterstitialAd = null;
        if (ad == null) {
            sInterstitialAdListener.onFailedToShow();
        } else {
            ad.show(activity, placementId);
        }
    }

    public static void showRewardVideoAd(Activity activity, String placementId, OnRewardListener onRewardListener) {
        AdNetwork.Ad ad = sRewardedAd;
        sRewardedAd = null;
        if (ad == null) {
            sRewardedAdListener.onFailedToShow();
        } else {
            // The reward listener is stored before show, so an onRewarded during this ad reaches
            // this caller's listener.
            sOnRewardListener = onRewardListener;
            ad.show(activity, placementId);
        }
    }

    /**
     * Puts one banner at the bottom of the activity's window, over the game.
     */
    public static void showBannerAd(Activity activity) {
        // Only one banner exists at a time; a call while one is shown does nothing.
        if (sBanner == null) {
            sBanner = AdNetwork.createBanner(activity);
            activity.addContentView(sBanner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public static void dismissBannerAd(Activity activity) {
        // Removes the banner from the parent that addContentView gave it, then clears the field so
        // showBannerAd can add a fresh one.
        if (sBanner != null) {
            ((ViewGroup) sBanner.getParent()).removeView(sBanner);
            sBanner = null;
        }
    }

    /**
     * Passes one ad's network events on to the listener of its format.
     */
    private static final class NetworkListener implements AdNetwork.Listener {
        private final boolean rewarded;

        NetworkListener(boolean rewarded) {
            this.rewarded = rewarded;
        }

        private InterstitialAdListener listener() {
            // RewardedAdListener extends InterstitialAdListener, so either listener can receive
            // the events both formats share.
            return rewarded ? sRewardedAdListener : sInterstitialAdListener;
        }

        @Override
        public void onLoaded(AdNetwork.Ad ad) {
            if (rewarded) {
                sRewardedAd = ad;
            } else {
                sInterstitialAd = ad;
            }
            listener().onLoaded();
        }

        @Override
        public void onShown() {
            listener().onShowed();
        }

        @Override
        public void onClicked() {
            listener().onClicked();
        }

        @Override
        public void onRewarded() {
            // Goes to the rewarded listener directly, because onRewarded exists only on
            // RewardedAdListener.
            sRewardedAdListener.onRewarded();
            sOnRewardListener.onReward();
        }

        @Override
        public void onClosed() {
            listener().onClosed();
            // Only a rewarded ad reloads on close, which keeps one rewarded ad on hand; an
            // interstitial waits for loadInterstitialAd.
            if (rewarded) {
                loadRewardedAd();
            }
        }
    }
}
