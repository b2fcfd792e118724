// Stand-in for the AppLovin MAX SDK (not the real SDK): a banner view, no network. Callbacks come on
// the main thread; each filled load (MaxAd.fill) is also paid; auto refresh reloads every 30 s.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends View {
    private static final long REFRESH_MILLIS = 30_000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
            main.postDelayed(this, REFRESH_MILLIS);
        }
    };

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /** The stand-in has no use for extra parameters. */
    public void setExtraParameter(String key, String value) {
    }

    public void loadAd() {
        main.post(() -> {
            MaxAd ad = MaxAd.fill(adUnitId, "BANNER");
            if (ad == null) {
                listener.onAdLoadFailed(adUnitId, new MaxError("No Fill"));
                return;
            }
            listener.onAdLoaded(ad);
            revenueListener.onAdRevenuePaid(ad);
        });
    }

    /**
     * Here refresh runs only after this call and first fires 30 s later; in the SDK a loaded
     * banner refreshes on its own by default.
     */
    public void startAutoRefresh() {
        main.removeCallbacks(refresh);
        main.postDelayed(refresh, REFRESH_MILLIS);
    }

    public void stopAutoRefresh() {
        main.removeCallbacks(refresh);
    }

    /**
     * Here destroy only stops the refresh; the SDK's destroy also releases the view's resources.
     */
    public void destroy() {
        stopAutoRefresh();
    }
}
