/*
 * Splash screen that clears the launcher badge, asks the server for app settings through
 * ApiCallService.app and copies them into static Config fields. It then calls init, which either
 * runs the interstitial step or opens MainActivity. In the interstitial step, ad loading races a
 * 10-second countdown: the ad is shown on a later tick once loaded, and its dismissal or show
 * failure opens MainActivity. If the timer ends without showing the ad, MainActivity opens then.
 * OnNext is the single exit that starts MainActivity and finishes this screen.
 */
package com.kr.jpfreeunse;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntroActivity extends BaseActivity {

    private DsRetrofit<ApiCallService> mDsRetrofit;
    private ApiCallService mApiCallService;

    /**
     * Waits up to 10 seconds for the interstitial and is cancelled in onDestroy.
     */
    private CountDownTimer mStartCountDownTimer;
    /**
     * Set once the ad is being shown, so onFinish does not open MainActivity on top of it.
     */
    private boolean interstitialCanceled = false;
    private InterstitialAd mInterstitialAd;
    /**
     * Tick counter; because it starts at 1, the ad can first be shown on the third onTick call.
     */
    private int mCount = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_intro);
        // The launcher badge and the stored badger_count are reset to 0 on each start.
        ShortcutBadger.removeCount(getApplicationContext());
        SharedPreference.putSharedPreference(getApplicationContext(), "badger_count", 0);

        mDsRetrofit = new DsRetrofit<>();
        mApiCallService = mDsRetrofit.getClient(ApiCallService.class);
        mApiCallService.app(VersionUtils.VersionPackageName(getApplicationContext())).enqueue(new Callback<Repo.Summery>() {
            @Override
            public void onResponse(Call<Repo.Summery> call, Response<Repo.Summery> response) {
                // Every branch of both callbacks calls init, so the splash moves on whether or not
                // the settings arrived.
                if (response.isSuccessful()) {
                    Log.i("TEST", "" + DsObjectUtils.getJson(response));
                    Repo.Summery repo = response.body();
                    if (repo.mRepoSummery != null && repo.mRepoSummery.getResult().matches("success")) {
                        // These values overwrite static Config fields read later by other screens.
                        // When the call fails, Config keeps its current values.
                        Config.ACD_UID = repo.mRepoSummery.getAcd_uid();

                        Config.isAd = repo.mRepoSummery.isAd();
                        Config.isBanner = repo.mRepoSummery.isAd_banner();
                        Config.isNative = repo.mRepoSummery.isAd_native();
                        Config.isDev = repo.mRepoSummery.isDev();

                        Config.ADMOB_AD = repo.mRepoSummery.getAdmob_ad();
                        Config.ADMOB_NATIVE = repo.mRepoSummery.getAdmob_native();
                        Config.ADMOB_BANNER = repo.mRepoSummery.getAdmob_banner();
                        Config.ALERT_MAX_TOTAL = repo.mRepoSummery.getAlert_max_total();

                        init();
                    } else {
                        init();
                    }

                } else {
                    init();
                }
            }

            @Override
            public void onFailure(Call<Repo.Summery> call, Throwable t) {
                init();
            }
        });
    }

    public void init() {
        // With ads off, the interstitial step is skipped and MainActivity opens at once.
        if (Config.isAd) {
            setAdMob();
        } else {
            OnNext();
        }
    }

    public void setAdMob() {
        // SDK 초기화
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                // 스플래시 광고 configureAds
                AdRequest adRequest = new AdRequest.Builder().build();
                // With Config.DEBUG set, a fixed ad unit id literal is used instead of the
                // server-provided Config.ADMOB_AD.
                InterstitialAd.load(getApplicationContext(), (Config.DEBUG ? "ca-app-pub-3940256099942544/1033173712" : Config.ADMOB_AD), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A load failure moves straight on to MainActivity.
                        OnNext();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        super.onAdLoaded(interstitialAd);
                        // Storing the ad here lets the timer's onTick show it; until then the
                        // field stays null.
                        mInterstitialAd = interstitialAd;


                        // Either dismissal or a show failure continues to MainActivity, so the
                        // user is not left on the splash.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                OnNext();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                OnNext();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.

                            }

                            @Override
                            public void onAdClicked() {
                                // Called when ad is clicked.

                            }
                        });

                    }
                });

                //광고 표시 대기 타이머 (10초 후 광고 없이 진행)
                mStartCountDownTimer = new CountDownTimer(10000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Shows the ad only once it has loaded and two earlier ticks have passed.
                        // Cancelling the timer first stops further ticks and onFinish.
                        if (mCount > 2 && null != mInterstitialAd) {
                            if (null != mStartCountDownTimer)
                                mStartCountDownTimer.cancel();
                            interstitialCanceled = true;
                            mInterstitialAd.show(IntroActivity.this);
                        }
                        ++mCount;
                    }

                    public void onFinish() {
                        // Reached after 10 seconds without showing the ad, for example while
                        // loading is still pending.
                        if (!interstitialCanceled) OnNext();
                    }
                };
                mStartCountDownTimer.start();

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onTick or onFinish from touching the finished activity or
        // calling OnNext again.
        if (null != mStartCountDownTimer)
            mStartCountDownTimer.cancel();
    }

    /**
     * Finishing after startActivity removes the splash from the back stack, so Back from
     * MainActivity does not return here.
     */
    public void OnNext() {
        startActivity(new Intent(IntroActivity.this, MainActivity.class));
        finish();

    }

}
