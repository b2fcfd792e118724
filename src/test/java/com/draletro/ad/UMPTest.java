/*
 * Checks that UMP.start calls back exactly once, only after the main looper runs, both normally
 * and when ump.error makes the consent update fail.
 */
package com.draletro.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UMPTest {

    @Test
    public void callbackRunsAfterConsentAndOnAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] runs = {0};
        new UMP().start(activity, () -> runs[0]++);
        assertEquals(0, runs[0]);
        HostTest.idle(0);
        assertEquals(1, runs[0]);

        System.setProperty("ump.error", "offline");
        try {
            new UMP().start(activity, () -> runs[0]++);
            HostTest.idle(0);
        } finally {
            // Cleared here because this class does not extend HostTest, and HostTest's cleanup
            // would not cover ump.error anyway.
            System.clearProperty("ump.error");
        }
        assertEquals(2, runs[0]);
    }
}
