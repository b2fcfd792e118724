/*
 * Acts as the single entry point that sets up the ad SDKs and forwards show, readiness and eCPM
 * queries to the banner, interstitial and rewarded plugins. init starts the log stream and the
 * consent flow, configures OpenWrap, then initializes AppLovin MAX. The three plugins are created
 * and loaded only inside the SDK's completion callback, so until it fires the show methods do
 * nothing and the readiness methods return 0. init also stores the activity that the show methods
 * use to post to the UI thread, so init must run before them.
 */
package com.draletro.ad;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class AdManager {

    private static final String TAG = "admob_manger";

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static AdManager mManager = new AdManager();

    private UMP ump = new UMP();

    private BannerPlugin mBanner;

    private InterstitialPlugin mInterstitial;

    private RewardVideoPlugin mRewardVideo;

    private Activity mActivity;

    public static AdManager getInstance() {
        return mManager;
    }

    public void init(Activity activity, ViewGroup parent, String userId) {
        LogStream.getInstance().init("calm_an", userId);
        // SDK setup below runs without waiting for the consent result. Once the consent flow ends,
        // OpenWrap gets the TC string that the consent form stored, or null when there is none.
        ump.start(activity, () -> {
            OpenWrapSDK.setGDPRConsent(PreferenceManager.getDefaultSharedPreferences(activity).getString("IABTCF_TCString", null));
        });
        POBApplicationInfo prebidInfo = new POBApplicationInfo();
        try {
            URL url = new URL("https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME");
            prebidInfo.setStoreURL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        OpenWrapSDK.setApplicationInfo(prebidInfo);
        // GDPR is enabled on OpenWrap independently of the UMP outcome.
        OpenWrapSDK.setGDPREnabled(true);
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        // The callback runs once SDK initialization finishes; only then are the plugins created,
        // each loads its ad unit, and a max_init success message goes to LogStream.
        AppLovinSdk.getInstance(activity).initializeSdk(config -> {
            Log.d(TAG, "initializeSdk");
            mBanner = new BannerPlugin(activity, parent);
            mRewardVideo = new RewardVideoPlugin(activity);
            mInterstitial = new InterstitialPlugin(activity);
            mBanner.load("YOUR_BANNER_AD_UNIT_ID");
            mInterstitial.load("YOUR_INTERSTITIAL_AD_UNIT_ID");
            mRewardVideo.load("YOUR_REWARDED_AD_UNIT_ID");
            LogStream.getInstance().sendLog("max_init", "success");
        });
        AppLovinSdk.getInstance(activity).setUserIdentifier(userId);
        // Stored last; the show, hide and test tool methods post through this activity, so they
        // need init to have run.
        mActivity = activity;
    }

    /**
     * Lifecycle calls are forwarded only to the banner; the interstitial and rewarded plugins
     * receive none.
     */
    public void onResume() {
        if (mBanner != null) {
            mBanner.onResume();
        }
    }

    public void onPause() {
        if (mBanner != null) {
            mBanner.onPause();
        }
    }

    public void onDestroy() {
        if (mBanner != null) {
            mBanner.onDestroy();
        }
    }

    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
    }

    public void InitAdLib(Map<String, String> platformPlacements, String callbackObject) {
        // A key missing from platformPlacements prints as null here.
        Log.i(TAG, "InitAdLib: " + platformPlacements.get("banner") + " " + platformPlacements.get("interstitial") + " " + platformPlacements.get("rewardVideo"));
        mActivity.runOnUiThread(() -> {

        });
    }

    /**
     * Posts show to the UI thread, and does nothing while the plugin is still null, as it is
     * before the SDK callback runs.
     */
    public void showInterstitial() {
        if (mInterstitial != null) {
            mActivity.runOnUiThread(() -> mInterstitial.show());
        }
    }

    public void showRewardVideo() {
        if (mRewardVideo != null) {
            mActivity.runOnUiThread(() -> mRewardVideo.show());
        }
    }

    /**
     * Readiness is returned as 1 or 0; 0 also means the plugin does not exist yet.
     * BannerPlugin.isReady always returns true, so this returns 1 whenever the banner exists.
     */
    public int isBannerReady() {
        if (mBanner != null) {
            return mBanner.isReady() ? 1 : 0;
        }
        return 0;
    }

    public int isInterstitialReady() {
        if (mInterstitial != null) {
            return mInterstitial.isReady() ? 1 : 0;
        }
        return 0;
    }

    public int isRewardVideoReady() {
        if (mRewardVideo != null) {
            return mRewardVideo.isReady() ? 1 : 0;
        }
        return 0;
    }

    public void showBanner() {
        if (mBanner != null) {
            mActivity.runOnUiThread(() -> mBanner.show());
        }
    }

    public void hideBanner() {
        if (mBanner != null) {
            mActivity.runOnUiThread(() -> mBanner.hide());
        }
    }

    public void showTestTool() {
        mActivity.runOnUiThread(() -> AppLovinSdk.getInstance(mActivity).showMediationDebugger());
    }

    /**
     * Returns the plugin's last revenue times 1000 as a four-decimal string; the plugin must
     * already have been created by the SDK callback.
     */
    public String getCurrentInterstitialEcpm() {
        String ecpm = mInterstitial.getEcpm();
        Log.d(TAG, "inter_ecpm: " + ecpm);
        return ecpm;
    }

    public String getCurrentRewardVideoEcpm() {
        String ecpm = mRewardVideo.getEcpm();
        Log.d(TAG, "reward_ecpm: " + ecpm);
        return ecpm;
    }
    public String getCurrentBannerEcpm() {
        String ecpm = mBanner.getEcpm();
        Log.d(TAG, "reward_ecpm: " + ecpm);
        return ecpm;
    }
}
