/*
 * Fragment that fetches five text sections from ApiCallService.json_jugan using profile values
 * stored in SharedPreference and shows them in a scroll view. setOnLoad runs from onViewCreated
 * and again from the onLoad hook, which first scrolls back to the top. isLoading shows a progress
 * frame while the request runs. isComplete hides the progress frame and reveals the content only
 * when the ISSAJU flag is set.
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

public class JuganFragment extends BaseFragment {

    private DsRetrofit<ApiCallService> mDsRetrofit;
    private ApiCallService mApiCallService;

    private Context mContext;
    private View mView;
    private TextView mTextViewSub1, mTextViewSub2, mTextViewSub3, mTextViewSub4, mTextViewSub5;
    private ScrollView mScrollView;
    private FrameLayout mFrameLayoutBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context kept from onAttach is used for preferences and toasts in later callbacks.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDsRetrofit = new DsRetrofit<>();
        mApiCallService = mDsRetrofit.getClient(ApiCallService.class);
        mView = inflater.inflate(R.layout.fragment_jugan, null);
        mTextViewSub1 = mView.findViewById(R.id.textView_sub1);
        mTextViewSub2 = mView.findViewById(R.id.textView_sub2);
        mTextViewSub3 = mView.findViewById(R.id.textView_sub3);
        mTextViewSub4 = mView.findViewById(R.id.textView_sub4);
        mTextViewSub5 = mView.findViewById(R.id.textView_sub5);
        mScrollView = mView.findViewById(R.id.scrollView);
        mFrameLayoutBar = mView.findViewById(R.id.frameLayout_bar);
        return mView;
    }


    /**
     * Shows the progress frame and hides the content while a request is pending.
     */
    public void isLoading() {
        mFrameLayoutBar.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
    }

    public void isComplete() {
        mFrameLayoutBar.setVisibility(View.GONE);

        // Content is shown only when ISSAJU is true; otherwise a toast asks for input and the
        // content stays hidden.
        if (!SharedPreference.getBooleanSharedPreference(mContext, Config.ISSAJU)) {
            Toast.makeText(mContext, "買った情報入力が必要な情報を見ることができます。", Toast.LENGTH_SHORT).show();
            mScrollView.setVisibility(View.GONE);
        } else {
            mScrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOnLoad();
    }


    protected int getScreenHeight() {
        return super.getScreenHeight();
    }

    public void Tab(int position) {

    }

    public void setOnLoad() {
        isLoading();
        // The server receives "true" or an empty string for the flag, and an empty string for any
        // profile value not stored, so the request is sent even with no profile.
        String issaju = SharedPreference.getBooleanSharedPreference(mContext, Config.ISSAJU) ? "true" : "";
        String sex = !DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.SEX)) ? SharedPreference.getSharedPreference(mContext, Config.SEX) : "";
        String dal = !DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.DAL)) ? SharedPreference.getSharedPreference(mContext, Config.DAL) : "";
        String scd_uid = !DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.SCD_UID)) ? SharedPreference.getSharedPreference(mContext, Config.SCD_UID) : "";
        String month = !DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.MONTH)) ? SharedPreference.getSharedPreference(mContext, Config.MONTH) : "";
        String day = !DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.DAY)) ? SharedPreference.getSharedPreference(mContext, Config.DAY) : "";


        mApiCallService.json_jugan(issaju, sex, dal, scd_uid, month, day).enqueue(new Callback<Repo.JsonJugan>() {
            @Override
            public void onResponse(Call<Repo.JsonJugan> call, Response<Repo.JsonJugan> response) {
                if (response.isSuccessful()) {
                    Log.i("TEST", "" + DsObjectUtils.getJson(response));
                    Repo.JsonJugan repo = response.body();
                    // The texts change only on a "success" response; otherwise the previous texts
                    // remain.
                    if (repo.mRepoJugan != null && repo.mRepoSummery != null && repo.mRepoSummery.getResult().matches("success")) {

                        mTextViewSub1.setText(repo.mRepoJugan.getSub1());
                        mTextViewSub2.setText(repo.mRepoJugan.getSub2());
                        mTextViewSub3.setText(repo.mRepoJugan.getSub3());
                        mTextViewSub4.setText(repo.mRepoJugan.getSub4());
                        mTextViewSub5.setText(repo.mRepoJugan.getSub5());
                    }
                }
                // isComplete runs after every response and on failure, so the progress frame is
                // removed in each case.
                isComplete();
            }

            @Override
            public void onFailure(Call<Repo.JsonJugan> call, Throwable t) {
                isComplete();
            }
        });
    }

    @Override
    public void onLoad() {
        // The reload hook from BaseFragment scrolls back to the top, then fetches again.
        mScrollView.smoothScrollTo(0, 0);
        setOnLoad();
    }
}
