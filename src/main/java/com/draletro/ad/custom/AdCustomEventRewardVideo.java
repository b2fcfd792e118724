/*
 * Acts as a mediation adapter that serves rewarded ads through the Google Mobile Ads SDK.
 * initialize requires an Activity context and at least one rewarded configuration; it collects
 * each "parameter" server value and keeps the Activity. loadRewardedAd reads the same key from its
 * own configuration and loads a RewardedAd. On success it hands this object to the mediation
 * callback and keeps the returned MediationRewardedAdCallback, which receives the full-screen
 * events. showAd plays the ad on the Activity kept by initialize and reports completion and the
 * reward from the earned-reward listener.
 */
package com.draletro.ad.custom;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class AdCustomEventRewardVideo extends Adapter implements MediationRewardedAd {
    private static final String TAG = "admob_C_reward";
    /**
     * Server-parameter key read both in initialize and in loadRewardedAd.
     */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";

    private RewardedAd mRewardedAd = null;

    /**
     * Set only when a load succeeds; the full-screen callbacks and showAd all report through it.
     */
    private MediationRewardedAdCallback mRewardedAdCallback;
    /**
     * Set only when initialize succeeds; showAd uses this Activity, not the context it is given.
     */
    private Activity mActivity = null;
    /**
     * initialize only checks that this list is non-empty. Loading takes its unit id from the load
     * configuration, and the list is never cleared, so repeated initialize calls add to it.
     */
    private List<String> mAdUnitIDs = new ArrayList<>();

    @Override
    public VersionInfo getSDKVersionInfo() {
        Log.d(TAG, "getSDKVersionInfo()");
        return null;
    }

    @Override
    public VersionInfo getVersionInfo() {
        Log.d(TAG, "getVersionInfo()");
        return null;
    }

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> configurations) {
        Log.d(TAG, "initialize()");
        // Fails early, before any state is stored.
        if (!(context instanceof Activity)) {
            initializationCompleteCallback.onInitializationFailed("SDK requires an Activity context to initialize");
            return;
        }

        for (MediationConfiguration configuration : configurations) {
            if (configuration.getFormat() == AdFormat.REWARDED) {
                // Bundle.getString returns null when the key is absent, and that null is still
                // added, so it counts toward the non-empty check.
                mAdUnitIDs.add(configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            }
        }

        if (mAdUnitIDs.isEmpty()) {
            initializationCompleteCallback.onInitializationFailed("SDK requires UnitID to initialize");
            return;
        }

        // The Activity is kept only after both checks pass.
        mActivity = (Activity) context;
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                               final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
                                       mediationAdLoadCallback) {
        String serverParameter = mediationRewardedAdConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);

        Log.d(TAG, "loadRewardedAd(): " + serverParameter);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The load uses the configuration's context, while showing uses mActivity from initialize.
        RewardedAd.load(mediationRewardedAdConfiguration.getContext(), serverParameter, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        Log.i(TAG, "onAdLoaded: " + rewardedAd.getResponseInfo().toString());
                        mRewardedAd = rewardedAd;
                        // onSuccess returns the callback that every full-screen event below uses,
                        // so it must be stored before those events can fire.
                        mRewardedAdCallback = mediationAdLoadCallback.onSuccess(AdCustomEventRewardVideo.this);

                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.e(TAG, "onAdFailedToShowFullScreenContent: " + adError.toString());
                                mRewardedAdCallback.onAdFailedToShow(adError);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.i(TAG, "onAdShowedFullScreenContent");
                                // Opened is reported before video start, the order mediation
                                // expects for a rewarded ad that begins playing.
                                mRewardedAdCallback.onAdOpened();
                                mRewardedAdCallback.onVideoStart();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.i(TAG, "onAdDismissedFullScreenContent");
                                mRewardedAdCallback.onAdClosed();
                            }

                            @Override
                            public void onAdImpression() {
                                Log.i(TAG, "onAdImpression");
                                // Video completion is reported with the reward, through the show
                                // listener.
                                mRewardedAdCallback.reportAdImpression();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(TAG, "onAdFailedToLoad: " + loadAdError.toString());
                        // The load error goes unchanged to mediation; mRewardedAd keeps any ad
                        // from an earlier successful load.
                        mediationAdLoadCallback.onFailure(loadAdError);
                    }
                });

    }

    @Override
    public void showAd(Context context) {
        Log.d(TAG, "showAd()");
        if (mRewardedAd != null) {
            // The earned reward completes the video and is passed through unchanged to the
            // mediation callback.
            mRewardedAd.show(mActivity, rewardItem -> {
                mRewardedAdCallback.onVideoComplete();
                mRewardedAdCallback.onUserEarnedReward(rewardItem);
            });
        } else {
            // Built locally with code 1 and the SDK's domain, since no SDK error exists for this
            // case.
            AdError adError = new AdError(1, "Ad is unavailable to show.",
                    "com.google.android.gms.ads");
            mRewardedAdCallback.onAdFailedToShow(adError);
        }
    }
}
