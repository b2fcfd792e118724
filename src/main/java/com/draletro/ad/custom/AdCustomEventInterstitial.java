/*
 * Loads and shows an interstitial for the custom-event mediation interface. requestInterstitialAd
 * stores the context and loads with serverParameter as the ad unit id. On success it keeps the ad,
 * reports it as loaded, and attaches a full-screen callback that maps dismissal to onAdClosed and
 * showing to onAdOpened. showInterstitial later shows the stored ad on the stored context, and
 * onDestroy drops the ad. onPause and onResume only log.
 */
package com.draletro.ad.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class AdCustomEventInterstitial implements CustomEventInterstitial {
    private static final String TAG = "admob_C_interstitial";

    /**
     * Context from the latest request, cast to Activity in showInterstitial; a context that is not
     * an Activity makes that cast throw ClassCastException.
     */
    private Context context;
    /**
     * Null until a load succeeds, and reset to null on a load failure or onDestroy.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle bundle) {
        Log.d(TAG, "requestBannerAd(): parameter: " + serverParameter);
        this.context = context;
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, serverParameter, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.i(TAG, "onAdLoaded: " + interstitialAd.getResponseInfo().toString());
                        // Stored before the listener hears onAdLoaded, so a showInterstitial call
                        // made from that callback finds the ad.
                        mInterstitialAd = interstitialAd;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.i(TAG, "onAdDismissedFullScreenContent");
                                        if (listener != null) {
                                            listener.onAdClosed();
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Show failures are only logged; nothing is forwarded to
                                        // the listener.
                                        Log.i(TAG, "onAdFailedToShowFullScreenContent: " + adError.toString());
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.i(TAG, "onAdShowedFullScreenContent");
                                        if (listener != null){
                                            listener.onAdOpened();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, "onAdFailedToLoad: " + loadAdError.toString());
                        // Clears any earlier ad, so after a failed load showInterstitial has
                        // nothing to show.
                        mInterstitialAd = null;
                        if (listener != null) {
                            listener.onAdFailedToLoad(loadAdError);
                        }
                    }
                });
    }

    @Override
    public void showInterstitial() {
        Log.d(TAG, "showInterstitial()");
        // Without a loaded ad this call does nothing, and no callback is sent.
        if (mInterstitialAd != null){
            mInterstitialAd.show((Activity)context);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Only drops the reference; nothing on the ad itself is released.
        mInterstitialAd = null;
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
    }
}
