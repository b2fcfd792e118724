// Stand-in for PubMatic OpenWrap (not the real SDK): keeps the settings it is given.
package com.pubmatic.sdk.common;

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
    }
}
