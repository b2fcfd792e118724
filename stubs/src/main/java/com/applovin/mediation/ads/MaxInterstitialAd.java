// Stand-in for the AppLovin MAX SDK (not the real SDK): a full-screen ad, no network. Callbacks come
// on the main thread; a load fills as MaxAd.fill says; applovin.show=fail makes a display fail.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxInterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final String format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;

    /**
     * The activity is ignored here; the MAX SDK keeps it and shows the ad over it.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this(adUnitId, "INTER");
    }

    MaxInterstitialAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ad != null;
    }

    public void loadAd() {
        main.post(() -> {
            ad = MaxAd.fill(adUnitId, format);
            if (ad == null) {
                listener.onAdLoadFailed(adUnitId, new MaxError("No Fill"));
            } else {
                listener.onAdLoaded(ad);
            }
        });
    }

    /** Plays the loaded ad through to its close; a rewarded listener also hears the video and reward. */
    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        main.post(() -> {
            if ("fail".equals(System.getProperty("applovin.show"))) {
                listener.onAdDisplayFailed(shown, new MaxError("Display failed"));
                return;
            }
            listener.onAdDisplayed(shown);
            // The revenue listener is called with no null check, so showAd needs
            // setRevenueListener first; the MAX SDK works without one.
            revenueListener.onAdRevenuePaid(shown);
            if (listener instanceof MaxRewardedAdListener) {
                MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
                rewardedListener.onRewardedVideoStarted(shown);
                rewardedListener.onRewardedVideoCompleted(shown);
                rewardedListener.onUserRewarded(shown, new MaxReward());
            }
            listener.onAdHidden(shown);
        });
    }
}
