/*
 * Checks both report paths against the LogServer that HostTest starts. logShowFail lands on
 * /sirius/log/aderr with its null arguments arriving as empty values, and LogStream.sendLog lands
 * on /sirius/log/event with its four params unchanged.
 */
package com.draletro.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Map;

import logserver.LogServer.Report;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLogTest extends HostTest {

    @Test
    public void showFailReachesTheLogServerWithNullFieldsEmpty() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AdLog(activity).logShowFail("interstitial", null, "unit-1", null, "204", null);

        Report report = server.take("showfail");
        assertEquals("/sirius/log/aderr", report.path());
        // AdLog fills in bundle, version and android_id; device-1 is the ANDROID_ID that HostTest
        // sets.
        assertEquals(Map.of("bundle", "com.draletro.ad", "version", "1.0", "android_id", "device-1",
                "type", "interstitial", "platform", "", "id", "unit-1", "sub_id", "", "code", "204", "msg", ""),
                without(report.params(), "event", "advertising_id"));
    }

    @Test
    public void logStreamReachesTheLogServer() throws Exception {
        // LogStream is a singleton, so this init stays in effect for whatever runs later in the
        // process.
        LogStream.getInstance().init("app-1", "user-1");
        // The spaces and the ampersand in the value come back intact, so the URL encoding
        // round-trips.
        LogStream.getInstance().sendLog("inter_load_err", "unit_No Fill & more");

        Report report = server.take("inter_load_err");
        assertEquals("/sirius/log/event", report.path());
        assertEquals(Map.of("app", "app-1", "user_id", "user-1", "event", "inter_load_err", "value", "unit_No Fill & more"),
                report.params());
    }

    /**
     * Removes the keys from the map in place and returns that same map.
     */
    static Map<String, String> without(Map<String, String> params, String... keys) {
        for (String key : keys) {
            params.remove(key);
        }
        return params;
    }
}
