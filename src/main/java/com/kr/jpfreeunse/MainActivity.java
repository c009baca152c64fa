/*
 * Runs the four-tab main screen. It also sets up the notification permission and channel, shows
 * banner and native ads, and turns the back key into an exit dialog. onCreate first sends the user
 * to InputSettingActivity while the ISSAJU flag is unset, then prepares notifications, ads and the
 * tab bar, and finally shows the current tab through setTab. setTab adds each tab's fragment on
 * its first visit and afterwards only hides and shows the existing instances. When the input
 * screen returns RESULT_OK, onActivityResult sets the flag and asks every fragment created so far
 * to reload.
 */
package com.kr.jpfreeunse;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for InputSettingActivity, used both at startup and from the input label;
     * onActivityResult reacts only to this code.
     */
    public static final int INPUT_SETTING = 1;
    private LinearLayout mLinearLayoutAd;
    private DevBannerView mDevBannerView;

    private FragmentManager mFm;
    private FragmentTransaction mFt;
    /**
     * Tab fragments stay null until their tab is first shown; setTab creates them, and
     * setHideFragment and onActivityResult skip the null ones.
     */
    private BaseFragment mFragment1 = null;
    private BaseFragment mFragment2 = null;
    private BaseFragment mFragment3 = null;
    private BaseFragment mFragment4 = null;
    /**
     * Tab ids matched by setTab; mTAB holds the tab last shown, starts on the first one and is
     * re-applied by onActivityResult.
     */
    private final int TAB1 = 1, TAB2 = 2, TAB3 = 3, TAB4 = 4;
    private int mTAB = TAB1;
    private LinearLayout mLinearLayoutTab1;
    private LinearLayout mLinearLayoutTab2;
    private LinearLayout mLinearLayoutTab3;
    private LinearLayout mLinearLayoutTab4;

    private TextView mTextViewTab1;
    private TextView mTextViewTab2;
    private TextView mTextViewTab3;
    private TextView mTextViewTab4;
    private TextView mTextViewInput;
    private ImageView mImageViewSetting;
    /**
     * Exit dialog carrying a native ad; it stays null until MobileAds initialization completes,
     * which onKeyDown checks before using it.
     */
    private AdmobNativeDialog mAdmobNativeDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means no previously saved fragments are
        // restored, so the null fragment fields agree with an empty content frame when setTab
        // runs.
        super.onCreate(null);
        setContentView(R.layout.activity_main);


        // Until input has been completed once, the user gets a toast and the input screen; the
        // result arrives in onActivityResult, while the main screen below is still built
        // meanwhile.
        if(SharedPreference.getBooleanSharedPreference(getApplicationContext(), Config.ISSAJU) == false) {
            Toast.makeText(getApplicationContext(),"買っ情報入力が必要な情報を見ることができます。", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, InputSettingActivity.class);
            startActivityForResult(intent, INPUT_SETTING);
        }

        mDevBannerView = findViewById(R.id.devBannerView);
        mLinearLayoutAd = findViewById(R.id.linearLayout_ad);
        // From Android 13 notifications need a runtime permission, and the channel is created in
        // the listener's callbacks; below 13 the channel is created directly in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // PREFERENCE_ALERT_TOTAL counts denials and wraps to 0 in onPermissionDenied, so the
            // request with rationale and denied messages is used only when the count is 0; e.g.
            // with a maximum of 3 it appears at count 0, then again after three more denials.
            if(SharedPreference.getIntSharedPreference(getApplicationContext(), Config.PREFERENCE_ALERT_TOTAL) == 0) {
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setRationaleMessage("通知には通知権限が必要です\n設定をしていただくと通知機能をご利用いただけます")
                        .setDeniedMessage("[設定]> [権限]で通知権限を許可できます")
                        .setPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
                        .check();
            } else {
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
                        .check();
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A non-empty PREFERENCE_CHANNELID marks the channel as created, so this block
                // runs only while that value is empty and stores "ok" afterwards.
                if(DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getApplicationContext(), Config.PREFERENCE_CHANNELID))) {
                    String id = getString(R.string.channel_message_id);
                    NotificationChannel channel = new NotificationChannel(id, getString(R.string.channel_message_id), NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription(getString(R.string.channel_message));
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(channel);
                    SharedPreference.putSharedPreference(getApplicationContext(), Config.PREFERENCE_CHANNELID, "ok");
                }
            }
        }

        // Initialization is asynchronous, so the dialog is built only in the completion callback
        // and mAdmobNativeDialog stays null until then.
        if(Config.isNative == true) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // Config.DEBUG selects a fixed ad unit id instead of Config.ADMOB_NATIVE; both
                    // branches otherwise build the same dialog.
                    if(Config.DEBUG) {
                        mAdmobNativeDialog = new AdmobNativeDialog.Builder(MainActivity.this, "ca-app-pub-3940256099942544/2247696110")
                                .setOnBackPressListener(new OnBackPressListener() {
                                    @Override
                                    public void onFinish() {
                                        // Confirming exit in the dialog closes the activity.
                                        finish();
                                    }

                                    @Override
                                    public void onReviewClick() {
                                    }

                                    @Override
                                    public void onAdShow() {
                                        // Each time the dialog's ad is shown, a new native ad is
                                        // requested for the next time.
                                        if (mAdmobNativeDialog != null) {
                                            mAdmobNativeDialog.loadNative();
                                        }
                                    }
                                })
                                .setStartMute(true)   // video ad option
                                .create();
                    } else {
                        mAdmobNativeDialog = new AdmobNativeDialog.Builder(MainActivity.this, Config.ADMOB_NATIVE)
                                .setOnBackPressListener(new OnBackPressListener() {
                                    @Override
                                    public void onFinish() {
                                        finish();
                                    }

                                    @Override
                                    public void onReviewClick() {
                                    }

                                    @Override
                                    public void onAdShow() {
                                        if (mAdmobNativeDialog != null) {
                                            mAdmobNativeDialog.loadNative();
                                        }
                                    }
                                })
                                .setStartMute(true)   // video ad option
                                .create();
                    }
                    // First ad load, right after the dialog is built; later loads come from
                    // onAdShow.
                    if(mAdmobNativeDialog != null) {
                        mAdmobNativeDialog.loadNative();
                    }
                }
            });
        }

        // isDev shows the in-app dev banner in place of AdMob; otherwise isBanner chooses between
        // no banner and an AdView added to linearLayout_ad.
        if(Config.isDev) {
            mDevBannerView.setVisibility(View.VISIBLE);
            mLinearLayoutAd.setVisibility(View.GONE);
        } else {
            if(Config.isBanner != true) {
                mDevBannerView.setVisibility(View.GONE);
                mLinearLayoutAd.setVisibility(View.GONE);
            } else {
                // The AdView is created in code and added to the container, with the same DEBUG
                // choice of a fixed unit id as the native dialog.
                AdView adView = new AdView(MainActivity.this);
                adView.setAdSize(AdSize.BANNER);
                if(Config.DEBUG) {
                    adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
                } else {
                    adView.setAdUnitId(Config.ADMOB_BANNER);
                }
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                mLinearLayoutAd.setVisibility(View.VISIBLE);
                mLinearLayoutAd.addView(adView);
                mDevBannerView.setVisibility(View.GONE);
            }
        }




        // Each tab container and the two header controls share this activity's onClick, which
        // dispatches on view id.
        mLinearLayoutTab1 = findViewById(R.id.linearLayout_tab1);
        mLinearLayoutTab1.setOnClickListener(this);

        mLinearLayoutTab2 = findViewById(R.id.linearLayout_tab2);
        mLinearLayoutTab2.setOnClickListener(this);

        mLinearLayoutTab3 = findViewById(R.id.linearLayout_tab3);
        mLinearLayoutTab3.setOnClickListener(this);

        mLinearLayoutTab4 = findViewById(R.id.linearLayout_tab4);
        mLinearLayoutTab4.setOnClickListener(this);

        // Tab labels; setTab recolors them to mark the selected tab.
        mTextViewTab1 = findViewById(R.id.imageView_tab1);

        mTextViewTab2 = findViewById(R.id.imageView_tab2);

        mTextViewTab3 = findViewById(R.id.imageView_tab3);

        mTextViewTab4 = findViewById(R.id.imageView_tab4);

        mTextViewInput = findViewById(R.id.textView_input);
        mTextViewInput.setOnClickListener(this);

        mImageViewSetting = findViewById(R.id.imageView_setting);
        mImageViewSetting.setOnClickListener(this);

        // Builds the first tab's fragment on launch, even while the input screen opened above is
        // still pending.
        setTab(mTAB);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return is handled; cancelling leaves ISSAJU unset, so the input screen
        // opens again on the next onCreate.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INPUT_SETTING:
                    // Records that input is done, re-applies the current tab, then calls onLoad on
                    // every fragment created so far so each one reloads with the new input.
                    SharedPreference.putSharedPreference(getApplicationContext(), Config.ISSAJU, true);
                    setTab(mTAB);

                    if(mFragment1 != null) {
                        mFragment1.onLoad();
                    }
                    if(mFragment2 != null) {
                        mFragment2.onLoad();
                    }
                    if(mFragment3 != null) {
                        mFragment3.onLoad();
                    }
                    if(mFragment4 != null) {
                        mFragment4.onLoad();
                    }
                    break;

            }
        }
    }

    /**
     * Hides every created fragment in the given transaction so setTab can show just one; null
     * fields are skipped because those fragments were never added.
     */
    private void setHideFragment(FragmentTransaction ft) {
        if(mFragment1 != null) {
            ft.hide(mFragment1);
        }
        if(mFragment2 != null) {
            ft.hide(mFragment2);
        }
        if(mFragment3 != null) {
            ft.hide(mFragment3);
        }
        if(mFragment4 != null) {
            ft.hide(mFragment4);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call opens a new transaction, hides all fragments and resets every label to white, then
     * marks only the chosen tab in dark gray. The chosen fragment is added on its first visit and
     * only shown afterwards; e.g. tapping tab 2 twice adds TojongFragment once and then just shows
     * it. A value outside 1 to 4 leaves every fragment hidden and every label white.
     */
    public void setTab(int tab) {
        this.mTAB = tab;
        mFm = getSupportFragmentManager();
        mFt = mFm.beginTransaction();
        setHideFragment(mFt);

        mTextViewTab1.setTextColor(Color.WHITE);
        mTextViewTab2.setTextColor(Color.WHITE);
        mTextViewTab3.setTextColor(Color.WHITE);
        mTextViewTab4.setTextColor(Color.WHITE);

        if(mTAB == TAB1) {
            mTextViewTab1.setTextColor(Color.rgb(0x2e, 0x2e, 0x2e));
            // First visit: the fragment is created and added, which makes it visible because it
            // was never hidden.
            if (mFragment1 == null) {
                mFragment1 = BaseFragment.newInstance(TodayFragment.class);
                mFt.add(R.id.content_frame, mFragment1);
            } else {
                mFt.show(mFragment1);
            }
        } else if(mTAB == TAB2) {
            mTextViewTab2.setTextColor(Color.rgb(0x2e, 0x2e, 0x2e));
            if (mFragment2 == null) {
                mFragment2 = BaseFragment.newInstance(TojongFragment.class);
                mFt.add(R.id.content_frame, mFragment2);
            } else {
                mFt.show(mFragment2);
            }
        } else if(mTAB == TAB3) {
            mTextViewTab3.setTextColor(Color.rgb(0x2e, 0x2e, 0x2e));
            if (mFragment3 == null) {
                mFragment3 = BaseFragment.newInstance(JuganFragment.class);
                mFt.add(R.id.content_frame, mFragment3);
            } else {
                mFt.show(mFragment3);
            }
        } else if(mTAB == TAB4) {
            mTextViewTab4.setTextColor(Color.rgb(0x2e, 0x2e, 0x2e));
            if (mFragment4 == null) {
                mFragment4 = BaseFragment.newInstance(LifeFragment.class);
                mFt.add(R.id.content_frame, mFragment4);
            } else {
                mFt.show(mFragment4);
            }
        }
        // commitAllowingStateLoss commits even after the activity state has been saved, for
        // example when called from onActivityResult, instead of throwing; such a change may be
        // lost if the activity is later restored.
        mFt.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Tabs go through setTab, and the setting icon opens SettingActivity. The input label
        // reopens the input screen with the startup request code, so a successful edit triggers
        // the reload in onActivityResult.
        switch (v.getId()) {
            case R.id.linearLayout_tab1:
                setTab(TAB1);
                break;
            case R.id.linearLayout_tab2:
                setTab(TAB2);
                break;
            case R.id.linearLayout_tab3:
                setTab(TAB3);
                break;
            case R.id.linearLayout_tab4:
                setTab(TAB4);
                break;
            case R.id.imageView_setting:
                Intent intentSetting = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intentSetting);
                break;
            case R.id.textView_input:
                Intent intent = new Intent(this, InputSettingActivity.class);
                startActivityForResult(intent, INPUT_SETTING);
                break;
        }
    }

    /**
     * Result handler for the Android 13 notification permission request. Channel creation runs
     * whether the permission is granted or denied, guarded by the same PREFERENCE_CHANNELID check
     * as the pre-13 path in onCreate.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // 권한 성공 시 실행
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getApplicationContext(), Config.PREFERENCE_CHANNELID))) {
                    String id = getString(R.string.channel_message_id);
                    NotificationChannel channel = new NotificationChannel(id, getString(R.string.channel_message_id), NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription(getString(R.string.channel_message));
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(channel);
                    SharedPreference.putSharedPreference(getApplicationContext(), Config.PREFERENCE_CHANNELID, "ok");
                }
            }
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            // 권한 요청 실패 시 실행
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getApplicationContext(), Config.PREFERENCE_CHANNELID))) {
                    String id = getString(R.string.channel_message_id);
                    NotificationChannel channel = new NotificationChannel(id, getString(R.string.channel_message_id), NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription(getString(R.string.channel_message));
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(channel);
                    SharedPreference.putSharedPreference(getApplicationContext(), Config.PREFERENCE_CHANNELID, "ok");
                }
            }
            // Counts this denial, and at ALERT_MAX_TOTAL the count wraps to 0 so onCreate again
            // uses the request with explanatory messages; e.g. with a maximum of 3, the stored
            // counts go 1, 2, then 3, which is reset to 0.
            int total = SharedPreference.getIntSharedPreference(getApplicationContext(), Config.PREFERENCE_ALERT_TOTAL);
            SharedPreference.putSharedPreference(getApplicationContext(), Config.PREFERENCE_ALERT_TOTAL,  total+1);
            if(SharedPreference.getIntSharedPreference(getApplicationContext(), Config.PREFERENCE_ALERT_TOTAL) == Config.ALERT_MAX_TOTAL) {
                SharedPreference.putSharedPreference(getApplicationContext(), Config.PREFERENCE_ALERT_TOTAL, 0);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return true, consuming the back press, so the activity never finishes
        // directly from this handler.
        if ( (event.getAction()==KeyEvent.ACTION_DOWN) && (keyCode==KeyEvent.KEYCODE_BACK) ) //確認キーコード
        {
            // With native ads on and the dialog built, back shows that dialog, and its onFinish
            // callback closes the activity.
            if (Config.isNative && mAdmobNativeDialog != null) {
                mAdmobNativeDialog.show();
                return true;
            } else {
                // Without native ads, or before the native dialog exists, the exit prompt is a
                // MainDialog.
                MainDialog dialog = new MainDialog();
                dialog.show(getSupportFragmentManager(), "dialog");
                return true;
            }
        }
        // Any other key, or a back event that is not a press, keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
