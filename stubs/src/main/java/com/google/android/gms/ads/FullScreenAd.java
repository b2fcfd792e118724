// Stand-in for Google Mobile Ads (not the real SDK): what InterstitialAd and RewardedAd share, no
// network. A load fails when the ad unit id is empty; callbacks come on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static LoadAdError invalid(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty()
                ? new LoadAdError(1, "Invalid ad unit id", "com.google.android.gms.ads") : null;
    }

    protected static <T extends FullScreenAd> void deliver(T ad, AdLoadCallback<T> loadCallback) {
        post(() -> {
            LoadAdError error = invalid(ad.adUnitId);
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    /**
     * Returns a String here; Google's returns a ResponseInfo object.
     */
    public String getResponseInfo() {
        return "ResponseInfo{adUnitId=" + adUnitId + "}";
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad through to its dismissal; reward runs after the impression. */
    protected void present(Runnable reward) {
        // The callback is used with no null check, so showing needs setFullScreenContentCallback
        // first, which Google Mobile Ads does not require.
        post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            reward.run();
            callback.onAdDismissedFullScreenContent();
        });
    }
}
