/*
 * Manages one AppLovin MAX banner view that is attached to and detached from a given parent. load
 * sets a 50 dp bottom-aligned layout and requests an ad. show and hide add or remove the view and
 * toggle auto refresh, treating whether the view has a parent as the shown state. Each loaded ad
 * reaches Unity as an onAdLoaded message. Each revenue event updates the eCPM kept for getEcpm, is
 * queued through AdLog and is logged to Firebase. onDestroy releases the view and stops the AdLog
 * sender.
 */
package com.draletro.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

import org.json.JSONObject;

public class BannerPlugin {
    private static final String TAG = "admob_Banner";
    private MaxAdView mAdView;
    private final ViewGroup mParent;
    /**
     * Each banner owns its own AdLog and that log's sender thread, which onDestroy stops.
     */
    private final AdLog adLog;
    private final Activity activity;
    /**
     * Last revenue times 1000, read by getEcpm; it stays 0 until the first revenue event.
     */
    private double mValue = 0;
    private String mUnitId = null;

    public BannerPlugin(Activity activity, ViewGroup parent) {
        mParent = parent;
        adLog = new AdLog(activity);
        this.activity = activity;
        mAdView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", activity);
        MaxAdViewAdListener listener = new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d(TAG, "onAdLoaded(): " + ad.getAdUnitId() + " " + ad.getNetworkName());
                // The ad's unit id goes into the videoId field, while mUnitId from load goes into
                // id.
                logBQEvent(ad.getAdUnitId(), ad.getNetworkName());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.d(TAG, "onAdLoaded(): " + adUnitId + " " + error.getMessage());

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }
        };
        mAdView.setListener(listener);
        MaxAdRevenueListener adRevenueListener = ad -> {
            Log.d(TAG, "MaxAdRevenueListener: " + ad.getAdUnitId() + " " + ad.getNetworkName());
            double value = ad.getRevenue();
            // Negative revenue becomes 0 for the eCPM and the AdLog report, while Firebase
            // receives ad.getRevenue() as reported. For a revenue of 0.00213, mValue is 2.13,
            // getEcpm gives "2.1300" and AdLog is sent "0.0021".
            if (value < 0.00) {
                value = 0;
            }
            mValue = value * 1000;
            adLog.logBannerShow(PlacementIDUtils.getAdSrouceValue(ad.getNetworkName()), ad.getAdUnitId(), String.format(Locale.ENGLISH, "%.4f", value), "USD");
            ReportToFirebase(ad.getNetworkName(), ad.getFormat().toString(), ad.getAdUnitId(), ad.getRevenue());
        };
        mAdView.setRevenueListener(adRevenueListener);
    }

    public boolean isReady() {

        return true;
    }

    public void load(String adId) {
        Log.i(TAG, "load: " + adId);
        mUnitId = adId;
        // 50 dp converted to this device's pixels, for example 150 px at a density of 3.0.
        int heightPx = AppLovinSdkUtils.dpToPx(activity, 50);
        Log.d(TAG, "load size: " + heightPx);
        // Full width, bottom-aligned and centered; these rules take effect only when the parent
        // lays out RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdView.setLayoutParams(layoutParams);
        mAdView.setExtraParameter("adaptive_banner", "true");
        mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        // This only requests an ad; nothing appears until show adds the view to mParent.
        mAdView.loadAd();
    }

    /**
     * Pause stops a shown banner's auto refresh and resume restarts it. Both do nothing when the
     * banner is hidden or destroyed.
     */
    public void onPause() {
        if (mAdView != null && mAdView.getParent() != null) {
            mAdView.stopAutoRefresh();
        }
    }

    public void onResume() {
        if (mAdView != null && mAdView.getParent() != null) {
            mAdView.startAutoRefresh();
        }
    }

    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
            // Nulling the view makes later show, hide, pause and resume calls do nothing.
            mAdView = null;
        }
        adLog.destroy();
    }

    public void show() {
        // A null parent marks the hidden state, so repeated show calls add the view only once.
        if (mAdView != null && mAdView.getParent() == null) {
            Log.d(TAG, "show()");
            mParent.addView(mAdView);
            mAdView.startAutoRefresh();
        }
    }

    public void hide() {
        if (mAdView != null && mAdView.getParent() != null) {
            Log.d(TAG, "hide()");
            mParent.removeView(mAdView);
            mAdView.stopAutoRefresh();
        }
    }

    public synchronized String getEcpm() {
        // Locale.ENGLISH keeps a dot as the decimal separator, so 2.13 formats as "2.1300" in any
        // device locale.
        return String.format(Locale.ENGLISH, "%.4f", mValue);
    }

    private void logBQEvent(String videoId, String network) {
        try {
            JSONObject object = new JSONObject();
            object.put("adType", "banner");
            object.put("platform", network);
            object.put("id", mUnitId);
            object.put("videoId", videoId);
            // Calls the method onAdLoaded on the Unity object named "Main Camera", passing the
            // JSON as its string argument.
            UnityPlayer.UnitySendMessage("Main Camera", "onAdLoaded", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs each paid impression as an ad_impression event with revenue in USD; any failure is
     * printed and dropped.
     */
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
