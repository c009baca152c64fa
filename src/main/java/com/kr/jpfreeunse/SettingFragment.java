/*
 * Settings screen that shows the app version, lets the user switch server-side push delivery on or
 * off, opens the Config.URL_AGREE address, and on Android 13 and later offers a notification
 * permission request. onCreateView binds the views and routes three clicks to onClick.
 * onActivityCreated then builds the API client, reads the saved token and device id, and asks the
 * server for the current push flag to set the checkbox. A checkbox click goes through
 * setGcmUpdate, which reads regId, androidId and mApiCallService as filled in by
 * onActivityCreated. That method therefore relies on onActivityCreated having run first.
 */
package com.kr.jpfreeunse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext;
    private View mView;
    private DevView mDevView;
    private ScrollView mScrollView;
    private LinearLayout mLinearLayoutPush;
    private CheckBox mCheckBoxPush;
    private TextView mTextViewVersion;
    private LinearLayout mLinearLayoutAgree;

    private DsRetrofit<ApiCallService> mDsRetrofit;
    private ApiCallService mApiCallService;
    private String regId, androidId;
    private LinearLayout mLinearLayoutPushSetting;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the checkbox, the link row and the permission row get this fragment as their click
        // listener. onClick handles exactly these three ids.
        mView = inflater.inflate(R.layout.fragment_setting, container, false);

        mDevView = mView.findViewById(R.id.devView);
        mDevView.setVisibility(View.VISIBLE);
        mScrollView = mView.findViewById(R.id.scrollView);
        mLinearLayoutPush = mView.findViewById(R.id.linearLayout_push);
        mCheckBoxPush = mView.findViewById(R.id.checkBox_push);
        mCheckBoxPush.setOnClickListener(this);
        mTextViewVersion = mView.findViewById(R.id.textView_version);
        mLinearLayoutAgree = mView.findViewById(R.id.linearLayout_agree);
        mLinearLayoutAgree.setOnClickListener(this);
        mLinearLayoutPushSetting = mView.findViewById(R.id.linearLayout_push_setting);
        mLinearLayoutPushSetting.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The client is built here, not in onCreateView. Until this runs, mApiCallService is null.
        mDsRetrofit = new DsRetrofit<>();
        mApiCallService = mDsRetrofit.getClient(ApiCallService.class);

        mTextViewVersion.setText(new VersionUtils().VersionName(mContext));

        // With no saved token, the whole push row is hidden, so the checkbox cannot be clicked and
        // no update is sent.
        String saveToken = SharedPreference.getSharedPreference(getActivity(), Config.TOKEN);
        if(DsObjectUtils.getInstance(getActivity()).isEmpty(saveToken)) {
            mLinearLayoutPush.setVisibility(View.GONE);
        } else{
            mLinearLayoutPush.setVisibility(View.VISIBLE);
            // regId reads the same TOKEN key as saveToken above. Both ids are kept in fields for
            // setGcmUpdate to use.
            regId = SharedPreference.getSharedPreference(mContext, Config.TOKEN);
            androidId = SharedPreference.getSharedPreference(mContext, Config.ANDROID_ID);

            // If either id is empty, no check request is sent and the checkbox keeps the state the
            // layout gives it.
            if(DsObjectUtils.getInstance(mContext).isEmpty(regId) || DsObjectUtils.getInstance(mContext).isEmpty(androidId)) {

            } else {
                // Asks the server for this device's current push flag and mirrors it on the
                // checkbox.
                mApiCallService.gcm_check(androidId, regId).enqueue(new Callback<Repo.Summery>() {
                    @Override
                    public void onResponse(Call<Repo.Summery> call, Response<Repo.Summery> response) {
                        Log.i("TEST", "" + DsObjectUtils.getJson(response));

                        if (response.isSuccessful()) {
                            Repo.Summery result = response.body();

                            // String.matches needs the whole string to match, so "success" passes
                            // but "Success" or "success " do not. Any other reply leaves the
                            // checkbox untouched.
                            if (result.mRepoSummery == null || !result.mRepoSummery.getResult().matches("success")) {

                            } else {
                                if (result.mRepoSummery.getSend().matches("Y")) {
                                    setBackgroundChecked(mCheckBoxPush, true);

                                } else {
                                    setBackgroundChecked(mCheckBoxPush, false);
                                }
                            }
                        }
                    }

                    // A network failure is ignored, and the checkbox keeps its layout state.
                    @Override
                    public void onFailure(Call<Repo.Summery> call, Throwable t) {

                    }
                });
            }
        }
        // Starts the screen scrolled to the top.
        mScrollView.smoothScrollTo(0, 0);

        // On Android 13 and later, the permission row shows only while notifications are denied.
        // Below Android 13 the row keeps its layout visibility.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                mLinearLayoutPushSetting.setVisibility(View.VISIBLE);
            } else {
                mLinearLayoutPushSetting.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the new push setting with the ids loaded in onActivityCreated, then syncs the checkbox
     * to the server's reply, or puts it back when the update fails.
     */
    public void setGcmUpdate(String send) {
        mApiCallService.gcm_update(androidId, regId, send).enqueue(new Callback<Repo.Summery>() {
            @Override
            public void onResponse(Call<Repo.Summery> call, Response<Repo.Summery> response) {
                Log.i("TEST", "" + DsObjectUtils.getJson(response));

                if (response.isSuccessful()) {
                    Repo.Summery result = response.body();

                    // On a success reply the checkbox follows the server; otherwise it goes back
                    // to the state before the click.
                    if (result.mRepoSummery == null || !result.mRepoSummery.getResult().matches("success")) {
                        // Example: the user checks the box, so send is "Y". A non-success reply
                        // calls setBackgroundChecked(false), which puts the box back to unchecked.
                        setBackgroundChecked(mCheckBoxPush, !send.matches("Y"));
                    } else {
                        if (result.mRepoSummery.getSend().matches("Y")) {
                            setBackgroundChecked(mCheckBoxPush, true);

                        } else {
                            setBackgroundChecked(mCheckBoxPush, false);
                        }
                    }
                } else {
                    // An HTTP error status also restores the state from before the click.
                    setBackgroundChecked(mCheckBoxPush, !send.matches("Y"));
                }
            }

            @Override
            public void onFailure(Call<Repo.Summery> call, Throwable t) {
                // On a network failure the same rollback happens, so the box does not claim a
                // state the server never stored.
                setBackgroundChecked(mCheckBoxPush, !send.matches("Y"));
            }
        });
    }

    /**
     * Same effect as checkBox.setChecked(ischeck). Setting the state in code does not fire the
     * click listener, so syncing to a reply never sends another update.
     */
    public void setBackgroundChecked(CheckBox checkBox, boolean ischeck) {
        if(!ischeck) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
    }

    /**
     * When permission is granted, the request row is hidden. When it is denied, the row stays
     * visible so the user can ask again.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            mLinearLayoutPushSetting.setVisibility(View.GONE);
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {

        }

    };

    /**
     * Empty implementation required by BaseFragment; this screen does nothing on a tab change.
     */
    @Override
    public void Tab(int id) {

    }

    /**
     * Empty implementation required by BaseFragment.
     */
    @Override
    public void onLoad() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkBox_push:
                // By the time onClick runs, the checkbox has already toggled, so isChecked is the
                // state the user chose and "Y" or "N" matches it.
                if(mCheckBoxPush.isChecked())
                    setGcmUpdate("Y");
                else
                    setGcmUpdate("N");
                break;

            case R.id.linearLayout_agree:
                // Opens the URL with any app that handles ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.URL_AGREE)));
                break;

            case R.id.linearLayout_push_setting:
                // POST_NOTIFICATIONS is a runtime permission only from Android 13. TedPermission
                // shows the rationale text before asking and the settings hint after a denial.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    TedPermission.create().setPermissionListener(permissionlistener)
                            .setRationaleMessage("通知には通知権限が必要です\n設定をしていただくと通知機能をご利用いただけます")
                            .setDeniedMessage("[設定]> [権限]で通知権限を許可できます")
                            .setPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
                            .check();
                }

                break;
        }
    }
}
