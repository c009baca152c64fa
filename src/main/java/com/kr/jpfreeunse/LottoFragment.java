/*
 * Shows three text sections fetched from the json_partner endpoint, revealed only when a stored
 * birth-data flag is set. The attach, create and view-created callbacks run in that order to store
 * the context, find the views and start the first request. Each request shows the progress bar,
 * sends six stored profile strings, writes the text views when the reply says success, and
 * finishes through isComplete whether the call succeeded or failed. onLoad scrolls to the top and
 * requests again.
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

public class LottoFragment extends BaseFragment {

    private View mView;
    /**
     * A new client is created with each view in onCreateView; setOnLoad uses it for every request.
     */
    private DsRetrofit<ApiCallService> mDsRetrofit;
    private ApiCallService mApiCallService;
    private Context mContext;

    /**
     * Stores the context used for preference reads and the toast; it is set before onViewCreated
     * triggers the first request.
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
    private ScrollView mScrollView;
    private FrameLayout mFrameLayoutBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDsRetrofit = new DsRetrofit<>();
        mApiCallService = mDsRetrofit.getClient(ApiCallService.class);

        // Only three of the text views are looked up in this layout, matching the three fields the
        // response fills.
        mView = inflater.inflate(R.layout.fragment_partner, null);

        mTextViewSub1 = mView.findViewById(R.id.textView_sub1);
        mTextViewSub2 = mView.findViewById(R.id.textView_sub2);
        mTextViewSub3 = mView.findViewById(R.id.textView_sub3);

        mScrollView = mView.findViewById(R.id.scrollView);
        mFrameLayoutBar = mView.findViewById(R.id.frameLayout_bar);


        return mView;
    }

    /**
     * Shown state during a request: progress bar visible, content gone until isComplete runs.
     */
    public void isLoading(){
        mFrameLayoutBar.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
    }
    /**
     * The bar is hidden on every path, while the content is shown only when the flag is stored as
     * true; otherwise a short toast appears instead.
     */
    public void isComplete(){
        mFrameLayoutBar.setVisibility(View.GONE);

        // Content is only shown once the user has entered their birth data
        if (!SharedPreference.getBooleanSharedPreference(mContext, Config.ISSAJU)) {
            Toast.makeText(mContext, "사주정보 입력 하셔야 정보를 보실 수  바랍니다.", Toast.LENGTH_SHORT).show();
            mScrollView.setVisibility(View.GONE);
            return;
        }
        mScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOnLoad();
    }

    public void setOnLoad(){
        isLoading();

        // Missing values are sent as empty strings rather than dropped, so the request always
        // carries the same six parameters.
        String issaju = (SharedPreference.getBooleanSharedPreference(mContext, Config.ISSAJU)) ? "true" : "";
        String sex = (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.SEX))) ? SharedPreference.getSharedPreference(mContext, Config.SEX) : "";
        String dal = (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.DAL))) ? SharedPreference.getSharedPreference(mContext, Config.DAL) : "";
        String scd_uid = (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.SCD_UID))) ? SharedPreference.getSharedPreference(mContext, Config.SCD_UID) : "";
        String month = (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.MONTH))) ? SharedPreference.getSharedPreference(mContext, Config.MONTH) : "";
        String day = (!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(mContext, Config.DAY))) ? SharedPreference.getSharedPreference(mContext, Config.DAY) : "";


        mApiCallService.json_partner(issaju, sex, dal, scd_uid, month, day).enqueue(new Callback<Repo.JsonLotto>() {
            @Override
            public void onResponse(Call<Repo.JsonLotto> call, Response<Repo.JsonLotto> response) {
                // Every reply ends loading, whatever its HTTP status.
                if(response.isSuccessful()){
                    Log.i("TEST","" + DsObjectUtils.getJson(response));
                    Repo.JsonLotto jsonLotto = response.body();
                    // Both parts of the body must be present; the text is written only when the
                    // result string as a whole matches success, otherwise the views keep their
                    // previous text.
                    if(jsonLotto.mRepoLotto != null && jsonLotto.mRepoSummery != null) {
                        if(jsonLotto.mRepoSummery.getResult().matches("success")){
                            mTextViewSub1.setText(jsonLotto.mRepoLotto.getSub1());
                            mTextViewSub2.setText(jsonLotto.mRepoLotto.getSub2());
                            mTextViewSub3.setText(jsonLotto.mRepoLotto.getSub3());
                        }
                    }
                }
                isComplete();
            }

            @Override
            public void onFailure(Call<Repo.JsonLotto> call, Throwable t) {
                // Failures skip the text update but still leave the loading state, so the progress
                // bar never stays up.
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
     * Scrolling to the top first means the refreshed content reappears from its start once
     * setOnLoad finishes.
     */
    @Override
    public void onLoad() {
        mScrollView.smoothScrollTo(0, 0);
        setOnLoad();
    }
}
