/*
 * Checks SettingActivity. Opened from MainActivity's gear, it shows the version name and hides the
 * push row while no token is saved. The agreement row opens Config.URL_AGREE. The push box mirrors
 * the server's record for the saved id and token and sends changes back. The permission row starts
 * the TedPermission screen and hides itself once permission is granted.
 */
package com.kr.jpfreeunse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.AppServer;

public class SettingActivityTest extends AppCase {

    @Test
    public void theGearOpensSettingsWithTheVersionAndNoPushRowWithoutAToken() {
        saveProfile();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageView_setting).performClick();
        Intent intent = nextStarted(SettingActivity.class);
        assertNotNull(intent);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // This is the version name of the build under test.
        assertEquals("1.2", ((TextView) settings.findViewById(R.id.textView_version)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.linearLayout_push).getVisibility());

        settings.findViewById(R.id.linearLayout_agree).performClick();
        // The agreement link is an implicit view intent with no component, so it is found with
        // nextStarted(null).
        assertEquals(Config.URL_AGREE, nextStarted(null).getDataString());
    }

    @Test
    public void thePushBoxFollowsTheServer() throws Exception {
        // Registers "aid" and "tok" as "Y" through the app's Retrofit client, so the server holds
        // that record before the screen opens. The preferences below name the same pair.
        new DsRetrofit<ApiCallService>().getClient(ApiCallService.class).gcm("2", "aid", "tok", "", "Y", "android").execute();
        SharedPreference.putSharedPreference(app, "token", "tok");
        SharedPreference.putSharedPreference(app, "android_id", "aid");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.linearLayout_push).getVisibility());
        CheckBox push = settings.findViewById(R.id.checkBox_push);
        until(push::isChecked);

        push.performClick();
        // Unchecking the box sends "N" for that id and token.
        until(() -> "N".equals(AppServer.sends.get("aid tok")));
        push.performClick();
        // After the second tap the box is unchecked by hand. The wait passes only when the app
        // sets it checked again, which it does from the server's answer.
        push.setChecked(false);
        until(push::isChecked);
    }

    @Test
    public void thePermissionRowAsksAndHidesOnceGranted() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View row = settings.findViewById(R.id.linearLayout_push_setting);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        // Granting through the TedPermission screen hides the row without reopening settings.
        assertNotNull(answerPermission(true).getStringExtra(TedPermissionActivity.EXTRA_RATIONALE_MESSAGE));
        assertEquals(View.GONE, row.getVisibility());
    }
}
