/*
 * Ints sent as ad_source; PlacementIDUtilsTest expects each network name to map to its own value
 * here and unknown names to map to AD_SRC_APPLOVIN.
 */
package com.draletro.ad.constant;

/**
 * Ids of the ad sources, as the log server receives them in ad_source.
 */
public class Const {
    public static final int AD_SRC_APPLOVIN = 1;
    public static final int AD_SRC_ADMOB = 2;
    public static final int AD_SRC_FACEBOOK = 3;
    public static final int AD_SRC_VUNGLE = 4;
    public static final int AD_SRC_ADCOLONY = 5;
    public static final int AD_SRC_IRONSOURCE = 6;
    public static final int AD_SRC_UNITY = 7;
    public static final int AD_SRC_CHARTBOOST = 8;
}
