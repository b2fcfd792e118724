/*
 * Pins PlacementIDUtils.getAdSrouceValue as a plain JUnit test: names in any letter case map to
 * their Const ids, and a name it does not know maps to AD_SRC_APPLOVIN.
 */
package com.draletro.ad;

import static org.junit.Assert.assertEquals;

import com.draletro.ad.constant.Const;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

public class PlacementIDUtilsTest {

    @Test
    public void networkNamesMapToDistinctIdsInAnyCase() {
        List<Integer> ids = Stream.of("Vungle", "ADCOLONY", "admob", "Facebook", "IronSource", "unity", "Chartboost", "AppLovin")
                .map(PlacementIDUtils::getAdSrouceValue).collect(Collectors.toList());
        assertEquals(List.of(Const.AD_SRC_VUNGLE, Const.AD_SRC_ADCOLONY, Const.AD_SRC_ADMOB, Const.AD_SRC_FACEBOOK,
                Const.AD_SRC_IRONSOURCE, Const.AD_SRC_UNITY, Const.AD_SRC_CHARTBOOST, Const.AD_SRC_APPLOVIN), ids);
        // Eight distinct ids means no two names share a value.
        assertEquals(8, ids.stream().distinct().count());
    }

    @Test
    public void anUnknownNetworkMapsToAppLovin() {
        assertEquals(Const.AD_SRC_APPLOVIN, PlacementIDUtils.getAdSrouceValue("Mintegral"));
    }
}
