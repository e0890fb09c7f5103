/*
 * Static entry points called from Unity that forward to the billing helper, to the CasualGames
 * account and analytics calls, and to the CasualGameAds ad calls. Results go back to Unity through
 * UnitySendMessage on the AdvertisingCallback object, with method names and string codes that the
 * Unity side must match. The rewarded and banner ad calls are posted to the main thread through a
 * shared handler; the others run on the calling thread. Most calls use
 * UnityPlayer.currentActivity, so they expect the Unity activity to be running.
 */
package com.jalnotra.casual.games;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import com.jalnotra.casual.games.ads.CasualGameAds;
import com.jalnotra.casual.games.ads.InterstitialAdListener;
import com.jalnotra.casual.games.ads.OnRewardListener;
import com.jalnotra.casual.games.ads.RewardedAdListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAndroidBridge {
    private static final String TAG = "UnityAndroidBridge";

    /**
     * Handler on the main looper, shared by the ad calls that must run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Registers listeners that only log each ad lifecycle event; none of them sends anything to
     * Unity, so rewards reach Unity only through the OnRewardListener in showRewardVideoAd.
     */
    public static void setAdsListener() {
        CasualGameAds.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onRequest() {
                Log.d(TAG, "InterstitialAd onRequest: ");
            }

            @Override
            public void onLoaded() {
                Log.d(TAG, "InterstitialAd onLoaded: ");
            }

            @Override
            public void onClicked() {
                Log.d(TAG, "InterstitialAd onClicked: ");
            }

            @Override
            public void onFailedToShow() {
                Log.d(TAG, "InterstitialAd onFailedToShow: ");
            }

            @Override
            public void onShowed() {
                Log.d(TAG, "InterstitialAd onShowed: ");
            }

            @Override
            public void onClosed() {
                Log.d(TAG, "InterstitialAd onClosed: ");
            }
        });
        CasualGameAds.setRewardedAdListener(new RewardedAdListener() {
            @Override
            public void onRequest() {
                Log.d(TAG, "RewardedAd onRequest: ");
            }

            @Override
            public void onLoaded() {
                Log.d(TAG, "RewardedAd onLoaded: ");
            }

            @Override
            public void onClicked() {
                Log.d(TAG, "RewardedAd onClicked: ");
            }

            @Override
            public void onFailedToShow() {
                Log.d(TAG, "RewardedAd onFailedToShow: ");
            }

            @Override
            public void onShowed() {
                Log.d(TAG, "RewardedAd onShowed: ");
            }

            @Override
            public void onRewarded() {
                Log.d(TAG, "RewardedAd onRewarded: ");
            }

            @Override
            public void onClosed() {
                Log.d(TAG, "RewardedAd onClosed: ");
            }
        });
    }

    /**
     * Expects a JSON array string of product ids; GooglePlays decides whether the query actually
     * runs.
     */
    public static void queryProductDetails(String productIds) {
        GooglePlays.getInstance().queryProductDetails(productIds);
    }

    /**
     * Returns an empty string until a product-details query has cached that id.
     */
    public static String getProductFormattedPrice(String productId) {
        return GooglePlays.getInstance().getProductFormattedPrice(productId);
    }

    /**
     * Failure and success go to different Unity methods, UserLoginFailed and UserLogBallBack, so
     * the Unity side must implement both.
     */
    public static void signIn() {
        CasualGames.signIn(UnityPlayer.currentActivity, new CompleteCallback<AccessToken>() {
            @Override
            public void onFailure(int stateCode, String message) {
                Log.d(TAG, "login failed, message: " + message);
                UnityPlayer.UnitySendMessage("AdvertisingCallback", "UserLoginFailed", "");
            }

            @Override
            public void onSuccess(AccessToken accessToken) {
                Log.d(TAG, "login success, " + accessToken);
                UnityPlayer.UnitySendMessage("AdvertisingCallback", "UserLogBallBack", accessToken.getUserId() + "," + accessToken.getToken());
            }
            // message 回调登录情况 成功回调，格式为"userid,token",失败回调""
        });

    }

    /**
     * Unless the message parses as JSON, nothing is started and only an error is logged; the
     * result reaches Unity's OnPurchaseResult as "1" on success and "2" on failure.
     */
    public static void purchase(String message) {
        try {
            JSONObject object = new JSONObject(message);
            String productId = "com.example.iap6";
            PurchaseParams params = new PurchaseParams.Build(productId)
                    .setSkuType(PurchaseParams.SkuType.INAPP)
                    .setOrderId("")
                    .setProductName("钻石600")
                    .setRoleId("111")
                    .setServerId("1")
                    .setServerName("一区")
                    .setPayload("自定义消息，没有可不传")
                    .build();
            CasualGames.purchase(UnityPlayer.currentActivity, params, new CompleteCallback<Void>() {
                @Override
                public void onFailure(int stateCode, String message) {
                    UnityPlayer.UnitySendMessage("AdvertisingCallback", "OnPurchaseResult", "2");
                    Log.d(TAG, "onFailure: 购买商品失败，message: " + message);
                }

                @Override
                public void onSuccess(Void data) {
                    UnityPlayer.UnitySendMessage("AdvertisingCallback", "OnPurchaseResult", "1");
                    Log.d(TAG, "onSuccess: 购买商品成功");
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "purchase: 支付参数获取失败");
        }

    }

    /**
     * Reads user_id from the JSON message; optString yields an empty string when the key is
     * missing, and the same value becomes both user and role id. The created time is in whole
     * seconds, e.g. 5000 ms becomes 5. Any exception, including malformed JSON, is caught and
     * logged, so Unity gets no error back.
     */
    public static void logRoleInfo(String message) {
        try {
            JSONObject object = new JSONObject(message);
            String userId = object.optString("user_id");
            RoleInfo roleInfo = new RoleInfo.Build(RoleInfo.Behavior.LEVEL_UP)
                    .setUserId(userId)
                    .setId(userId)
                    .setName("user" + userId)
                    .setLevel(1)
                    .setCampaignLevel(1)
                    .setCityLevel(1)
                    .setServerId("1")
                    .setServerName("一区")
                    .setCreatedTime((int) (System.currentTimeMillis() / 1000))
                    .setVipLevel(1)
                    .setVirtualCurrencyAmount(0)
                    .build();
            CasualGames.logRoleInfo(roleInfo);
        } catch (Exception e) {

            Log.e(TAG, "logRoleInfo: 游戏侧传参错误", e);
        }
    }

    /**
     * The millisecond count is passed straight to the activity's vibrator service.
     */
    public static void vibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    public static boolean isRewardVideoAdReady() {
        return CasualGameAds.isRewardVideoAdReady();
    }

    /**
     * Expects at least two comma-separated parts, and the second is the placement given to the ad
     * SDK: "level,abc" shows placement "abc". The whole original string is echoed to
     * AdvertisingBack when the reward is granted, so Unity can match it to its request. Without a
     * comma, split[1] throws before anything is posted.
     */
    public static void showRewardVideoAd(String placementId) {
        String[] split = placementId.split(",");
        String pid = split[1];

        handler.post(() -> {
            CasualGameAds.showRewardVideoAd(UnityPlayer.currentActivity, pid, new OnRewardListener() {
                @Override
                public void onReward() {
                    Log.d(TAG, "onReward: 发放奖励");
                    UnityPlayer.UnitySendMessage("AdvertisingCallback", "AdvertisingBack", placementId);
                }
            });
        });
    }

    public static void loadInterstitialAd() {
        CasualGameAds.loadInterstitialAd();
    }

    public static boolean isInterstitialAdReady() {
        return CasualGameAds.isInterstitialAdReady();
    }

    /**
     * Runs on the calling thread, unlike the rewarded and banner calls, and passes the placement
     * string unchanged.
     */
    public static void showInterstitialAd(String placementId) {
        CasualGameAds.showInterstitialAd(UnityPlayer.currentActivity, placementId);
    }

    /**
     * Posted to the main looper, so the banner call runs later on the UI thread and this method
     * returns at once.
     */
    public static void showBannerAd() {
        handler.post(() -> CasualGameAds.showBannerAd(UnityPlayer.currentActivity));
    }

    public static void dismissBannerAd() {
        handler.post(() -> CasualGameAds.dismissBannerAd(UnityPlayer.currentActivity));
    }

    /**
     * Passes the event name through unchanged.
     */
    public static void logEvent(String eventName) {
        CasualGames.logEvent(eventName);
    }
}
