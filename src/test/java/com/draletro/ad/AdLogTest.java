package com.draletro.ad;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import logserver.LogServer.Report;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLogTest extends HostTest {

    @Test
    public void logStreamReachesTheLogServer() throws Exception {
        LogStream.getInstance().init("app-1", "user-1");
        LogStream.getInstance().sendLog("inter_load_err", "unit_No Fill & more");

        Report report = server.take("inter_load_err");
        assertEquals("/sirius/log/event", report.path());
        assertEquals(Map.of("app", "app-1", "user_id", "user-1", "event", "inter_load_err", "value", "unit_No Fill & more"),
                report.params());
    }
}
