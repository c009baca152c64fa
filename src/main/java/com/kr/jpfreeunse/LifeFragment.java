/*
 * Shows six text sections fetched from the json_total endpoint, gated on a stored birth-data flag.
 * onAttach keeps the context that later preference reads and toasts need, onCreateView inflates
 * the layout and finds its views, and onViewCreated starts the first load. Each load hides the
 * content behind the progress bar, sends stored profile values as six strings, fills the text
 * views only when the reply reports success, and then calls isComplete to swap back. onLoad
 * repeats the load from the top of the scroll view.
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

public class LifeFragment extends BaseFragment {

    private View mView;
    /**
     * Built in onCreateView, so each recreated view gets a fresh service instance; setOnLoad needs
     * it to be set before it runs.
     */
    private DsRetrofit<ApiCallService> mDsRetrofit;
    private ApiCallService mApiCallService;
    private Context mContext;

    /**
     * Runs before onCreateView and onViewCreated, so mContext is set by the time setOnLoad reads
     * preferences through it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private TextView mTextViewSub1;
    private TextView mTextViewSub2;
    private TextView mTextViewSub3;
    private TextView mTextViewSub4;
    private TextView mTextViewSub5;
    private TextView mTextViewSub6;

    private ScrollView mScrollView;
    private FrameLayout mFrameLayoutBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDsRetrofit = new DsRetrofit<>();
        mApiCallService = mDsRetrofit.getClient(ApiCallService.class);

        mView = inflater.inflate(R.layout.fragment_total, null);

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
     * Shows the progress bar and hides the content; every request in setOnLoad is bracketed by
     * this and isComplete.
     */
    public void isLoading(){
        mFrameLayoutBar.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
    }
    /**
     * Ends a load: the bar is hidden in every case, but the content returns only when the flag is
     * set, so a user without it sees a toast and an empty screen.
     */
    public void isComplete(){
        mFrameLayoutBar.setVisibility(View.GONE);

        // Content is only shown once the user has entered their birth data
        if (!SharedPreference.getBooleanSharedPreference(mContext, Config.ISSAJU)) {
            Toast.makeText(mContext, "買っ情報入力が必要な情報を見ることができます。", Toast.LENGTH_SHORT).show();
            mScrollView.setVisibility(View.GONE);
            return;
        }
        mScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first request starts only here, after onCreateView has found the views, because
        // isLoading touches them at once.
        setOnLoad();
    }

    /**
     * The flag is sent as the string true or as an empty string; each other stored value goes
     * through DsObjectUtils.isEmpty, and an empty string is sent in its place when that check
     * reports it empty.
     */
    public void setOnLoad(){
        isLoading();

        String issaju = (SharedPreference.getBooleanSharedPreference(mContext, Config.ISSAJU)) ? "true" : "";
        String sex = (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.SEX))) ? SharedPreference.getSharedPreference(mContext, Config.SEX) : "";
        String dal = (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.DAL))) ? SharedPreference.getSharedPreference(mContext, Config.DAL) : "";
        String scd_uid = (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.SCD_UID))) ? SharedPreference.getSharedPreference(mContext, Config.SCD_UID) : "";
        String month = (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.MONTH))) ? SharedPreference.getSharedPreference(mContext, Config.MONTH) : "";
        String day = (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.DAY))) ? SharedPreference.getSharedPreference(mContext, Config.DAY) : "";


        // Retrofit runs the call off the main thread and on Android delivers these callbacks on
        // the main thread, so the views can be set directly inside them.
        mApiCallService.json_total(issaju, sex, dal, scd_uid, month, day).enqueue(new Callback<Repo.JsonLife>() {
            @Override
            public void onResponse(Call<Repo.JsonLife> call, Response<Repo.JsonLife> response) {
                // Every reply ends loading, whatever its HTTP status.
                if(response.isSuccessful()){
                    Log.i("TEST","" + DsObjectUtils.getJson(response));
                    Repo.JsonLife jsonLife = response.body();
                    // String.matches tests the whole result against the pattern, so only exactly
                    // success passes; for a reply such as Success the six views keep whatever text
                    // an earlier load left, yet isComplete below still reveals them.
                    if(jsonLife.mRepoLife != null && jsonLife.mRepoSummery != null) {
                        if(jsonLife.mRepoSummery.getResult().matches("success")){
                            mTextViewSub1.setText(jsonLife.mRepoLife.getSub1());
                            mTextViewSub2.setText(jsonLife.mRepoLife.getSub2());
                            mTextViewSub3.setText(jsonLife.mRepoLife.getSub3());
                            mTextViewSub4.setText(jsonLife.mRepoLife.getSub4());
                            mTextViewSub5.setText(jsonLife.mRepoLife.getSub5());
                            mTextViewSub6.setText(jsonLife.mRepoLife.getSub6());
                        }
                    }
                }
                isComplete();
            }

            @Override
            public void onFailure(Call<Repo.JsonLife> call, Throwable t) {
                // A network or parsing failure also ends loading, leaving any earlier text in
                // place.
                isComplete();
            }
        });
    }

    @Override
    protected int getScreenHeight() {
        return super.getScreenHeight();
    }

    @Override
    public void Tab(int page) {

    }

    /**
     * Refresh entry point: scrolls back to the top first, then setOnLoad hides the content and
     * requests the data again.
     */
    @Override
    public void onLoad() {
        mScrollView.smoothScrollTo(0, 0);
        setOnLoad();
    }
}
