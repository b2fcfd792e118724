// Stand-in for Google's UMP consent SDK (not the real SDK): no network, no UI. Callbacks come on the
// main thread; the consent form, the first time it is required, is answered at once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!CONSENT_INFORMATION.obtained) {
                Log.i("UMP", "consent form shown and answered");
                CONSENT_INFORMATION.obtained = true;
            }
            listener.onConsentFormDismissed(null);
        });
    }
}
