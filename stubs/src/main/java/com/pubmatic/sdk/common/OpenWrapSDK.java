// Stand-in for PubMatic OpenWrap (not the real SDK): keeps the settings it is given and writes the
// GDPR consent to the log (tag OpenWrap).
package com.pubmatic.sdk.common;

import android.util.Log;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    private static POBApplicationInfo applicationInfo;
    private static boolean gdprEnabled;
    private static String gdprConsent;

    public static void setApplicationInfo(POBApplicationInfo applicationInfo) {
        OpenWrapSDK.applicationInfo = applicationInfo;
    }

    public static void setGDPREnabled(boolean gdprEnabled) {
        OpenWrapSDK.gdprEnabled = gdprEnabled;
    }

    public static void setGDPRConsent(String gdprConsent) {
        OpenWrapSDK.gdprConsent = gdprConsent;
        Log.i("OpenWrap", "GDPR consent: " + gdprConsent);
    }
}
