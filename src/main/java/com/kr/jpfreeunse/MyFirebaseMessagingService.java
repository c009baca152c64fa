package com.kr.jpfreeunse;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Push messages: registers each new token of the device with the app's server (gcm.php), and
 * shows each message as a notification whose tap opens DownActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);
        final String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String oldToken = SharedPreference.getSharedPreference(getApplicationContext(), Config.TOKEN);

        ApiCallService apiCallService = new DsRetrofit<ApiCallService>().getClient(ApiCallService.class);
        // The ids are saved only on a "success" reply, so the Settings push row shows only for a
        // device the server knows.
        apiCallService.gcm(Config.ACD_UID, androidId, token, oldToken, "Y", "android").enqueue(new Callback<Repo.Summery>() {
            @Override
            public void onResponse(Call<Repo.Summery> call, Response<Repo.Summery> response) {
                Log.i("TEST", "" + DsObjectUtils.getJson(response));

                if (response.isSuccessful()) {
                    Repo.Summery result = response.body();
                    if (result.mRepoSummery != null && result.mRepoSummery.getResult().matches("success")) {
                        SharedPreference.putSharedPreference(getApplicationContext(), Config.TOKEN, token);
                        SharedPreference.putSharedPreference(getApplicationContext(), Config.ANDROID_ID, androidId);
                    }
                }
            }

            @Override
            public void onFailure(Call<Repo.Summery> call, Throwable t) {

            }
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String text = remoteMessage.getData().get("text");
        String icon = remoteMessage.getData().get("icon");

        // IntroActivity clears the badge and this count; each message adds one.
        int count = SharedPreference.getIntSharedPreference(getApplicationContext(), "badger_count") + 1;
        SharedPreference.putSharedPreference(getApplicationContext(), "badger_count", count);
        ShortcutBadger.applyCount(getApplicationContext(), count);

        Intent intent = new Intent(this, DownActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("text", text);
        // The count tells the messages apart, so each notification keeps its own text.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, count, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.channel_message_id))
                .setSmallIcon(Helper.tryToGetIconFormStringOrGetFromApplication(icon, getApplicationContext()))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(count, builder.build());
    }
}
