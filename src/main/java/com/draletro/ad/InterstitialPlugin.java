/*
 * Loads and shows one AppLovin MAX interstitial and keeps the next one loading. A failed load
 * retries after an exponential delay, and a hidden ad or a failed display starts a fresh load, so
 * after the first load call the ad reloads by itself. Display and close events go to Unity as
 * method names, and load failures go to LogStream. Each revenue event updates the eCPM and is
 * logged to Firebase.
 */
package com.draletro.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class InterstitialPlugin {

    private final static String TAG = "admob_Interstitial";

    private static final String OBJ = "Main Camera";

    private static final String TYPE = "interstitial";

    private final MaxInterstitialAd mInterstitialAd;

    /**
     * Counts consecutive failed loads and drives the backoff; a successful load resets it to 0.
     */
    private int retryAttempt;

    private double mValue = 0;

    private String mUnitId = null;

    private Activity activity;



    public InterstitialPlugin(Activity activity) {
        this.activity = activity;
        mInterstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", activity);
        mInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d(TAG, "onAdLoaded: " + ad.getAdUnitId() + " " + ad.getNetworkName());
                retryAttempt = 0;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.d(TAG, "onAdLoadFailed: " + adUnitId + " " + error.getMessage());
                retryAttempt++;
                // The delay is 2^min(6, retryAttempt) seconds: attempts 1, 2 and 3 wait 2, 4 and 8
                // s, and from the sixth attempt on every retry waits 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                // new Handler() binds to the Looper of the thread running this callback, so the
                // retry runs on that thread.
                new Handler().postDelayed(() -> mInterstitialAd.loadAd(), delayMillis);
                LogStream.getInstance().sendLog("inter_load_err", adUnitId + "_" + error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.d(TAG, "onAdDisplayed: " + ad.getAdUnitId() + " " + ad.getNetworkName());
                logBQEvent("onAdDisplayed", ad.getAdUnitId(), ad.getNetworkName());
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.d(TAG, "onAdHidden: " + ad.getAdUnitId() + " " + ad.getNetworkName());
                // Loading again as soon as the ad closes keeps a next interstitial coming, and the
                // Unity side then gets onAdClosed.
                mInterstitialAd.loadAd();
                logBQEvent("onAdClosed", ad.getAdUnitId(), ad.getNetworkName());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.d(TAG, "onAdDisplayFailed: " + ad.getAdUnitId() + " " + ad.getNetworkName() + " " + error.getMessage());
                // A failed display also starts a new load, with no Unity message.
                mInterstitialAd.loadAd();
            }
        });
        mInterstitialAd.setRevenueListener(ad -> {
            Log.d(TAG, "MaxAdRevenueListener: " + ad.getAdUnitId() + " " + ad.getNetworkName());
            double value = ad.getRevenue();
            // Negative revenue gives an eCPM of 0, while Firebase receives ad.getRevenue() as
            // reported; unlike the banner, no AdLog report is sent.
            if (value < 0.00) {
                value = 0;
            }
            mValue = value * 1000;
            ReportToFirebase(ad.getNetworkName(), ad.getFormat().toString(), ad.getAdUnitId(), ad.getRevenue());
        });
    }


    public boolean isReady() {

        return mInterstitialAd.isReady();
    }

    public void load(String adId) {
        Log.i(TAG, "load: " + adId);
        // mUnitId only feeds the id field of Unity messages; loadAd loads the unit given to the
        // MaxInterstitialAd constructor.
        mUnitId = adId;
        mInterstitialAd.loadAd();
    }

    public void show() {
        // show never starts a load itself; when the ad is not ready it only logs, and the
        // listener's reload cycle keeps trying.
        if (mInterstitialAd.isReady()) {
            Log.i(TAG, "show");
            mInterstitialAd.showAd();
        } else {
            Log.e(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    public synchronized String getEcpm() {
        return String.format(Locale.ENGLISH, "%.4f", mValue);
    }

    private void logBQEvent(String event, String videoId, String network) {
        try {
            JSONObject object = new JSONObject();
            object.put("adType", TYPE);
            object.put("platform", network);
            object.put("id", mUnitId);
            object.put("videoId", videoId);
            // The event string is the Unity method invoked on OBJ, either onAdDisplayed or
            // onAdClosed.
            UnityPlayer.UnitySendMessage(OBJ, event, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ReportToFirebase(String network, String format, String unitId, double revenue) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle params = new Bundle();
            params.putString("ad_platform", "AppLovin");
            params.putString("ad_source", network);
            params.putString("ad_format", format);
            params.putString("ad_unit_name", unitId);
            params.putString("currency", "USD");
            params.putDouble("value", revenue);
            firebaseAnalytics.logEvent("ad_impression", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
