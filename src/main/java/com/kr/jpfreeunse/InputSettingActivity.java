/*
 * Edits the user's sex, birth date and an entry for the time field, all kept in SharedPreference
 * under Config keys. onCreate fills the views from stored values. Date and time are written as
 * soon as their picker or list dialog returns, while sex is written only when the save button is
 * pressed, which then returns RESULT_OK and closes. The time entries come from the server through
 * ApiCallService.json_si_code. The picked index is stored so the list can preselect it next time.
 */
package com.kr.jpfreeunse;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InputSettingActivity extends AppCompatActivity implements View.OnClickListener {


    private AppCompatRadioButton mSex1, mSex2;
    private Button mButtonSave;
    private TextView mTextViewDate, mTextViewTime;
    private Toolbar mToolbar;
    private DsRetrofit<ApiCallService> mDsRetrofit;
    private ApiCallService mApiCallService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_input_setting);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The title is hidden; the home arrow is handled in onOptionsItemSelected, which just
        // finishes.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mButtonSave = findViewById(R.id.button_save);
        mButtonSave.setOnClickListener(this);

        mTextViewDate = findViewById(R.id.textView_date);
        mTextViewDate.setOnClickListener(this);

        mTextViewTime = findViewById(R.id.textView_time);
        mTextViewTime.setOnClickListener(this);


        mSex1 = findViewById(R.id.sex1);
        mSex2 = findViewById(R.id.sex2);


        //--------------- 세팅되어있던 값이 있으면 세팅해준다.
        if (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getApplicationContext(), Config.SEX))) {
            if (SharedPreference.getSharedPreference(getApplicationContext(), Config.SEX).matches("2")) {
                mSex2.setChecked(true);
            } else {
                mSex1.setChecked(true);
            }
        }
        if (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getApplicationContext(), Config.YEAR))) {
            // Only YEAR is checked here. The picker callback below writes YEAR, MONTH and DAY
            // together, so they are normally present as a set.
            mTextViewDate.setText(SharedPreference.getSharedPreference(getApplicationContext(), Config.YEAR) + "年 " + SharedPreference.getSharedPreference(getApplicationContext(), Config.MONTH) + "月 " + SharedPreference.getSharedPreference(getApplicationContext(), Config.DAY) + "日");
        }

        // SCD_DATA holds the display text of the chosen list entry and is written together with
        // SCD_UID and SCD_WHICH.
        if (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getApplicationContext(), Config.SCD_DATA))) {
            mTextViewTime.setText(SharedPreference.getSharedPreference(getApplicationContext(), Config.SCD_DATA));
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_save:
                // Saving requires a sex choice; without one a toast is shown and the activity
                // stays open.
                if (!mSex1.isChecked() && !mSex2.isChecked()) {
                    Toast.makeText(getApplicationContext(), "性別チェックしてください。", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mSex1.isChecked())
                    SharedPreference.putSharedPreference(getApplicationContext(), Config.SEX, "1");

                if (mSex2.isChecked())
                    SharedPreference.putSharedPreference(getApplicationContext(), Config.SEX, "2");
                Toast.makeText(getApplicationContext(), "占いの更新された。^^", Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the caller the stored profile changed. Date and time were
                // already written when they were picked.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.textView_date:
                MyDatePickerFragment newFragment = new MyDatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "date picker");
                // The picked date is persisted immediately rather than on save, so leaving with
                // Back still keeps it. Month is stored as received from MyDatePickerFragment.
                newFragment.setCallback(new MyDatePickerFragment.OnSetResultListener() {
                    @Override
                    public void onSetResultListener(int year, int month, int day) {
                        mTextViewDate.setText(year + "年 " + month + "月 " + day + "日");
                        SharedPreference.putSharedPreference(getApplicationContext(), Config.YEAR, String.valueOf(year));
                        SharedPreference.putSharedPreference(getApplicationContext(), Config.MONTH, String.valueOf(month));
                        SharedPreference.putSharedPreference(getApplicationContext(), Config.DAY, String.valueOf(day));
                    }
                });

                break;
            case R.id.textView_time:
                // The entry list is fetched from the server on each tap. No dialog opens when the
                // call fails or the result is not "success".
                mDsRetrofit = new DsRetrofit<>();
                mApiCallService = mDsRetrofit.getClient(ApiCallService.class);
                mApiCallService.json_si_code().enqueue(new Callback<Repo.JsonSiCode>() {
                    @Override
                    public void onResponse(Call<Repo.JsonSiCode> call, Response<Repo.JsonSiCode> response) {
                        if (response.isSuccessful()) {
                            Log.i("TEST", "" + DsObjectUtils.getJson(response));
                            final Repo.JsonSiCode repo = response.body();
                            // matches treats "success" as a regex over the whole string, so only
                            // an exact result of "success" passes.
                            if (repo.mRepoSiCode != null && repo.mRepoSummery != null && repo.mRepoSummery.getResult().matches("success")) {
                                ArrayList<String> items = new ArrayList<String>();
                                for (int i = 0; i < repo.mRepoSiCode.size(); ++i) {
                                    items.add(repo.mRepoSiCode.get(i).getData());

                                }
                                final MyDalFragment newFragment = new MyDalFragment();
                                Bundle args = new Bundle();
                                args.putStringArrayList("items", items);
                                // SCD_WHICH is the index stored on the previous pick and is passed
                                // so the dialog can preselect it.
                                args.putInt("selected", SharedPreference.getIntSharedPreference(getApplicationContext(), Config.SCD_WHICH));
                                newFragment.setArguments(args);
                                newFragment.show(getSupportFragmentManager(), "Dialog");
                                newFragment.setCallback(new MyDalFragment.OnSetResultListener() {
                                    @Override
                                    public void onSetResultListener(int which) {
                                        // which indexes repo.mRepoSiCode directly because items
                                        // was built in the same order. The uid, text and index are
                                        // stored together.
                                        mTextViewTime.setText(repo.mRepoSiCode.get(which).getData());
                                        SharedPreference.putSharedPreference(getApplicationContext(), Config.SCD_UID, repo.mRepoSiCode.get(which).getScd_uid());
                                        SharedPreference.putSharedPreference(getApplicationContext(), Config.SCD_DATA, repo.mRepoSiCode.get(which).getData());
                                        SharedPreference.putSharedPreference(getApplicationContext(), Config.SCD_WHICH, which);
                                    }
                                });
                            }
                        }
                    }

                    // Failures are ignored, and the time text keeps its previous value.
                    @Override
                    public void onFailure(Call<Repo.JsonSiCode> call, Throwable t) {
                    }
                });
                break;
        }
    }

}
