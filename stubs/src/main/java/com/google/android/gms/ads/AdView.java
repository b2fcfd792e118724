// Stand-in for Google Mobile Ads (not the real SDK): a banner view, no network. A load fails when
// the ad unit id is empty; a click opens the ad and coming back closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "GoogleMobileAds";

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            adListener.onAdClicked();
            adListener.onAdOpened();
            adListener.onAdClosed();
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Google's AdView throws when the ad size or ad unit id is unset; this stub ignores the size
     * and reports a missing id as a load failure.
     */
    public void loadAd(AdRequest request) {
        FullScreenAd.post(() -> {
            LoadAdError error = FullScreenAd.invalid(adUnitId);
            if (error != null) {
                adListener.onAdFailedToLoad(error);
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
        Log.i(TAG, "AdView paused: " + adUnitId);
    }

    public void resume() {
        Log.i(TAG, "AdView resumed: " + adUnitId);
    }

    public void destroy() {
        Log.i(TAG, "AdView destroyed: " + adUnitId);
    }
}
