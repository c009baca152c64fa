/*
 * Checks the splash screen. It clears the badge count and moves on to MainActivity even when the
 * server cannot be reached. It copies the server's settings into Config only from a successful
 * answer that matches this app. The second test feeds settings through AppServer.settings and
 * stops the server in a finally block, so the changed settings never outlive it.
 */
package com.kr.jpfreeunse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.AppServer;

public class IntroActivityTest extends AppCase {

    @Test
    public void withNoServerItResetsTheBadgeAndOpensMain() throws Exception {
        // With the server stopped the request fails. Even so, badger_count goes from 7 to 0 and
        // MainActivity is started.
        AppServer.stop();
        SharedPreference.putSharedPreference(app, "badger_count", 7);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        until(intro::isFinishing);
        assertEquals(0, SharedPreference.getIntSharedPreference(app, "badger_count"));
        assertNotNull(nextStarted(MainActivity.class));
    }

    @Test
    public void appliesTheServerSettingsOnlyOnSuccess() throws Exception {
        // Settings are strings here. "9", "true" and "3" become ACD_UID, isBanner and
        // ALERT_MAX_TOTAL, with the latter two parsed to a boolean and an int.
        AppServer.settings.setProperty("acd_uid", "9");
        AppServer.settings.setProperty("ad_banner", "true");
        AppServer.settings.setProperty("alert_max_total", "3");
        try {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            until(intro::isFinishing);
            assertEquals("9", Config.ACD_UID);
            assertTrue(Config.isBanner);
            assertFalse(Config.isAd);
            assertEquals(3, Config.ALERT_MAX_TOTAL);
            assertEquals(AppServer.settings.getProperty("admob_banner"), Config.ADMOB_BANNER);
            assertNotNull(nextStarted(MainActivity.class));

            // The reply now names a different package, so the app skips the settings. The isBanner
            // reset just before survives, and MainActivity still opens.
            AppServer.settings.setProperty("package", "com.example.other");
            Config.isBanner = false;
            intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            until(intro::isFinishing);
            assertFalse(Config.isBanner);
            assertNotNull(nextStarted(MainActivity.class));
        } finally {
            AppServer.stop();
        }
    }
}
