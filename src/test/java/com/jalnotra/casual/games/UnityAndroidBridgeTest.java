/*
 * Robolectric tests of the game as Unity drives it. Each test starts from the manifest's launcher
 * activity and calls UnityAndroidBridge's static methods. It then checks, through log lines that
 * ShadowLog captures under the Unity, AdNetwork, SdkServer and UnityAndroidBridge tags, what each
 * side received. Products are added with BillingClient.addProduct and accounts with
 * SdkServer.signInAccount. Tests whose calls post work to the main thread run idle to drain its
 * looper before asserting.
 */
package com.jalnotra.casual.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.example.sdkserver.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game as Unity runs it: the activity launched from the manifest, then UnityAndroidBridge's
 * static methods.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityAndroidBridgeTest {
    private Intent launch;
    private ActivityController<UnityGameActivity> controller;

    @Before
    public void launch() {
        Application application = RuntimeEnvironment.getApplication();
        launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // setup takes the activity through create, start and resume, so the launch-time calls into
        // the SDK have already run when each test body starts.
        controller = Robolectric.buildActivity(UnityGameActivity.class, launch).setup();
    }

    /**
     * Returns just the message text of each log line with this tag, in the order logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> unityMessages() {
        return logs("Unity");
    }

    private static void idle() {
        // Runs every task queued on the main looper, for calls that post their work to the UI
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherEntryStartsGameWithAds() {
        assertEquals(UnityGameActivity.class.getName(), launch.getComponent().getClassName());
        assertSame(controller.get(), UnityPlayer.currentActivity);
        assertTrue(UnityAndroidBridge.isRewardVideoAdReady());
        controller.pause();
        // The AdNetwork log shows the lifecycle arriving in order: start at launch, resume from
        // setup, then pause from the controller.
        assertEquals(Arrays.asList("start com.jalnotra.casual.games", "resume", "pause"), logs("AdNetwork"));
    }

    @Test
    public void startOpensBillingSoQueryCachesPricesAndSecondQueryIsSkipped() {
        BillingClient.addProduct("gem_100", "$0.99");
        BillingClient.addProduct("gem_600", "$4.99");
        // gem_x is not in the catalogue, so only the two known products come back and gem_x's
        // price reads as the empty string.
        UnityAndroidBridge.queryProductDetails("[\"gem_100\",\"gem_600\",\"gem_x\"]");
        assertEquals("$0.99", UnityAndroidBridge.getProductFormattedPrice("gem_100"));
        assertEquals("$4.99", UnityAndroidBridge.getProductFormattedPrice("gem_600"));
        assertEquals("", UnityAndroidBridge.getProductFormattedPrice("gem_x"));

        BillingClient.addProduct("gem_700", "$6.99");
        UnityAndroidBridge.queryProductDetails("[\"gem_700\"]");
        // gem_700 exists before this query, yet its price stays empty; the test expects this
        // second query to be skipped.
        assertEquals("", UnityAndroidBridge.getProductFormattedPrice("gem_700"));
    }

    @Test
    public void badElementStillQueriesTheIdsBeforeIt() {
        BillingClient.addProduct("gem_200", "$1.99");
        BillingClient.addProduct("gem_300", "$2.99");
        // The empty element stops the parse there. gem_200, read before it, still gets a price,
        // while gem_300, after it, does not.
        UnityAndroidBridge.queryProductDetails("[\"gem_200\",,\"gem_300\"]");
        assertEquals("$1.99", UnityAndroidBridge.getProductFormattedPrice("gem_200"));
        assertEquals("", UnityAndroidBridge.getProductFormattedPrice("gem_300"));
    }

    @Test
    public void signInIsRefusedUntilAnAccountSignsIn() {
        // The first call comes before any account is signed in and sends UserLoginFailed with an
        // empty argument. After signInAccount, the second sends UserLogBallBack with "42", a comma
        // and a token.
        UnityAndroidBridge.signIn();
        SdkServer.signInAccount("42");
        UnityAndroidBridge.signIn();
        List<String> messages = unityMessages();
        assertEquals("UnitySendMessage AdvertisingCallback UserLoginFailed ", messages.get(0));
        assertTrue(messages.get(1).matches("UnitySendMessage AdvertisingCallback UserLogBallBack 42,\\S+"));
    }

    @Test
    public void purchaseAnswersPaidOnlyWhenTheStoreSellsAndThePlayerPays() {
        // "{}" buys com.example.iap6. First call: the product is not in the catalogue, giving
        // result 2. Second: the product exists but the billing client answers USER_CANCELED,
        // giving 2 again. Third: payNextPurchase makes it paid, giving 1. Fourth: "oops" cannot be
        // parsed, so it sends nothing and only logs.
        UnityAndroidBridge.purchase("{}");
        BillingClient.addProduct("com.example.iap6", "$9.99");
        UnityAndroidBridge.purchase("{}");
        BillingClient.payNextPurchase();
        UnityAndroidBridge.purchase("{}");
        UnityAndroidBridge.purchase("oops");
        String result = "UnitySendMessage AdvertisingCallback OnPurchaseResult ";
        assertEquals(Arrays.asList(result + "2", result + "2", result + "1"), unityMessages());
        assertTrue(logs("UnityAndroidBridge").contains("purchase: 支付参数获取失败"));
    }

    @Test
    public void roleAndEventReportsReachTheServer() {
        // The role report fills defaults, so behavior 2, id copied from user_id and name user42
        // appear. The unparsable "oops" sends no report, leaving two reports in all.
        UnityAndroidBridge.logRoleInfo("{\"user_id\":\"42\"}");
        UnityAndroidBridge.logRoleInfo("oops");
        UnityAndroidBridge.logEvent("level_start");
        List<String> reports = logs("SdkServer");
        assertEquals(2, reports.size());
        assertTrue(reports.get(0).startsWith("report role {\"behavior\":2,\"id\":\"42\",\"user_id\":\"42\",\"name\":\"user42\""));
        assertEquals("report event {\"name\":\"level_start\"}", reports.get(1));
    }

    @Test
    public void vibrateRunsTheVibrator() {
        // The length is passed straight through in milliseconds: 300 in, 300 on the vibrator.
        UnityAndroidBridge.vibrate(300);
        Vibrator vibrator = (Vibrator) controller.get().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void rewardedAdRewardsOnTheMainThreadAndReloads() {
        // Nothing reaches Unity before idle, because the reward message is posted to the main
        // thread. It then carries "aid,pid" unchanged, and the closed rewarded ad has already
        // started its next load, so an ad is ready again.
        UnityAndroidBridge.showRewardVideoAd("aid,pid");
        assertTrue(unityMessages().isEmpty());
        idle();
        assertEquals(Arrays.asList("UnitySendMessage AdvertisingCallback AdvertisingBack aid,pid"), unityMessages());
        assertTrue(UnityAndroidBridge.isRewardVideoAdReady());
    }

    @Test
    public void interstitialShowsOnlyOnceLoaded() {
        // The logged events give the order. A show before any load fails; then the one ad is
        // requested, loaded, shown and closed. Showing empties the slot, so readiness is false
        // afterwards.
        UnityAndroidBridge.setAdsListener();
        assertFalse(UnityAndroidBridge.isInterstitialAdReady());
        UnityAndroidBridge.showInterstitialAd("p2");
        UnityAndroidBridge.loadInterstitialAd();
        assertTrue(UnityAndroidBridge.isInterstitialAdReady());
        UnityAndroidBridge.showInterstitialAd("p2");
        assertFalse(UnityAndroidBridge.isInterstitialAdReady());
        assertEquals(Arrays.asList("InterstitialAd onFailedToShow: ", "InterstitialAd onRequest: ",
                "InterstitialAd onLoaded: ", "InterstitialAd onShowed: ", "InterstitialAd onClosed: "),
                logs("UnityAndroidBridge"));
    }

    @Test
    public void bannerAppearsOverTheGameAndGoes() {
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        UnityAndroidBridge.showBannerAd();
        // The second call adds nothing, so after idle the content view holds one child, anchored
        // at the bottom.
        UnityAndroidBridge.showBannerAd();
        idle();
        assertEquals(1, content.getChildCount());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams()).gravity);
        UnityAndroidBridge.dismissBannerAd();
        // idle runs any posted removal before the count is checked again.
        idle();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void skuTypeNameOfParsesOnlyExactSubs() {
        // nameOf is case-sensitive: only the exact "subs" gives SUBS, while "SUBS" and null both
        // fall back to INAPP.
        assertSame(PurchaseParams.SkuType.SUBS, PurchaseParams.SkuType.nameOf("subs"));
        assertSame(PurchaseParams.SkuType.INAPP, PurchaseParams.SkuType.nameOf("SUBS"));
        assertSame(PurchaseParams.SkuType.INAPP, PurchaseParams.SkuType.nameOf(null));
    }
}
