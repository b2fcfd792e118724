/*
 * Tests the three AdMob custom-event adapters on their own. Listeners are proxies that append each
 * method name to calls and keep its first argument in firstArgs, so a test can assert the exact
 * callback order and reach an object an adapter handed over, such as the banner view. Results
 * arrive on the main looper, hence the idle(0) after each request and show. The tests expect a
 * request with an empty unit id to fail.
 */
package com.draletro.ad.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.draletro.ad.HostTest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Calls the custom events as the Google Mobile Ads mediation does, with listeners that record what
 * they hear.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomEventTest {
    /**
     * Built per test method, since JUnit creates a new test object for each one.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Shared by every recorder in a test, so events from several listeners interleave in one list.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Keeps, per method name, the first argument of that method's latest call.
     */
    private final Map<String, Object> firstArgs = new HashMap<>();

    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            // Proxy passes args as null for a method without parameters.
            firstArgs.put(method.getName(), args == null ? null : args[0]);
            // null suits every recorded method, since all of them return void; onSuccess, which
            // needs a result, is written out in the rewarded test.
            return null;
        }));
    }

    private static Bundle unit(String id) {
        Bundle parameters = new Bundle();
        parameters.putString("parameter", id);
        return parameters;
    }

    @Test
    public void bannerHandsOverItsViewAndRelaysItsEvents() {
        AdCustomEventBanner banner = new AdCustomEventBanner();
        banner.requestBannerAd(activity, recorder(CustomEventBannerListener.class), "unit-1", AdSize.BANNER, null, null);
        HostTest.idle(0);
        ((View) firstArgs.get("onAdLoaded")).performClick();
        assertEquals(List.of("onAdLoaded", "onAdClicked", "onAdOpened", "onAdClosed"), calls);

        calls.clear();
        new AdCustomEventBanner().requestBannerAd(activity, recorder(CustomEventBannerListener.class), "", AdSize.BANNER, null, null);
        HostTest.idle(0);
        assertEquals(List.of("onAdFailedToLoad"), calls);
    }

    @Test
    public void interstitialShowsOnlyOnceLoaded() {
        AdCustomEventInterstitial interstitial = new AdCustomEventInterstitial();
        // A show before any load reports nothing, as the first assertion below confirms.
        interstitial.showInterstitial();
        interstitial.requestInterstitialAd(activity, recorder(CustomEventInterstitialListener.class), "unit-1", null, null);
        HostTest.idle(0);
        assertEquals(List.of("onAdLoaded"), calls);
        interstitial.showInterstitial();
        HostTest.idle(0);
        assertEquals(List.of("onAdLoaded", "onAdOpened", "onAdClosed"), calls);
    }

    @Test
    public void rewardedInitializeFailsOnceWithoutAnActivityOrAUnitId() {
        AdCustomEventRewardVideo adapter = new AdCustomEventRewardVideo();
        InitializationCompleteCallback callback = recorder(InitializationCompleteCallback.class);
        // An Application context, not an Activity, makes initialize fail.
        adapter.initialize(activity.getApplication(), callback, List.of(new MediationConfiguration(AdFormat.REWARDED, unit("unit-1"))));
        // A BANNER configuration alone fails too.
        adapter.initialize(activity, callback, List.of(new MediationConfiguration(AdFormat.BANNER, unit("unit-1"))));
        // Each failing call reports exactly once.
        assertEquals(List.of("onInitializationFailed", "onInitializationFailed"), calls);
        adapter.initialize(activity, callback, List.of(new MediationConfiguration(AdFormat.REWARDED, unit("unit-1"))));
        assertEquals("onInitializationSucceeded", calls.get(2));
    }

    @Test
    public void rewardedLoadsAndShowsThroughToItsCloseAndReportsAFailedLoad() {
        AdCustomEventRewardVideo adapter = new AdCustomEventRewardVideo();
        adapter.initialize(activity, recorder(InitializationCompleteCallback.class),
                List.of(new MediationConfiguration(AdFormat.REWARDED, unit("unit-1"))));
        MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback = new MediationAdLoadCallback<>() {
            @Override
            public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) {
                // The adapter itself is the MediationRewardedAd it loaded.
                assertTrue(ad == adapter);
                calls.add("onSuccess");
                return recorder(MediationRewardedAdCallback.class);
            }

            @Override
            public void onFailure(AdError adError) {
                calls.add("onFailure");
            }
        };
        // Drops the onInitializationSucceeded that initialize recorded.
        calls.clear();
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, unit("unit-1")), loadCallback);
        HostTest.idle(0);
        adapter.showAd(activity);
        HostTest.idle(0);
        // onSuccess comes first, then the returned callback hears the whole show: open, video
        // start, impression, video complete, reward, close.
        assertEquals(List.of("onSuccess", "onAdOpened", "onVideoStart", "reportAdImpression", "onVideoComplete", "onUserEarnedReward", "onAdClosed"), calls);

        calls.clear();
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, unit("")), loadCallback);
        HostTest.idle(0);
        // A failed load reports onFailure alone, with no onSuccess.
        assertEquals(List.of("onFailure"), calls);
    }
}
