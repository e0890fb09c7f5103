/*
 * Stand-in for the ad network that CasualGameAds shows its ads from; the real one is not rebuilt.
 * It fills every load at once, plays a shown ad through (a rewarded one rewards before it closes)
 * and draws a banner as a plain solid view with the word "AD".
 */
package com.example.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdNetwork {
    private static final String TAG = "AdNetwork";

    /** Events of one ad, from its load to its close. */
    public interface Listener {
        void onLoaded(Ad ad);

        void onShown();

        void onClicked();

        void onRewarded();

        void onClosed();
    }

    /** A filled ad, shown at most once. */
    public static final class Ad {
        private final boolean rewarded;
        private final Listener listener;

        private Ad(boolean rewarded, Listener listener) {
            this.rewarded = rewarded;
            this.listener = listener;
        }

        public void show(Activity activity, String placementId) {
            Log.i(TAG, "show " + (rewarded ? "rewarded" : "interstitial") + " ad at " + placementId);
            listener.onShown();
            if (rewarded) {
                listener.onRewarded();
            }
            listener.onClosed();
        }
    }

    private AdNetwork() {
    }

    public static void start(Context context) {
        Log.i(TAG, "start " + context.getPackageName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause");
    }

    public static void load(boolean rewarded, Listener listener) {
        listener.onLoaded(new Ad(rewarded, listener));
    }

    public static View createBanner(Context context) {
        TextView banner = new TextView(context);
        banner.setText("AD");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0, 102, 204));
        banner.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return banner;
    }
}
