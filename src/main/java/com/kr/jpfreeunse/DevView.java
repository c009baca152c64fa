/*
 * Lists the developer's apps as a vertical column of text rows. On its first attach it asks
 * dev_list with the package name and adds one clickable row per app. Each row's icon is fetched on
 * its own worker thread and posted back as a left drawable. A tap goes through openApp, which
 * DevBannerView also uses: it logs the click with dev_log and opens the app's link.
 */
package com.kr.jpfreeunse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The developer's other apps from dev_list, a row each with its icon and name; a tap logs it with
 * dev_log and opens its link.
 */
public class DevView extends LinearLayout {
    // 아이콘 크기 (dp)
    private static final int ICON_SIZE = 48;

    private ApiCallService mApiCallService;

    public DevView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Existing rows mean the list was loaded on an earlier attach, so reattaching adds no
        // duplicates.
        if (getChildCount() > 0)
            return;

        mApiCallService = new DsRetrofit<ApiCallService>().getClient(ApiCallService.class);
        mApiCallService.dev_list(VersionUtils.VersionPackageName(getContext())).enqueue(new Callback<Repo.ListDev>() {
            @Override
            public void onResponse(Call<Repo.ListDev> call, Response<Repo.ListDev> response) {
                Repo.ListDev repo = response.body();
                // An empty list passes this test but adds no rows.
                if (response.isSuccessful() && repo.mRepoSummery != null && repo.mRepoSummery.getResult().matches("success")
                        && repo.mRepoData != null) {
                    for (RepoListDev item : repo.mRepoData) {
                        addApp(item);
                    }
                }
            }

            @Override
            public void onFailure(Call<Repo.ListDev> call, Throwable t) {
            }
        });
    }

    private void addApp(final RepoListDev item) {
        final TextView textView = new TextView(getContext());
        textView.setText(item.getTitle());
        textView.setTextColor(getResources().getColor(R.color.text));
        // setPadding and setCompoundDrawablePadding take pixels, so these gaps do not scale with
        // screen density.
        textView.setPadding(0, 16, 0, 16);
        textView.setCompoundDrawablePadding(24);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mApiCallService is set before the request that leads to addApp, so it is never
                // null here.
                openApp(getContext(), mApiCallService, item);
            }
        });
        addView(textView);

        // 아이콘은 작업 스레드에서 받는다
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap icon = Helper.tryToGetBitmapFromInternet(item.getIcon(), getContext(), ICON_SIZE);
                if (icon == null)
                    return;
                // post moves the drawable change onto the view's UI thread; rows whose icon fails
                // to load stay text only.
                post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), Helper.getScaleBitmap(icon, ICON_SIZE, getContext())), null, null, null);
                    }
                });
            }
        }).start();
    }

    // 클릭 기록을 남기고 앱 링크를 연다
    static void openApp(Context context, ApiCallService apiCallService, RepoListDev item) {
        // The click log is sent without waiting and its reply is ignored; the link opens whether
        // or not logging succeeds.
        apiCallService.dev_log(VersionUtils.VersionPackageName(context), item.getAcd_uid()).enqueue(new Callback<Repo.Summery>() {
            @Override
            public void onResponse(Call<Repo.Summery> call, Response<Repo.Summery> response) {
            }

            @Override
            public void onFailure(Call<Repo.Summery> call, Throwable t) {
            }
        });
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
        // NEW_TASK lets the link start from any Context, such as a view's, not only from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
