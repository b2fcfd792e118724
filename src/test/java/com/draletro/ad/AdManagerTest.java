/*
 * Runs AdManager inside MainActivity as the game would. The applovin.* system properties set the
 * AppLovin results and ump.tcstring sets the consent string; HostTest clears them after each test.
 * start() launches the activity and runs the main looper's queued tasks, so consent, SDK init and
 * the first loads are done when it returns. Tests then read Unity messages, Firebase events and
 * the admob_manger log from the Android log, and reports from the LogServer.
 */
package com.draletro.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.draletro.ad.constant.Const;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import logserver.LogServer.Report;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host: launches MainActivity, then calls AdManager as the game's C# code does.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends HostTest {
    /**
     * Fetched when the test object is built; callsBeforeTheSdkInitDoNothing swaps the static
     * mManager and then fetches its own instance.
     */
    private final AdManager ads = AdManager.getInstance();

    private ActivityController<MainActivity> host;

    private ActivityController<MainActivity> start() {
        host = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        return host;
    }

    private ViewGroup bannerParent() {
        // Index 1 because MainActivity adds the banner layer after the content the superclass set.
        return (ViewGroup) ((ViewGroup) host.get().findViewById(android.R.id.content)).getChildAt(1);
    }

    @Test
    public void startLoadsThePluginsAndReportsInit() throws Exception {
        start();
        // Readiness is an int where 1 means ready, so tests sum the three to count the ready
        // formats.
        assertEquals(1, ads.isBannerReady());
        assertEquals(1, ads.isInterstitialReady());
        assertEquals(1, ads.isRewardVideoReady());
        assertEquals(Map.of("app", "calm_an", "user_id", "device-1", "event", "max_init", "value", "success"),
                server.take("max_init").params());
    }

    @Test
    public void startHandsTheConsentFormsAnswerToOpenWrap() {
        // The expected OpenWrap line echoes this value, so the consent string has to pass from
        // consent gathering into OpenWrap's GDPR setting.
        System.setProperty("ump.tcstring", "CQ-declined");
        start();
        assertEquals(List.of("GDPR consent: CQ-declined"), logs("OpenWrap"));
    }

    @Test
    public void callsBeforeTheSdkInitDoNothing() throws Exception {
        Field manager = AdManager.class.getDeclaredField("mManager");
        manager.setAccessible(true);
        // A fresh AdManager that has not seen init, so the calls below run before any SDK start.
        manager.set(null, new AdManager());
        AdManager ads = AdManager.getInstance();

        assertEquals(0, ads.isBannerReady() + ads.isInterstitialReady() + ads.isRewardVideoReady());
        // None of these may throw; the banner layer is still empty after start, which shows the
        // early showBanner was dropped, not replayed.
        ads.showBanner();
        ads.showInterstitial();
        ads.showRewardVideo();
        ads.onResume();
        start();
        assertEquals(0, bannerParent().getChildCount());
        assertTrue(logs("Unity").get(0).startsWith("Main Camera.onAdLoaded"));
        assertEquals(3, ads.isBannerReady() + ads.isInterstitialReady() + ads.isRewardVideoReady());
    }

    @Test
    public void bannerShowsAtTheBottomAndReportsItsRevenue() throws Exception {
        System.setProperty("applovin.network", "Vungle");
        System.setProperty("applovin.revenue", "0.0035");
        start();

        assertEquals(List.of("Main Camera.onAdLoaded {\"adType\":\"banner\",\"platform\":\"Vungle\","
                + "\"id\":\"YOUR_BANNER_AD_UNIT_ID\",\"videoId\":\"YOUR_BANNER_AD_UNIT_ID\"}"), logs("Unity"));
        // eCPM is revenue per thousand impressions: 0.0035 × 1000 = 3.5, printed with four
        // decimals.
        assertEquals("3.5000", ads.getCurrentBannerEcpm());
        assertTrue(logs("FirebaseAnalytics").get(0).matches("ad_impression .*ad_source=Vungle.*"));
        Report report = server.take("bannershow");
        assertEquals("/sirius/log/adshow", report.path());
        // Vungle becomes AD_SRC_VUNGLE, and the revenue passes through unchanged, in USD.
        assertEquals(Map.of("ad_source", String.valueOf(Const.AD_SRC_VUNGLE), "placement", "YOUR_BANNER_AD_UNIT_ID",
                "revenue", "0.0035", "currency", "USD", "bundle", "com.draletro.ad", "version", "1.0", "android_id", "device-1"),
                AdLogTest.without(report.params(), "event", "advertising_id"));

        ads.showBanner();
        View banner = bannerParent().getChildAt(0);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        ads.hideBanner();
        // Hiding removes the view from the layer rather than only making it invisible.
        assertEquals(0, bannerParent().getChildCount());
    }

    @Test
    public void interstitialShowsClosesAndReloads() {
        start();
        ads.showInterstitial();
        // Readiness falls to 0 at once, before the looper delivers the display and close
        // callbacks.
        assertEquals(0, ads.isInterstitialReady());
        idle(0);

        // Index 0 is the banner's load message from start, so the interstitial's messages begin at
        // 1.
        List<String> unity = logs("Unity");
        assertTrue(unity.get(1).startsWith("Main Camera.onAdDisplayed {\"adType\":\"interstitial\""));
        assertTrue(unity.get(2).startsWith("Main Camera.onAdClosed {\"adType\":\"interstitial\""));
        // The default revenue of 0.0021 gives 2.1000.
        assertEquals("2.1000", ads.getCurrentInterstitialEcpm());
        assertTrue(logs("FirebaseAnalytics").get(1).matches("ad_impression .*ad_format=INTER.*"));
        // After the close the interstitial loads again and is ready within the same idle.
        assertEquals(1, ads.isInterstitialReady());
    }

    @Test
    public void rewardVideoRewardsClosesAndReloadsAlsoAfterAFailedDisplay() {
        start();
        ads.showRewardVideo();
        idle(0);
        List<String> unity = logs("Unity");
        assertTrue(unity.get(1).startsWith("Main Camera.onUserEarnedReward {\"adType\":\"rewardVideo\""));
        assertTrue(unity.get(2).startsWith("Main Camera.onAdClosed {\"adType\":\"rewardVideo\""));
        assertEquals("2.1000", ads.getCurrentRewardVideoEcpm());
        assertEquals(1, ads.isRewardVideoReady());

        System.setProperty("applovin.show", "fail");
        ads.showRewardVideo();
        idle(0);
        // Index 3 follows the banner load and the reward and close of the first round.
        assertTrue(logs("Unity").get(3).startsWith("Main Camera.onAdFailedToDisplay {\"adType\":\"rewardVideo\""));
        // A failed display still leaves a reward video ready, as a close does.
        assertEquals(1, ads.isRewardVideoReady());
    }

    @Test
    public void failedLoadsAreReportedAndRetriedAfterTwoSeconds() throws Exception {
        System.setProperty("applovin.fill", "false");
        start();
        assertEquals(0, ads.isInterstitialReady() + ads.isRewardVideoReady());
        // Load errors reach LogStream with the value <unit id>_<error message>.
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID_No Fill", server.take("inter_load_err").params().get("value"));
        assertEquals("YOUR_MAX_AD_UNIT_ID_No Fill", server.take("reward_load_err").params().get("value"));

        System.setProperty("applovin.fill", "true");
        // Retries wait 2 s: after 1 s nothing has loaded although fills are back, and after 2 s
        // both formats are ready.
        idle(1);
        assertEquals(0, ads.isInterstitialReady() + ads.isRewardVideoReady());
        idle(1);
        assertEquals(2, ads.isInterstitialReady() + ads.isRewardVideoReady());
    }

    @Test
    public void lifecycleReachesTheBanner() {
        start();
        ads.showBanner();
        // 30 s is one banner refresh period, so a second onAdLoaded arrives.
        idle(30);
        assertEquals(2, logs("Unity").size());

        host.pause();
        // Pause stops the refresh, so no new message arrives in 30 s.
        idle(30);
        assertEquals(2, logs("Unity").size());
        host.resume();
        idle(30);
        // Resume starts the refresh again, and one more load arrives.
        assertEquals(3, logs("Unity").size());

        host.get().onBackPressed();
        // Back goes to AdManager, which logs it and does not finish the activity.
        assertFalse(host.get().isFinishing());
        assertTrue(logs("admob_manger").contains("onBackPressed"));

        host.pause().stop().destroy();
        idle(30);
        assertEquals(3, logs("Unity").size());
    }

    @Test
    public void initAdLibLogsThePlacementsAndTestToolOpensTheDebugger() {
        start();
        ads.InitAdLib(Map.of("banner", "b-1", "interstitial", "i-1", "rewardVideo", "r-1"), "Main Camera");
        // The placement ids are logged in banner, interstitial, rewardVideo order.
        assertTrue(logs("admob_manger").contains("InitAdLib: b-1 i-1 r-1"));
        ads.showTestTool();
        assertTrue(logs("AppLovinSdk").get(0).startsWith("mediation debugger shown"));
    }
}
