package com.kr.jpfreeunse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

/** Starts the server replacement and TedPermission's provider, and puts Config back as the app starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected Application app;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppServer.start(URI.create(Config.URL).getPort());
        AppServer.sends.clear();
        AppServer.clicks.clear();
        Robolectric.setupContentProvider(TedPermissionProvider.class, "com.kr.jpfreeunse.tedpermissionprovider");
        Config.isAd = Config.isNative = Config.isBanner = Config.isDev = false;
        Config.ACD_UID = "2";
        Config.ADMOB_AD = Config.ADMOB_NATIVE = Config.ADMOB_BANNER = "";
        Config.ALERT_MAX_TOTAL = 10;
    }

    /** Idles the main Looper until done holds, as replies land from the server's threads. */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The profile that the input screen saves. */
    void saveProfile() {
        SharedPreference.putSharedPreference(app, "issaju", true);
        SharedPreference.putSharedPreference(app, "sex", "2");
        SharedPreference.putSharedPreference(app, "year", "1990");
        SharedPreference.putSharedPreference(app, "month", "3");
        SharedPreference.putSharedPreference(app, "day", "15");
        SharedPreference.putSharedPreference(app, "scd_uid", "5");
    }

    /** The next activity started of that class, or with no class at all when it is null. */
    Intent nextStarted(Class<? extends Activity> activityClass) {
        String name = activityClass == null ? null : activityClass.getName();
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && !java.util.Objects.equals(name, intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        return intent;
    }

    /** Taps a button of the latest alert; its answer comes through the main Looper. */
    static void click(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the permission screen the app started: allow, or deny through its dialogs. */
    Intent answerPermission(boolean allow) throws Exception {
        Intent intent = nextStarted(TedPermissionActivity.class);
        if (allow)
            shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        TedPermissionActivity screen = Robolectric.buildActivity(TedPermissionActivity.class, intent).setup().get();
        boolean withDialogs = intent.getStringExtra(TedPermissionActivity.EXTRA_RATIONALE_MESSAGE) != null;
        if (!allow) {
            if (withDialogs)
                click(DialogInterface.BUTTON_NEGATIVE);
            screen.onRequestPermissionsResult(TedPermissionActivity.REQ_CODE_PERMISSION_REQUEST,
                    new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{-1});
            if (withDialogs)
                click(DialogInterface.BUTTON_NEGATIVE);
        }
        until(screen::isFinishing);
        return intent;
    }
}
