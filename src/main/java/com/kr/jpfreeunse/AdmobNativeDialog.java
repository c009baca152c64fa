/*
 * Builds an exit dialog that can carry a native ad. The host creates it through Builder, calls
 * loadNative so the loader's callback stores an ad in mNativeAd, and later calls show. show
 * reveals the ad frame only when an ad has arrived, then clears it and reports onAdShow. The exit
 * button dismisses and reports onFinish, the review button reports onReviewClick, and with no
 * listener both do nothing.
 */
package com.kr.jpfreeunse;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Exit dialog with a native ad. Its buttons report to the OnBackPressListener, and once it has
 * shown an ad it calls onAdShow so the host can load the next one.
 */
public class AdmobNativeDialog extends Dialog implements View.OnClickListener {

    private String mAdUnitId;
    private OnBackPressListener mOnBackPressListener;
    private boolean mStartMute;
    private NativeAd mNativeAd;
    private View mFrameLayoutAd;

    /**
     * Copies the builder's values; the listener may be null, which onClick and show both allow
     * for.
     */
    private AdmobNativeDialog(Builder builder) {
        super(builder.mActivity);
        mAdUnitId = builder.mAdUnitId;
        mOnBackPressListener = builder.mOnBackPressListener;
        mStartMute = builder.mStartMute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_admob_native);

        mFrameLayoutAd = findViewById(R.id.frameLayout_ad);
        findViewById(R.id.button_exit).setOnClickListener(this);
        findViewById(R.id.button_review).setOnClickListener(this);
    }

    // 네이티브 광고 불러오기
    public void loadNative() {
        // The builder's mute flag decides whether video ads start silent.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(mStartMute)
                .build();

        AdLoader adLoader = new AdLoader.Builder(getContext(), mAdUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // If show runs before this callback, it finds null and hides the ad frame
                        // for that showing.
                        mNativeAd = nativeAd;
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, which sets mFrameLayoutAd, so it must come
        // before the visibility line.
        super.show();
        mFrameLayoutAd.setVisibility(mNativeAd != null ? View.VISIBLE : View.GONE);
        if (mNativeAd != null) {
            // Clearing the ad means a later show without a new loadNative hides the frame instead
            // of reusing this one.
            mNativeAd = null;
            if (mOnBackPressListener != null)
                mOnBackPressListener.onAdShow();
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, neither button does anything, not even dismiss.
        if (mOnBackPressListener == null)
            return;
        switch (v.getId()) {
            case R.id.button_exit:
                // The dialog is dismissed before the host hears onFinish.
                dismiss();
                mOnBackPressListener.onFinish();
                break;
            case R.id.button_review:
                mOnBackPressListener.onReviewClick();
                break;
        }
    }

    public static class Builder {
        private Activity mActivity;
        private String mAdUnitId;
        private OnBackPressListener mOnBackPressListener;
        private boolean mStartMute;

        /**
         * The activity and the ad unit are required; the listener and mute flag are optional and
         * default to null and false.
         */
        public Builder(Activity activity, String adUnitId) {
            mActivity = activity;
            mAdUnitId = adUnitId;
        }

        public Builder setOnBackPressListener(OnBackPressListener listener) {
            mOnBackPressListener = listener;
            return this;
        }

        public Builder setStartMute(boolean startMute) {
            mStartMute = startMute;
            return this;
        }

        public AdmobNativeDialog create() {
            return new AdmobNativeDialog(this);
        }
    }
}
