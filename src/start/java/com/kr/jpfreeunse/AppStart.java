/*
 * Drives the whole app under Robolectric as one test. run starts the stub server, then follow
 * launches the launcher activity and each activity started after it, printing each screen. When
 * the input screen appears, fillIn completes it and passes its result to MainActivity. push then
 * feeds a token and a message to the messaging service and follows the notification tap. The shown
 * stack, the toast count and settle's looper timing are shared across these steps.
 */
package com.kr.jpfreeunse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import stubserver.AppServer;

/**
 * Starts the app as a phone would, under Robolectric, against the server replacement in
 * stubs/server: the launcher activity first, then each screen it starts, printing what each shows.
 * A first run fills the input screen (女性, 1990-03-15) and saves it, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Set at the start of run and used for every shadow lookup.
     */
    Application app;
    /**
     * Stack of every activity built, newest first; fillIn searches it for MainActivity.
     */
    Deque<Activity> shown = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The stub listens on the port in Config.URL, so the app's real requests reach it.
        AppServer.start(URI.create(Config.URL).getPort());
        // Robolectric starts no manifest provider: the host starts TedPermission's
        Robolectric.setupContentProvider(TedPermissionProvider.class, app.getPackageName() + ".tedpermissionprovider");
        try {
            // Start with the activity the launcher would open; the finally block stops the server
            // even if a screen throws.
            follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            push();
        } finally {
            AppServer.stop();
        }
    }

    void follow(Intent intent) throws Exception {
        // Each pass takes the next activity the app started, until none is left.
        for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            String name = intent.getComponent() == null ? intent.toString() : intent.getComponent().getShortClassName();
            // An intent with no component, such as a view link, is printed as opened and not
            // built.
            if (intent.getComponent() == null) {
                System.out.println("== opens " + intent.getDataString());
                continue;
            }
            // The permission screen is reported and its permissions granted before it is built, so
            // the app sees them as allowed.
            if (name.endsWith("TedPermissionActivity")) {
                // the user allows what the app asks
                System.out.println("== " + name + ": " + String.valueOf(intent.getStringExtra(TedPermissionActivity.EXTRA_RATIONALE_MESSAGE)).replace("\n", " ") + " -> 許可");
                shadowOf(app).grantPermissions(intent.getStringArrayExtra(TedPermissionActivity.EXTRA_PERMISSIONS));
            }
            // setup runs create, start, post-create and resume, as a real launch does.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shown.push(activity);
            settle();
            // Activities that finish during setup, such as a splash, are still printed but marked.
            print("== " + name + (activity.isFinishing() ? " (shown, then finished)" : ""), activity.getWindow().getDecorView());
            if (activity instanceof InputSettingActivity)
                fillIn((InputSettingActivity) activity, intent);
        }
    }

    /**
     * Firebase's push server is not here: the start plays its part once, handing the service that
     * the manifest declares a new token and one message, then taps the notification.
     */
    void push() throws Exception {
        // the device's id, which Robolectric's device lacks
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c1a9e0b7d3e41");
        // Takes the first service the manifest registers for the messaging action, so the class is
        // not named here.
        String name = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).get(0).serviceInfo.name;
        FirebaseMessagingService service = Robolectric.buildService(Class.forName(name).asSubclass(FirebaseMessagingService.class)).create().get();
        service.onNewToken("start-token-1");
        settle();
        // Shows what the stub received and whether the token and device id were saved, which
        // happens only on a "success" reply.
        System.out.println("== push: new token; the server registered " + AppServer.sends
                + "; saved token=" + SharedPreference.getSharedPreference(app, Config.TOKEN)
                + " android_id=" + SharedPreference.getSharedPreference(app, Config.ANDROID_ID));
        // The message has only a text entry, so the service's icon value is null.
        service.onMessageReceived(new RemoteMessage.Builder("start@fcm.googleapis.com").addData("text", "新しい版が出ました。ダウンロードしてください。").build());
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("== push: notification on " + n.getChannelId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " (badge " + SharedPreference.getIntSharedPreference(app, "badger_count") + "), tapped");
            // Sending the content intent starts DownActivity, which the follow call below then
            // builds and prints.
            n.contentIntent.send();
        }
        follow(shadowOf(app).getNextStartedActivity());
    }

    /** What a user does on the first run's input screen; the result goes back to MainActivity. */
    void fillIn(InputSettingActivity input, Intent intent) throws Exception {
        // sex2 is the second sex option, which the run description gives as 女性.
        input.findViewById(R.id.sex2).performClick();
        input.findViewById(R.id.textView_date).performClick();
        settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 means March: 1990-03-15.
        picker.updateDate(1990, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        input.findViewById(R.id.button_save).performClick();
        settle();
        print("== InputSettingActivity, saved", input.getWindow().getDecorView());
        for (Activity activity : shown) {
            if (activity instanceof MainActivity) {
                // Robolectric does not deliver activity results by itself, so the input's result
                // code is handed to MainActivity.
                shadowOf(activity).receiveResult(intent, shadowOf(input).getResultCode(), null);
                settle();
                print("== MainActivity", activity.getWindow().getDecorView());
            }
        }
    }

    /** Lets the replies land and the timers tick. */
    static void settle() throws InterruptedException {
        // 30 rounds give 3 s of main-looper time, and each 30 ms sleep lets worker threads and
        // HTTP replies finish.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /**
     * Number of toasts already printed, so each print reports only a newer one.
     */
    static int toasts;

    static void print(String title, View root) {
        System.out.println(title);
        show(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is printed.
        if (dialog != null && dialog.isShowing())
            show(dialog.getWindow().getDecorView(), "  [dialog] ");
        if (ShadowToast.shownToastCount() > toasts)
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        // Remembers the count so the same toast is not printed twice.
        toasts = ShadowToast.shownToastCount();
    }

    static void show(View view, String indent) {
        // An invisible view hides its whole subtree, so none of its children is printed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Checks come first because a CompoundButton is also a TextView; they print as (x) or ( )
        // plus the label.
        if (view instanceof CompoundButton)
            System.out.println(indent + (((CompoundButton) view).isChecked() ? "(x) " : "( ) ") + ((TextView) view).getText());
        else if (view instanceof TextView && (((TextView) view).length() > 0 || ((TextView) view).getHint() != null))
            System.out.println(indent + (((TextView) view).length() > 0 ? ((TextView) view).getText() : "<" + ((TextView) view).getHint() + ">").toString().replace("\n", " "));
        else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
            System.out.println(indent + "[" + (view.getContentDescription() != null ? view.getContentDescription() : "image") + "]");
        // Children are printed depth first with the same indent.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                show(((ViewGroup) view).getChildAt(i), indent);
    }
}
