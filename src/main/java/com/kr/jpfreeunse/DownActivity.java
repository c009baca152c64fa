/*
 * Shows a pushed message as a dialog over the lock screen and offers either to close it or to open
 * a download page in DownWebViewActivity. onCreate sets the window flags, takes a wake lock
 * through PushWakeLock, shows the dialog, and posts a release of that lock 100 ms later. Each
 * button also calls release before finishing the activity.
 */
package com.kr.jpfreeunse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

public class DownActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before any content is added to the window, so it comes
		// ahead of the dialog.
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		// These flags let the activity appear over the keyguard and turn the screen on when it
		// starts.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		PushWakeLock.acquire(this);

		this.alert();

		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				PushWakeLock.release();
			}

		}.sendEmptyMessageDelayed(0, 100);

	}

	public void alert() {
		Bundle bundle = getIntent().getExtras();
		// The dialog message comes from the "text" extra of the intent that launched this
		// activity.
		String text = bundle.getString("text");

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setPositiveButton("닫기",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PushWakeLock.release();
						finish();
					}
				});

		alertDialog.setNegativeButton("다운로드하기",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(getApplicationContext(),
								DownWebViewActivity.class);
						Bundle bundle = new Bundle();
						// With the default settings this is Config.URL + "unse/" + "down.php",
						// passed to the web view under the "url" key.
						bundle.putString("url", Config.URL + Config.URL_XML + Config.URL_DOWN);
						i.putExtras(bundle);
						startActivity(i);
						
						PushWakeLock.release();
						finish();
					}
				});

		alertDialog.setMessage(text);
		alertDialog.setTitle(this.getResources().getString(R.string.app_name) + " 알림");
		alertDialog.show();
	}

    
}
