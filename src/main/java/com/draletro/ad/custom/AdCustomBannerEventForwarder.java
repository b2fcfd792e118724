/*
 * Relays Google Mobile Ads banner events to a custom-event banner listener, logging each one
 * first. Every forward is skipped when the listener is null.
 */
package com.draletro.ad.custom;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class AdCustomBannerEventForwarder extends AdListener {
    private static final String TAG = "admob_C_banner";

    private final CustomEventBannerListener mBannerListener;

    private final AdView mAdView;

    public AdCustomBannerEventForwarder(CustomEventBannerListener listener, AdView adView) {
        mBannerListener = listener;
        mAdView = adView;
    }

    @Override
    public void onAdClosed() {
        Log.d(TAG, "onAdClosed()");
        if (mBannerListener != null) {
            mBannerListener.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Domain, code and message are logged separately so that load failures can be told apart
        // in logcat.
        Log.d(TAG, "onAdFailedToLoad(LoadAdError loadAdError): domain: " + adError.getDomain()
                + ", code: " + adError.getCode()
                + ", msg: " + adError.getMessage());
        if (mBannerListener != null) {
            // The LoadAdError is passed through unchanged, so mediation sees the original domain
            // and code.
            mBannerListener.onAdFailedToLoad(adError);
        }
    }

    @Override
    public void onAdOpened() {
        Log.d(TAG, "onAdOpened()");
        if (mBannerListener != null) {
            mBannerListener.onAdOpened();
        }
    }

    @Override
    public void onAdLoaded() {
        Log.d(TAG, "onAdLoaded()");
        if (mBannerListener != null) {
            // Hands over the AdView this forwarder was built with, so mediation receives the view
            // it must display.
            mBannerListener.onAdLoaded(mAdView);
        }
    }

    @Override
    public void onAdClicked() {
        // Only this event also runs the base AdListener handler before forwarding.
        super.onAdClicked();
        Log.d(TAG, "onAdClicked()");
        if (mBannerListener != null) {
            mBannerListener.onAdClicked();
        }
    }
}
