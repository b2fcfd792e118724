// Stand-in for the AppLovin MAX SDK (not the real SDK): a filled ad.
package com.applovin.mediation;

/**
 * A class here with a static fill; the SDK's MaxAd is an interface, and its getFormat returns a
 * MaxAdFormat, not a String.
 */
public class MaxAd {
    private final String adUnitId;
    private final String format;
    private final String networkName;
    private final double revenue;

    private MaxAd(String adUnitId, String format, String networkName, double revenue) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.networkName = networkName;
        this.revenue = revenue;
    }

    /**
     * A load's result, read from system properties at load time: applovin.fill=false gives no
     * fill (null); applovin.network (default AppLovin) and applovin.revenue (default 0.0021)
     * describe the fill.
     */
    public static MaxAd fill(String adUnitId, String format) {
        if (!Boolean.parseBoolean(System.getProperty("applovin.fill", "true"))) {
            return null;
        }
        return new MaxAd(adUnitId, format, System.getProperty("applovin.network", "AppLovin"),
                Double.parseDouble(System.getProperty("applovin.revenue", "0.0021")));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getFormat() {
        return format;
    }

    public String getNetworkName() {
        return networkName;
    }

    public double getRevenue() {
        return revenue;
    }
}
