// Stand-in for Google Mobile Ads (not the real SDK).
package com.google.android.gms.ads;

public enum AdFormat {
    /**
     * Google's enum also has NATIVE and other formats.
     */
    BANNER, INTERSTITIAL, REWARDED
}
