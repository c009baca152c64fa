/*
 * Checks the ad paths against the stub server. The splash shows its interstitial or moves on to
 * MainActivity when the ad fails. The banner appears only with its flag. Back opens the native
 * exit dialog with a new ad each time, or MainDialog when native ads are off. Config's static
 * flags are set directly where a test needs MainActivity to see them.
 */
package com.kr.jpfreeunse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.AppServer;

public class AdsTest extends AppCase {

    @Test
    public void splashShowsTheInterstitialAfterTwoTicksOrMovesOnWhenItFails() throws Exception {
        // Turning ad on in the stub settings makes the splash wait for an interstitial.
        AppServer.settings.setProperty("ad", "true");
        try {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            // Config.isAd being set shows that the settings reply has arrived.
            until(() -> Config.isAd);
            // After 1.5 s of looper time the splash is still up; by 2.5 s it has finished and
            // started MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertFalse(intro.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertTrue(intro.isFinishing());
            assertNotNull(nextStarted(MainActivity.class));

            // An empty ad unit makes the load fail, and the splash must still move on.
            AppServer.settings.setProperty("admob_ad", "");
            IntroActivity failed = Robolectric.buildActivity(IntroActivity.class).setup().get();
            until(failed::isFinishing);
            assertNotNull(nextStarted(MainActivity.class));
        } finally {
            // The server is stopped even if an assertion fails.
            AppServer.stop();
        }
    }

    @Test
    public void bannerShowsOnlyWithItsFlag() {
        saveProfile();
        // Setting the statics before building means MainActivity reads them in onCreate.
        Config.isBanner = true;
        Config.ADMOB_BANNER = "banner-unit";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout ad = main.findViewById(R.id.linearLayout_ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The banner container's first child is an AdView using the configured unit.
        assertEquals("banner-unit", ((AdView) ad.getChildAt(0)).getAdUnitId());
        // The developer banner stays hidden both when the ad banner shows and when the flag is
        // off.
        assertEquals(View.GONE, main.findViewById(R.id.devBannerView).getVisibility());

        Config.isBanner = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.linearLayout_ad).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.devBannerView).getVisibility());
    }

    /**
     * Sends a back key and runs the posted work, so any dialog is open before the caller checks.
     */
    static void back(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backShowsTheNativeExitDialogWithAFreshAdEachTime() throws Exception {
        saveProfile();
        Config.isNative = true;
        Config.ADMOB_NATIVE = "native-unit";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Two rounds prove the ad frame is visible again after the first ad was used and cleared
        // by show.
        for (int time = 0; time < 2; time++) {
            back(main);
            AdmobNativeDialog dialog = (AdmobNativeDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.frameLayout_ad).getVisibility());
            dialog.dismiss();
        }
        // The third back uses the exit button, which must finish MainActivity.
        back(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithoutNativeAdsAsksWithMainDialog() {
        saveProfile();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(main);
        // With native ads off, back adds MainDialog under the tag "dialog".
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof MainDialog);
        // The negative button only closes the dialog, and the activity keeps running.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
        back(main);
        // The positive button finishes the activity.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
