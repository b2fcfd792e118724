/*
 * Serves a banner through the custom-event mediation interface by building a new AdView for each
 * request. The AdView uses serverParameter as its ad unit id and routes its events through
 * AdCustomBannerEventForwarder. The lifecycle methods destroy, pause or resume the view from the
 * latest request, and do nothing before the first request.
 */
package com.draletro.ad.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class AdCustomEventBanner implements CustomEventBanner {
    private static final String TAG = "admob_C_banner";

    /**
     * Holds only the newest view; a later request replaces this reference, and only that view is
     * reached by onDestroy, onPause and onResume.
     */
    private AdView mAdView;
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void requestBannerAd(Context context,
                                CustomEventBannerListener listener, String serverParameter,
                                AdSize size, MediationAdRequest mediationAdRequest,
                                Bundle mediationExtras) {
        Log.d(TAG, "requestBannerAd(): parameter: " + serverParameter +
                ", size(" + size.getWidth() + ", " + size.getHeight() + ")");
        // Built on the mediation-supplied context, with the requested size copied from size.
        mAdView = new AdView(context);
        mAdView.setAdUnitId(serverParameter);
        mAdView.setAdSize(size);
        mAdView.setAdListener(new AdCustomBannerEventForwarder(listener, mAdView));
        // The mediationAdRequest and mediationExtras arguments are not applied; a plain request is
        // built instead.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
