/*
 * Shows a loading bar while a day's reading is fetched from the server through Retrofit, then
 * writes six returned texts into the screen. onAttach keeps the Context, onCreateView builds the
 * API client and binds the views, and onViewCreated starts the first load, so setOnLoad must not
 * run before the view exists. setOnLoad calls isLoading, turns stored preferences into request
 * parameters and enqueues the call. Its callback fills the texts on a successful reply and then
 * calls isComplete, which reveals the content only when the ISSAJU flag is stored. onLoad scrolls
 * back to the top and repeats the whole load.
 */
package com.kr.jpfreeunse;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TodayFragment extends BaseFragment {

    private View mView;
    /**
     * Set in onAttach and used for every preference read and for the toast, so it is null until
     * the fragment is attached.
     */
    private Context mContext;

    private TextView mTextViewSub1;
    private TextView mTextViewSub2;
    private TextView mTextViewSub3;
    private TextView mTextViewSub4;
    private TextView mTextViewSub5;
    private TextView mTextViewSub6;

    private ScrollView mScrollView;
    private FrameLayout mFrameLayoutBar;

    private DsRetrofit<ApiCallService> mDsRetrofit;
    private ApiCallService mApiCallService;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new client is built each time the view is created, so a recreated view gets its own
        // service instance.
        mDsRetrofit = new DsRetrofit<>();
        mApiCallService = mDsRetrofit.getClient(ApiCallService.class);

        // Inflated without a parent; the framework attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_today, null);

        mTextViewSub1 = mView.findViewById(R.id.textView_sub1);
        mTextViewSub2 = mView.findViewById(R.id.textView_sub2);
        mTextViewSub3 = mView.findViewById(R.id.textView_sub3);
        mTextViewSub4 = mView.findViewById(R.id.textView_sub4);
        mTextViewSub5 = mView.findViewById(R.id.textView_sub5);
        mTextViewSub6 = mView.findViewById(R.id.textView_sub6);

        mScrollView = mView.findViewById(R.id.scrollView);
        mFrameLayoutBar = mView.findViewById(R.id.frameLayout_bar);

        return mView;
    }

    /**
     * Hides the content while a request runs so that stale texts are not shown behind the bar.
     */
    public void isLoading() {
        mFrameLayoutBar.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
    }

    /**
     * The bar is hidden in every case, but the content appears only if ISSAJU is true; otherwise a
     * toast is shown and the content stays hidden even when texts were filled.
     */
    public void isComplete() {
        mFrameLayoutBar.setVisibility(View.GONE);

        if (SharedPreference.getBooleanSharedPreference(mContext, Config.ISSAJU) == false) {
            Toast.makeText(mContext,"買った情報入力が必要な情報を見ることができます。",Toast.LENGTH_SHORT).show();
            mScrollView.setVisibility(View.GONE);
        } else {
            mScrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts here rather than in onCreateView because setOnLoad needs the bar and
        // scroll view already bound.
        setOnLoad();
    }

    public void setOnLoad() {
        isLoading();

        // Each parameter starts as an empty string, so all six are always sent and a missing or
        // empty preference goes out as "".
        String str_issaju = "";
        String str_sex = "";
        String str_dal = "";
        String str_scd_uid = "";
        String str_month = "";
        String str_day = "";

        // The flag is sent as "true" or as "", never as "false".
        if (SharedPreference.getBooleanSharedPreference(mContext, Config.ISSAJU) == true) { str_issaju = "true"; }

        // Each preference is read twice; only a non-empty value replaces the "" default.
        if (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.SEX))) {
            str_sex = SharedPreference.getSharedPreference(mContext, Config.SEX);
        }

        if (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.DAL))) {
            str_dal = SharedPreference.getSharedPreference(mContext, Config.DAL);
        }

        if (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.SCD_UID))) {
            str_scd_uid = SharedPreference.getSharedPreference(mContext, Config.SCD_UID);
        }

        if (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.MONTH))) {
            str_month = SharedPreference.getSharedPreference(mContext, Config.MONTH);
        }

        if (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.DAY))) {
            str_day = SharedPreference.getSharedPreference(mContext, Config.DAY);
        }

        // The argument order must match the parameter order of json_today.
        Call<Repo.JsonToday> call = mApiCallService.json_today(str_issaju, str_sex, str_dal, str_scd_uid, str_month, str_day);
        call.enqueue(new Callback<Repo.JsonToday>() {
            @Override
            public void onResponse(Call<Repo.JsonToday> call, Response<Repo.JsonToday> response) {
                if (response.isSuccessful()) {
                    Log.i("TEST", "" + DsObjectUtils.getJson(response));

                    Repo.JsonToday repoToday = response.body();
                    if (repoToday.mRepoToday != null) {
                        if (repoToday.mRepoSummery != null) {
                            // matches treats "success" as a regular expression over the whole
                            // string, so a result such as "success1" fails; on any failed check
                            // the texts from the previous load stay as they were.
                            if (repoToday.mRepoSummery.getResult().matches("success")) {
                                mTextViewSub1.setText(repoToday.mRepoToday.getSub1());
                                mTextViewSub2.setText(repoToday.mRepoToday.getSub2());
                                mTextViewSub3.setText(repoToday.mRepoToday.getSub3());
                                mTextViewSub4.setText(repoToday.mRepoToday.getSub4());
                                mTextViewSub5.setText(repoToday.mRepoToday.getSub5());
                                mTextViewSub6.setText(repoToday.mRepoToday.getSub6());
                            }
                        }
                    }
                }
                // Every reply ends loading, as a failure does.
                isComplete();
            }

            @Override
            public void onFailure(Call<Repo.JsonToday> call, Throwable t) {
                // On a network or conversion error the texts are left unchanged and only the
                // loading state ends.
                isComplete();
            }
        });
    }

    @Override
    protected int getScreenHeight() {
        return super.getScreenHeight();
    }

    @Override
    public void Tab(int position) {
    }

    @Override
    public void onLoad() {
        // The scroll position is reset first, then setOnLoad hides the content again until the
        // reply arrives.
        mScrollView.smoothScrollTo(0, 0);

        setOnLoad();
    }
}
