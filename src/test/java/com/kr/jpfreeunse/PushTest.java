/*
 * Checks the push message service declared in the manifest. A new token is registered with the
 * stub server, and the token and device id are saved only when that succeeds. A newer token
 * replaces the older one on the server. Each incoming message raises the badge count and posts a
 * notification that opens DownActivity with the message text. service() finds the class through
 * the messaging intent filter, sets ANDROID_ID first and drains the main looper, so later waits
 * see only the callback of the token call.
 */
package com.kr.jpfreeunse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.AppServer;

public class PushTest extends AppCase {

    /** The service that the manifest declares for push messages, on a device with this id. */
    FirebaseMessagingService service(String androidId) throws Exception {
        // The service reads this id. A null id is used below to get a refusal from the server.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // Takes the first service in this package that handles the Firebase messaging action.
        String name = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).get(0).serviceInfo.name;
        FirebaseMessagingService service = Robolectric.buildService(Class.forName(name).asSubclass(FirebaseMessagingService.class)).create().get();
        // Runs anything create() posted, so answered() later waits only for the reply to the token
        // call.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void aTokenRegistersAndSettingsShowsThePushRow() throws Exception {
        service("aid").onNewToken("tok1");
        // The token is saved only once the server's answer reaches the main looper, which is why
        // the test waits.
        until(() -> "tok1".equals(SharedPreference.getSharedPreference(app, Config.TOKEN)));
        assertEquals("aid", SharedPreference.getSharedPreference(app, Config.ANDROID_ID));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.linearLayout_push).getVisibility());
        // The push row shows because a token is now saved, and the box becomes checked only after
        // the server's answer arrives.
        until(((CheckBox) settings.findViewById(R.id.checkBox_push))::isChecked);
    }

    @Test
    public void aNewerTokenReplacesTheSavedOne() throws Exception {
        FirebaseMessagingService service = service("aid");
        service.onNewToken("tok1");
        until(() -> "tok1".equals(SharedPreference.getSharedPreference(app, Config.TOKEN)));
        service.onNewToken("tok2");
        until(() -> "tok2".equals(SharedPreference.getSharedPreference(app, Config.TOKEN)));
        // The server's records are keyed by id and token, and only the tok2 pair remains, so the
        // newer registration replaced tok1 rather than being added beside it.
        assertEquals("[aid tok2]", AppServer.sends.keySet().toString());
    }

    @Test
    public void aTokenSavesNothingWhenTheServerRefusesOrIsUnreachable() throws Exception {
        // With no device id the server refuses the token, and answered() runs that callback. Next,
        // the stopped server makes the second call fail.
        service(null).onNewToken("tok1");
        answered();
        AppServer.stop();
        service("aid").onNewToken("tok1");
        answered();
        // Neither attempt saved anything, and a missing key reads back as "".
        assertEquals("", SharedPreference.getSharedPreference(app, Config.TOKEN));
        assertEquals("", SharedPreference.getSharedPreference(app, Config.ANDROID_ID));
    }

    /** Waits for the call's callback to reach the main Looper, and runs it; service() leaves none before it. */
    static void answered() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Loops while the main looper has nothing queued, and fails after 10 seconds. The reply to
        // the token call is posted to it from another thread.
        for (long end = System.currentTimeMillis() + 10000; main.isIdle(); Thread.sleep(10))
            assertTrue("timed out", System.currentTimeMillis() < end);
        main.idle();
    }

    @Test
    public void aMessageRaisesTheBadgeAndItsNotificationOpensTheNotice() throws Exception {
        FirebaseMessagingService service = service("aid");
        service.onMessageReceived(new RemoteMessage.Builder("id@fcm.googleapis.com").addData("text", "新しい版が出ました").build());
        service.onMessageReceived(new RemoteMessage.Builder("id@fcm.googleapis.com").addData("text", "二通目").addData("icon", "ic_setting").build());
        // Each message adds one to badger_count, which goes from 0 to 2.
        assertEquals(2, SharedPreference.getIntSharedPreference(app, "badger_count"));

        NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
        // The two messages are posted under notification ids 1 and 2.
        Notification first = shadowOf(manager).getNotification(1), second = shadowOf(manager).getNotification(2);
        assertEquals(app.getString(R.string.channel_message_id), first.getChannelId());
        assertEquals("無料占い", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("新しい版が出ました", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((first.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // With no "icon" data the app's own icon is used. With one, the named drawable (here
        // ic_setting) is used.
        assertEquals(app.getApplicationInfo().icon, first.getSmallIcon().getResId());
        assertEquals(R.drawable.ic_setting, second.getSmallIcon().getResId());

        // Each content intent brings back its own text, so the two PendingIntents stay distinct
        // and the second does not overwrite the first's extra.
        first.contentIntent.send();
        assertEquals("新しい版が出ました", nextStarted(DownActivity.class).getStringExtra("text"));
        second.contentIntent.send();
        assertEquals("二通目", nextStarted(DownActivity.class).getStringExtra("text"));
    }
}
