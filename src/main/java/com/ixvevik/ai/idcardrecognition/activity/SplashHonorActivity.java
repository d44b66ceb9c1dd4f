/*
 * Loads one Honor splash express ad into the root_view container. It leaves for MainTabActivity
 * when the ad reports a skip, or for GDTSplashActivity when loading fails. onCreate calls initView
 * right after setContentView, so mRootView is set before obtainAd starts the load and before any
 * callback uses it. Both exits turn off the transition animation and finish this activity, and
 * onDestroy only empties the container.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.splash.SplashAdLoad;
import com.ixvevik.ai.idcardrecognition.R;

public class SplashHonorActivity extends AppCompatActivity {
    private static final String TAG = "SplashHonorActivity";

    /**
     * 广告容器
     */
    private FrameLayout mRootView;

    /**
     * 广告加载超时时间，大于0时生效
     */
    private long mTimeOut = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_splash);

        // 获取广告视图容器
        initView();

    }

    /**
     * Finds the container and then starts the load; the order matters because onLoadSuccess
     * returns early if mRootView is null.
     */
    public void initView() {
        mRootView = findViewById(R.id.root_view);
        // 获取广告
        obtainAd();
    }

    private void obtainAd() {
        AdSlot.Builder builder = new AdSlot.Builder()
                // 广告位id
                .setSlotId("1788041100411928576")
                // 手动设置加载策略
                .setLoadType(0);

        // mTimeOut keeps its declared 0 in this class, so this branch is skipped and no timeout is
        // set on the slot.
        if (mTimeOut > 0) {
            builder.setTimeOutMillis(this.mTimeOut);
        }

        // mAdLoadListener is declared further down, but as an instance field initializer it is
        // already assigned before onCreate runs.
        SplashAdLoad splashAdLoad = new SplashAdLoad.Builder()
                // 设置广告回调监听
                .setSplashAdLoadListener(mAdLoadListener)
                .setAdSlot(builder.build())
                .build();

        splashAdLoad.loadAd();
    }

    /**
     * Holds both outcomes of the load: success puts the ad on screen, and failure hands off to the
     * GDT splash.
     */
    private final SplashAdLoadListener mAdLoadListener = new SplashAdLoadListener() {
        @Override
        public void onLoadSuccess(SplashExpressAd splashExpressAd) {
            Log.i(TAG, "onLoadSuccess, ad load success");
            // Without the container the ad cannot be shown, so the method returns, and neither
            // exit is taken.
            if (mRootView == null) {
                Log.e(TAG, "onLoadSuccess, mRootView is null");
                return;
            }
            // 获取广告 View
            View adView = splashExpressAd.getExpressAdView();

            // 设置app应用logo，用于显示在应用信息中
            splashExpressAd.setLogoResId(R.drawable.logo_64);
            splashExpressAd.setMediaNameString(getString(R.string.app_name));
            splashExpressAd.setMediaCopyrightResId(R.string.app_company);
            // 设置广告的一些交互回调监听
            splashExpressAd.setAdListener(new AdListener() {
                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Log.i(TAG, "onAdImpression...");
                }

                @Override
                public void onAdImpressionFailed(int errorCode, String errorSpace) {
                    super.onAdImpressionFailed(errorCode, errorSpace);
                    Log.e(TAG, "onAdImpressionFailed, msg: " + errorSpace);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Log.i(TAG, "onAdClicked...");
                }

                @Override
                public void onAdSkip(int action) {
                    super.onAdSkip(action);
                    Log.i(TAG, "onAdSkip, type: " + action);
                    // A skip of any type leads home; in this class, this callback is the only
                    // route to MainTabActivity.
                    startHomeActivity();
                }

                @Override
                public void onMiniAppStarted() {
                    super.onMiniAppStarted();
                    Log.i(TAG, "onMiniAppStarted...");
                }
            });

            // 添加广告 View 到指定的容器来完成广告展示
            mRootView.removeAllViews();
            // The container is cleared first, so only this ad view is left in it.
            mRootView.addView(adView);
        }

        @Override
        public void onFailed(String errorCode, String errorMsg) {
            // 广告加载失败回调
            Log.e(TAG, "onFailed: code: " + errorCode + ", errorMsg: " + errorMsg);
            // When loading fails, the GDT splash screen takes over, and this activity finishes so
            // back does not return to it.
            Intent intent = new Intent(SplashHonorActivity.this, GDTSplashActivity.class);
            SplashHonorActivity.this.startActivity(intent);
            SplashHonorActivity.this.overridePendingTransition(0, 0);
            SplashHonorActivity.this.finish();
        }
    };

    /**
     * 进入首页
     */
    private void startHomeActivity() {
        // Passing zeros to overridePendingTransition suppresses the switch animation, and finish()
        // takes the splash out of the back stack.
        startActivity(new Intent(SplashHonorActivity.this, MainTabActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 广告销毁
        releaseAd();
    }

    private void releaseAd() {
        // Only detaches the ad view; no release call is made on the SDK ad object.
        if (mRootView != null) {
            mRootView.removeAllViews();
        }
    }

}
