/*
 * Checks MainActivity's tab host, its first-run path to the input screen and its notification
 * permission request. The tab test clicks every tab twice over. After each click it requires that
 * only the chosen fragment is shown, that it is the same instance as the first time, and that only
 * the chosen label is dark. The first-run test returns RESULT_OK from the input screen and waits
 * for every added fragment to refill. The permission test starts MainActivity three times and
 * answers the TedPermission screen each time, following the denial counter in
 * preference_alert_total against ALERT_MAX_TOTAL.
 */
package com.kr.jpfreeunse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppCase {
    /**
     * TABS, LABELS and FRAGMENTS line up by index, giving tab i's click target, label view and
     * fragment class. FortuneTabsTest reuses them in the same order.
     */
    static final int[] TABS = {R.id.linearLayout_tab1, R.id.linearLayout_tab2, R.id.linearLayout_tab3, R.id.linearLayout_tab4};
    static final int[] LABELS = {R.id.imageView_tab1, R.id.imageView_tab2, R.id.imageView_tab3, R.id.imageView_tab4};
    static final Class<?>[] FRAGMENTS = {TodayFragment.class, TojongFragment.class, JuganFragment.class, LifeFragment.class};

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tabsShowTheirFragmentOnlyAndAreCreatedOnce() {
        saveProfile();
        MainActivity main = start();
        // Setup alone already shows TodayFragment in content_frame, before any tab is clicked.
        assertEquals(TodayFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        Fragment[] created = new Fragment[4];
        for (int round = 0; round < 2; round++) {
            for (int tab = 0; tab < 4; tab++) {
                main.findViewById(TABS[tab]).performClick();
                // Applies the show and hide from the click before the fragment list is checked.
                main.getSupportFragmentManager().executePendingTransactions();
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    boolean chosen = f.getClass() == FRAGMENTS[tab];
                    assertEquals(chosen, !f.isHidden());
                    // Round 0 records each tab's fragment, and round 1 requires the same instance,
                    // so reopening a tab reuses it rather than creating a new one.
                    if (chosen && round == 0) created[tab] = f;
                    if (chosen) assertSame(created[tab], f);
                }
                for (int label = 0; label < 4; label++) {
                    int color = ((TextView) main.findViewById(LABELS[label])).getCurrentTextColor();
                    // The selected label turns dark grey (0x2e2e2e), and the other three are
                    // white.
                    assertEquals(label == tab ? Color.rgb(0x2e, 0x2e, 0x2e) : Color.WHITE, color);
                }
            }
        }
        // Four fragments after eight clicks shows that no tab was ever added twice.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void firstRunOpensTheInputScreenAndItsResultReloadsTheTabs() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // With no profile saved, setup shows the input prompt toast and starts
        // InputSettingActivity straight away.
        assertTrue(ShadowToast.showedToast("買っ情報入力が必要な情報を見ることができます。"));
        Intent input = nextStarted(InputSettingActivity.class);
        assertNotNull(input);
        // Opening tab 2 and tapping its input link starts the input screen again, and the fragment
        // count reaches 2.
        main.findViewById(R.id.linearLayout_tab2).performClick();
        main.findViewById(R.id.textView_input).performClick();
        assertNotNull(nextStarted(InputSettingActivity.class));
        until(() -> main.getSupportFragmentManager().getFragments().size() == 2);
        saveProfile();
        // issaju is cleared first, so the assertion after the result shows that the result handler
        // sets it back to true.
        SharedPreference.putSharedPreference(app, "issaju", false);
        // Delivers RESULT_OK to the first input request, as if the input screen had saved.
        shadowOf(main).receiveResult(input, Activity.RESULT_OK, null);
        assertTrue(SharedPreference.getBooleanSharedPreference(app, "issaju"));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            TextView sub1 = f.getView().findViewById(R.id.textView_sub1);
            // After the reload, each fragment's first text fills in again.
            until(() -> sub1.getText().length() > 0);
        }
    }

    @Test
    public void notificationPermissionCountsDenialsAndCreatesTheChannelOnce() throws Exception {
        saveProfile();
        // Across the three runs, the rationale is passed when the counter starts at 0 and left out
        // when it starts at 1, with a maximum of 2.
        Config.ALERT_MAX_TOTAL = 2;
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        start();
        // First denial: the counter goes from 0 to 1, and the message channel exists afterwards.
        assertNotNull(answerPermission(false).getStringExtra(TedPermissionActivity.EXTRA_RATIONALE_MESSAGE));
        assertEquals(1, SharedPreference.getIntSharedPreference(app, "preference_alert_total"));
        assertNotNull(notifications.getNotificationChannel(app.getString(R.string.channel_message_id)));

        start();
        // Second denial: the request has no rationale, and the counter reads 0 again.
        assertNull(answerPermission(false).getStringExtra(TedPermissionActivity.EXTRA_RATIONALE_MESSAGE));
        assertEquals(0, SharedPreference.getIntSharedPreference(app, "preference_alert_total"));

        // With the channel deleted, the allowed run leaves it absent and keeps the counter at 0.
        notifications.deleteNotificationChannel(app.getString(R.string.channel_message_id));
        start();
        assertNotNull(answerPermission(true).getStringExtra(TedPermissionActivity.EXTRA_RATIONALE_MESSAGE));
        assertEquals(0, SharedPreference.getIntSharedPreference(app, "preference_alert_total"));
        assertNull(notifications.getNotificationChannel(app.getString(R.string.channel_message_id)));
    }
}
