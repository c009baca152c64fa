/*
 * Fills an ImageView with one banner taken from the app's server. On attach, a visible view that
 * has no banner yet asks dev_banner with the package name and keeps the first app listed. A worker
 * thread then downloads and scales that app's banner and posts it back to the view. A tap does
 * nothing until that app is known, then passes it to DevView.openApp with the same service.
 */
package com.kr.jpfreeunse;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The developer's banner bar: shows the banner of the first app dev_banner lists, and a tap logs
 * it with dev_log and opens that app's link.
 */
public class DevBannerView extends ImageView implements View.OnClickListener {
    // 배너 높이 (dp)
    private static final int BANNER_HEIGHT = 50;

    private ApiCallService mApiCallService;
    private RepoListDev mRepoListDev;

    public DevBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a shown bar fetches its banner.
        if (getVisibility() != View.VISIBLE || mRepoListDev != null)
            return;

        // The service is created only here, so onClick can rely on it whenever mRepoListDev is
        // set.
        mApiCallService = new DsRetrofit<ApiCallService>().getClient(ApiCallService.class);
        mApiCallService.dev_banner(VersionUtils.VersionPackageName(getContext())).enqueue(new Callback<Repo.ListDev>() {
            @Override
            public void onResponse(Call<Repo.ListDev> call, Response<Repo.ListDev> response) {
                Repo.ListDev repo = response.body();
                // The reply counts only when it is successful, its result matches "success" and
                // the list has at least one app; otherwise the view stays blank and taps are
                // ignored.
                if (response.isSuccessful() && repo.mRepoSummery != null && repo.mRepoSummery.getResult().matches("success")
                        && repo.mRepoData != null && !repo.mRepoData.isEmpty()) {
                    // Keeping this app also stops a later reattach from fetching again.
                    mRepoListDev = repo.mRepoData.get(0);
                    setBanner(mRepoListDev.getBanner());
                }
            }

            @Override
            public void onFailure(Call<Repo.ListDev> call, Throwable t) {
            }
        });
    }

    // 배너 이미지는 작업 스레드에서 받는다
    private void setBanner(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed download returns null, and the view keeps whatever it showed before.
                final Bitmap bitmap = Helper.tryToGetBitmapFromInternet(url, getContext(), -1);
                if (bitmap == null)
                    return;
                final Bitmap banner = Helper.getScaleBitmap(bitmap, BANNER_HEIGHT, getContext());
                // post hands the bitmap to the view's UI thread, because views may not be changed
                // from this worker thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(banner);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Taps before a successful reply have no app to open.
        if (mRepoListDev == null)
            return;
        DevView.openApp(getContext(), mApiCallService, mRepoListDev);
    }
}
