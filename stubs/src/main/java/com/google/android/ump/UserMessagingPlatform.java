// Stand-in for Google's UMP consent SDK (not the real SDK): no network, no UI. Callbacks come on the
// main thread. The consent form is required while the system property ump.tcstring (the TC string
// that the user's answer gives) is set and no TC string is stored; it is answered at once, and the
// answer is stored under IABTCF_TCString in the default shared preferences, as a consent SDK does.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

public class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            String answer = System.getProperty("ump.tcstring");
            if (answer != null && !preferences.contains("IABTCF_TCString")) {
                Log.i("UMP", "consent form shown and answered");
                // Only IABTCF_TCString is written; a real consent SDK also stores other IABTCF_
                // keys such as IABTCF_gdprApplies.
                preferences.edit().putString("IABTCF_TCString", answer).apply();
            }
            listener.onConsentFormDismissed(null);
        });
    }
}
