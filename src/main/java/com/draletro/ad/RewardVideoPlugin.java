/*
 * Wraps one AppLovin MAX rewarded ad for a Unity game. The constructor creates the ad and attaches
 * its listeners, load() records a unit id and starts loading, and show() displays the ad only when
 * it is ready. The listeners reload after a close or a display failure, and retry failed loads
 * with capped exponential backoff. Close, display-failure and reward events are sent as JSON to
 * the Unity object "Main Camera". Revenue callbacks update the value returned by getEcpm and log
 * an ad_impression event to Firebase Analytics.
 */
package com.draletro.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RewardVideoPlugin {

    private final MaxRewardedAd mRewardedAd;

    private static final String TAG = "admob_RewardVideo";
    private static final String OBJ = "Main Camera";

    /**
     * The id passed to load() is kept only for the "id" field of Unity messages; the ad itself
     * uses the unit id given at construction. Until load() runs this stays null, and
     * JSONObject.put with a null value removes the key, so "id" is then left out.
     */
    private String mUnitId = null;
    /**
     * Last impression revenue scaled to eCPM, starting at 0.0 before any revenue callback.
     */
    private double mValue = 0.0;

    /**
     * Counts consecutive load failures to set the backoff exponent; a successful load resets it to
     * 0.
     */
    private int retryAttempt;
    private Activity activity;

    public RewardVideoPlugin(Activity activity) {
        this.activity = activity;
        mRewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_AD_UNIT_ID", activity);

        mRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.d(TAG, "onAdLoaded: " + maxAd.getAdUnitId() + " " + maxAd.getNetworkName());
                // 恢复重连次数
                retryAttempt = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Log.d(TAG, "onAdHidden: " + maxAd.getAdUnitId() + " " + maxAd.getNetworkName());
                // Starts the next load as soon as the ad closes, so another ad can be ready for
                // the next show().
                mRewardedAd.loadAd();
                logBQEvent("onAdClosed", maxAd.getAdUnitId(), maxAd.getNetworkName());
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.d(TAG, "onAdLoadFailed: " + adUnitId + " " + error.getMessage());
                // 失败后指数退避重连，最长间隔64秒
                retryAttempt++;

                // The delay is 2^min(6, attempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8
                // s, and attempt 6 or later waits the 64 s cap.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                // new Handler() binds to the calling thread's Looper, so this callback must arrive
                // on a thread that has one.
                new Handler().postDelayed(mRewardedAd::loadAd, delayMillis);

                LogStream.getInstance().sendLog("reward_load_err", adUnitId + "_" + error.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                Log.d(TAG, "onAdLoadFailed: " + maxAd.getAdUnitId() + " " + maxAd.getNetworkName() + " " + error.getMessage());
                // Reloads after a failed display, because the failed ad cannot be shown again.
                mRewardedAd.loadAd();
                logBQEvent("onAdFailedToDisplay", maxAd.getAdUnitId(), maxAd.getNetworkName());
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {

            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                // Only the event name and ids reach Unity; the MaxReward amount and label are not
                // passed on.
                logBQEvent("onUserEarnedReward", maxAd.getAdUnitId(), maxAd.getNetworkName());
            }
        });

        mRewardedAd.setRevenueListener(ad -> {
            Log.d(TAG, "MaxAdRevenueListener: " + ad.getAdUnitId() + " " + ad.getNetworkName());
            double revenue = ad.getRevenue();
            // Only the eCPM value is clamped to zero; Firebase receives the raw ad.getRevenue()
            // below.
            if (revenue < 0) {
                revenue = 0.0d;
            }
            // Per-impression revenue times 1000 gives eCPM; for example, 0.0025 becomes 2.5, which
            // getEcpm returns as "2.5000".
            mValue = revenue * 1000;
            ReportToFirebase(ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().toString(), ad.getRevenue());
        });
    }

    public void load(final String adUnitId) {
        Log.i(TAG, "load: " + adUnitId);
        mUnitId = adUnitId;
        mRewardedAd.loadAd();
    }

    public boolean isReady() {
        return mRewardedAd.isReady();
    }

    /**
     * When no ad is ready, this only logs, and Unity receives no callback.
     */
    public void show() {
        if (mRewardedAd.isReady()) {
            Log.i(TAG, "show");
            mRewardedAd.showAd();
        } else {
            Log.e(TAG, "show: exception");
        }
    }

    /**
     * Locale.ENGLISH keeps the decimal separator a dot on every device locale.
     */
    public synchronized String getEcpm() {
        return String.format(Locale.ENGLISH, "%.4f", mValue);
    }

    /**
     * functionName is the Unity method invoked on OBJ. videoId is the unit id reported by MAX, and
     * "id" is the one stored by load(). Any failure is caught and only printed.
     */
    private void logBQEvent(final String functionName, final String videoId, final String platform) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("adType", "rewardVideo");
            jsonObject.put("platform", platform);
            jsonObject.put("id", mUnitId);
            jsonObject.put("videoId", videoId);
            UnityPlayer.UnitySendMessage(OBJ, functionName, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the standard ad_impression event with a fixed "AppLovin" platform and USD currency; any
     * exception is caught and printed.
     */
    private void ReportToFirebase(String platform, String unit_name, String ad_format, double value) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle params = new Bundle();
            params.putString("ad_platform", "AppLovin");
            params.putString("ad_source", platform);
            params.putString("ad_format", ad_format);
            params.putString("ad_unit_name", unit_name);
            params.putString("currency", "USD");
            params.putDouble("value", value);
            firebaseAnalytics.logEvent("ad_impression", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
