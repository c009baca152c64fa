/*
 * Checks the developer's own promotions. With Config.isDev set, MainActivity shows a banner image
 * in place of the ad layout, and SettingActivity fills a list of apps. A tap on either reports a
 * click to the stub server and opens a market link. assertOpened covers both cases: it waits for
 * the recorded click, then reads the next started intent.
 */
package com.kr.jpfreeunse;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.AppServer;

public class DevAppsTest extends AppCase {

    void assertOpened(String acd_uid, String link) throws Exception {
        // The stub server records the click on its own thread as the package name, a space and
        // acd_uid, so the test polls for that entry before it looks for the started intent.
        until(() -> AppServer.clicks.contains("com.kr.jpfreeunse " + acd_uid));
        // An implicit ACTION_VIEW intent has no component, and null is what makes nextStarted
        // match such an intent.
        Intent view = nextStarted(null);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }

    @Test
    public void devBannerShowsTheListedBannerAndATapOpensItsApp() throws Exception {
        saveProfile();
        Config.isDev = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView banner = main.findViewById(R.id.devBannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linearLayout_ad).getVisibility());
        // The banner image loads asynchronously, so the test waits for the drawable before it
        // checks the drawable's intrinsic height.
        until(() -> banner.getDrawable() != null);
        assertEquals(50, banner.getDrawable().getIntrinsicHeight());
        banner.performClick();
        assertOpened("5", "market://details?id=com.example.star");
    }

    @Test
    public void settingsListTheDevelopersAppsAndATapOpensOne() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LinearLayout list = settings.findViewById(R.id.devView);
        // Both rows come from the server's app list, which arrives after setup, hence the wait for
        // two children.
        until(() -> list.getChildCount() == 2);
        assertEquals("毎日の星占い", ((TextView) list.getChildAt(0)).getText().toString());
        TextView dream = (TextView) list.getChildAt(1);
        assertEquals("夢占い辞典", dream.getText().toString());
        // Each row's left compound drawable is its app icon, loaded after the text, and the tap is
        // made only once it is set.
        until(() -> dream.getCompoundDrawables()[0] != null);
        dream.performClick();
        assertOpened("7", "market://details?id=com.example.dream");
    }
}
