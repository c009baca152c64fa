/*
 * Checks the notice screen that is started with a "text" extra, the same extra the push
 * notification passes. The screen holds a wake lock briefly and shows an alert with that text. One
 * button just closes the screen. The other closes it and opens DownWebViewActivity on the server's
 * download page.
 */
package com.kr.jpfreeunse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

public class DownActivityTest extends AppCase {

    DownActivity start() {
        return Robolectric.buildActivity(DownActivity.class, new Intent(app, DownActivity.class).putExtra("text", "新しい版が出ました")).setup().get();
    }

    @Test
    public void theNoticeWakesTheScreenAndShowsTheText() {
        DownActivity down = start();
        // The wake lock is held right after setup and is released once 100 ms of main looper time
        // pass, so the release is posted with a delay of no more than that.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Dialog alert = ShadowDialog.getLatestDialog();
        // The title is fixed text, while the message is copied from the "text" extra.
        assertEquals("無料占い 알림", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("新しい版が出ました", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(down.isFinishing());
    }

    @Test
    public void downloadOpensTheDownloadPage() {
        DownActivity down = start();
        // In this alert the negative button is the download choice: it finishes the notice and
        // also starts the web page.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(down.isFinishing());
        Intent page = nextStarted(DownWebViewActivity.class);
        // The page address is Config.URL with "unse/down.php" appended, passed as the "url" extra.
        assertEquals(Config.URL + "unse/down.php", page.getStringExtra("url"));
        DownWebViewActivity web = Robolectric.buildActivity(DownWebViewActivity.class, page).setup().get();
        // The WebView is the first child of the content frame, so it is set as the content view
        // directly and not inflated from a layout. getLastLoadedUrl shows the extra was loaded as
        // given.
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Config.URL + "unse/down.php", shadowOf(view).getLastLoadedUrl());
    }
}
