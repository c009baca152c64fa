/*
 * Shows a loading bar while a reading is requested from the server's month endpoint through
 * Retrofit, then writes two returned texts into the screen built from the month layout. onAttach
 * keeps the Context, onCreateView builds the API client and binds the views, and onViewCreated
 * starts the first load. setOnLoad calls isLoading, turns stored preferences into request
 * parameters and enqueues the call; the callback fills the texts on a successful reply and then
 * calls isComplete, which reveals the content only when the ISSAJU flag is stored. onLoad scrolls
 * to the top and reloads.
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

public class TojongFragment extends BaseFragment {

    private View mView;
    /**
     * Set in onAttach and needed for preference reads and the toast.
     */
    private Context mContext;

    private TextView mTextViewSub1;
    private TextView mTextViewSub2;
    private TextView mTextViewSub3;
    private TextView mTextViewSub4;
    private TextView mTextViewSub5;

    private TextView mTextViewM1;
    private TextView mTextViewM2;
    private TextView mTextViewM3;
    private TextView mTextViewM4;
    private TextView mTextViewM5;
    private TextView mTextViewM6;
    private TextView mTextViewM7;
    private TextView mTextViewM8;
    private TextView mTextViewM9;
    private TextView mTextViewM10;
    private TextView mTextViewM11;
    private TextView mTextViewM12;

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
        // A new client is built each time the view is created.
        mDsRetrofit = new DsRetrofit<>();
        mApiCallService = mDsRetrofit.getClient(ApiCallService.class);

        // Inflated without a parent; the framework attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_month, null);

        mTextViewSub1 = mView.findViewById(R.id.textView_sub1);
        mTextViewSub2 = mView.findViewById(R.id.textView_sub2);

        mScrollView = mView.findViewById(R.id.scrollView);
        mFrameLayoutBar = mView.findViewById(R.id.frameLayout_bar);

        return mView;
    }

    /**
     * Hides the content while the request runs.
     */
    public void isLoading() {
        mFrameLayoutBar.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
    }

    /**
     * The bar always goes away, but the content is shown only when ISSAJU is true; otherwise a
     * toast appears and the content stays hidden.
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

        // Started only once the views are bound, since setOnLoad changes their visibility.
        setOnLoad();
    }

    public void setOnLoad() {
        isLoading();

        // Every parameter defaults to "", so a missing or empty preference is sent as an empty
        // value.
        String str_issaju = "";
        String str_sex = "";
        String str_dal = "";
        String str_scd_uid = "";
        String str_month = "";
        String str_day = "";

        // The flag is sent as "true" or "", never "false".
        if (SharedPreference.getBooleanSharedPreference(mContext, Config.ISSAJU) == true) { str_issaju = "true"; }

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

        // The arguments follow the parameter order of json_month, the same six values the today
        // request sends.
        Call<Repo.JsonTojong> call = mApiCallService.json_month(str_issaju, str_sex, str_dal, str_scd_uid, str_month, str_day);
        call.enqueue(new Callback<Repo.JsonTojong>() {
            @Override
            public void onResponse(Call<Repo.JsonTojong> call, Response<Repo.JsonTojong> response) {
                if (response.isSuccessful()) {
                    Log.i("TEST", "" + DsObjectUtils.getJson(response));

                    Repo.JsonTojong repoTojong = response.body();
                    if (repoTojong.mRepoTojong != null) {
                        if (repoTojong.mRepoSummery != null) {
                            // matches needs the whole result to equal "success"; on any other
                            // reply the previous texts remain.
                            if (repoTojong.mRepoSummery.getResult().matches("success")) {
                                mTextViewSub1.setText(repoTojong.mRepoTojong.getSub1());
                                mTextViewSub2.setText(repoTojong.mRepoTojong.getSub2());
                            }
                        }
                    }
                }
                // Every reply ends loading, as a failure does.
                isComplete();
            }

            @Override
            public void onFailure(Call<Repo.JsonTojong> call, Throwable t) {
                // Failure leaves the texts untouched and only ends the loading state.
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
        // Returns to the top before reloading, so the refreshed texts are shown from the start.
        mScrollView.smoothScrollTo(0, 0);

        setOnLoad();
    }
}
