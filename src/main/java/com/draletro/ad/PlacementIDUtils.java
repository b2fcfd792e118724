/*
 * Maps an ad network name, matched case-insensitively, to one of the Const AD_SRC_ codes. Any name
 * not listed here falls through to the AppLovin code, and that includes "applovin" itself.
 */
package com.draletro.ad;

import com.draletro.ad.constant.Const;

public class PlacementIDUtils {
    public static int getAdSrouceValue(String source)
    {
        // A null source throws a NullPointerException from toLowerCase before the switch runs.
        switch (source.toLowerCase())
        {
            case "vungle":

                return Const.AD_SRC_VUNGLE;
            case "adcolony":
                return Const.AD_SRC_ADCOLONY;
            case "admob":
                return Const.AD_SRC_ADMOB;
            case "facebook":
                return Const.AD_SRC_FACEBOOK;
            case "ironsource":
                return Const.AD_SRC_IRONSOURCE;
            case "unity":
                return Const.AD_SRC_UNITY;
            case "chartboost":
                return Const.AD_SRC_CHARTBOOST;
            // Unknown, misspelled or empty names all land here rather than failing.
            default:
                return Const.AD_SRC_APPLOVIN;
        }
    }
}
