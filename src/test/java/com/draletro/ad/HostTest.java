/*
 * Base for the Robolectric tests. Before each test it starts a fresh LogServer, points adlog.host
 * at it so that reports land there, and sets ANDROID_ID to device-1. After each test it stops the
 * server and clears the listed properties, so those settings do not leak into the next test.
 */
package com.draletro.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import logserver.LogServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs a log server stand-in that adlog.host points at, and gives the device an ANDROID_ID.
 */
public abstract class HostTest {
    protected LogServer server;

    @Before
    public void startLogServer() throws Exception {
        server = new LogServer();
        System.setProperty("adlog.host", server.host());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopLogServer() {
        server.stop();
        for (String key : new String[]{"adlog.host", "applovin.fill", "applovin.network", "applovin.revenue", "applovin.show", "ump.tcstring"}) {
            System.clearProperty(key);
        }
    }

    /** Runs the main looper's tasks that are due within the given seconds. */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static List<String> logs(String tag) {
        // Returns messages only, in logging order; Robolectric resets ShadowLog between tests, so
        // indexes count from this test's start.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
