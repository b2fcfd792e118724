/*
 * Runs as a test but asserts nothing; its output is the walkthrough. The first half launches
 * MainActivity, passes placements to AdManager, and calls every query, every show, the test tool
 * and the whole lifecycle. The second half builds each custom event directly, with printing
 * proxies as the mediation listeners, then loads, shows and tears down each one. The example.user
 * and example.admobUnit properties replace the device id and the unit id.
 */
package com.draletro.ad;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.draletro.ad.custom.AdCustomEventBanner;
import com.draletro.ad.custom.AdCustomEventInterstitial;
import com.draletro.ad.custom.AdCustomEventRewardVideo;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import logserver.LogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The example (README): plays Unity's part, the host activity and the game's C# calls, then AdMob
 * mediation's part for the custom events, all against the stand-ins. It prints the Android log
 * (what Unity, Firebase and the mediation debugger receive), each call's result, what the
 * mediation listeners hear and what the log server receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    private static void print(String call, Object result) {
        System.out.println(">> " + call + " = " + result);
    }

    /** A mediation listener that prints each call it hears. */
    private static <T> T printer(Class<T> type) {
        // A dynamic proxy implementing the listener interface prints each call's name and
        // arguments; args is null for calls without any.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println(">> " + type.getSimpleName() + "." + method.getName() + (args == null ? "()" : Arrays.toString(args)));
            // Every method of these interfaces returns void except
            // MediationAdLoadCallback.onSuccess, which must hand the adapter a callback for its
            // later events; a new printer serves, so those events print too.
            return method.getName().equals("onSuccess") ? printer(MediationRewardedAdCallback.class) : null;
        }));
    }

    @Test
    public void play() throws Exception {
        // Sends every android.util.Log line to standard output, so the Unity, Firebase and
        // debugger messages show in the run.
        ShadowLog.stream = System.out;
        LogServer server = new LogServer();
        // Set by hand because this class does not extend HostTest.
        System.setProperty("adlog.host", server.host());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("example.user", "example-user"));

        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets consent, SDK init and the first loads finish before any query.
        HostTest.idle(0);
        AdManager ads = AdManager.getInstance();
        ads.InitAdLib(Map.of("banner", "banner-1", "interstitial", "interstitial-1", "rewardVideo", "reward-1"), "Main Camera");
        print("isBannerReady", ads.isBannerReady());
        print("isInterstitialReady", ads.isInterstitialReady());
        print("isRewardVideoReady", ads.isRewardVideoReady());
        ads.showBanner();
        ads.showInterstitial();
        ads.showRewardVideo();
        // Runs the display and close callbacks of the interstitial and reward video shown above.
        HostTest.idle(0);
        print("getCurrentBannerEcpm", ads.getCurrentBannerEcpm());
        print("getCurrentInterstitialEcpm", ads.getCurrentInterstitialEcpm());
        print("getCurrentRewardVideoEcpm", ads.getCurrentRewardVideoEcpm());
        ads.showTestTool();
        ads.hideBanner();
        host.get().onBackPressed();
        // A pause, resume, pause round before stop and destroy passes each lifecycle call through
        // to AdManager.
        host.pause().resume().pause().stop().destroy();

        String unit = System.getProperty("example.admobUnit", "admob-unit-1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdCustomEventBanner banner = new AdCustomEventBanner();
        // The unit id goes in as the server parameter; the ad request and extras arguments are
        // null.
        banner.requestBannerAd(activity, printer(CustomEventBannerListener.class), unit, AdSize.BANNER, null, null);
        HostTest.idle(0);
        banner.onPause();
        banner.onResume();
        banner.onDestroy();

        AdCustomEventInterstitial interstitial = new AdCustomEventInterstitial();
        interstitial.requestInterstitialAd(activity, printer(CustomEventInterstitialListener.class), unit, null, null);
        HostTest.idle(0);
        interstitial.showInterstitial();
        HostTest.idle(0);

        // The rewarded adapter reads its unit id from this key, in both the initialize
        // configuration and the load configuration.
        Bundle parameters = new Bundle();
        parameters.putString("parameter", unit);
        AdCustomEventRewardVideo rewarded = new AdCustomEventRewardVideo();
        rewarded.initialize(activity, printer(InitializationCompleteCallback.class),
                List.of(new MediationConfiguration(AdFormat.REWARDED, parameters)));
        rewarded.loadRewardedAd(new MediationRewardedAdConfiguration(activity, parameters), printer(MediationAdLoadCallback.class));
        HostTest.idle(0);
        rewarded.showAd(activity);
        HostTest.idle(0);

        // The reports go out on background threads: give them a moment to reach the log server.
        Thread.sleep(1000);
        server.stop();
    }
}
