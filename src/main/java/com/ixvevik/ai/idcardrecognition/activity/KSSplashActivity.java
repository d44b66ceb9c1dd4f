/*
 * Shows a splash-screen ad, picking one of two placement IDs at random for each request, and then
 * opens MainTabActivity. If loading fails, control passes to GDTSplashActivity. A loaded ad's view
 * is put into the container, and the end of the ad, a skip or a show error leads to
 * gotoMainActivity. A 5-second fallback opens MainTabActivity if no load result has arrived. As in
 * the full-screen screen, navigation requested while paused is stored in mGotoMainActivity and
 * finished by onResume.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.ixvevik.ai.idcardrecognition.R;

import java.util.Random;

public class KSSplashActivity extends Activity {

    private static final String TAG = "KsSplashActivity";

    // 快手开屏广告位ID
    private static final long KS_SPLASH_POS_ID_A = 0L;
    private static final long KS_SPLASH_POS_ID_B = 0L;

    /**
     * The placeholder stays visible until onAdShowStart hides it.
     */
    private ViewGroup mEmptyView, mSplashAdContainer;
    /**
     * The placement ID chosen for the current request.
     */
    private long ad_id;
    private boolean mIsPaused, mGotoMainActivity;
    private boolean isADResultRet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ks_splash);
        mEmptyView = findViewById(R.id.splash_ad_empty);
        mEmptyView.setVisibility(View.VISIBLE);
        mSplashAdContainer = findViewById(R.id.splash_ad_container);
        mSplashAdContainer.setVisibility(View.GONE);

        //请求开屏广告数据
        requestSplashScreenAd();
    }

    public void requestSplashScreenAd() {
        Random randomnoresult = new Random();
        // nextInt(2) returns 0 or 1 with equal chance: 1 selects ID A and 0 selects ID B.
        int int_random = randomnoresult.nextInt(2);
        if(int_random == 1){
            ad_id = KS_SPLASH_POS_ID_A;
        }else{
            ad_id = KS_SPLASH_POS_ID_B;
        }

        KsScene scene = new KsScene.Builder(ad_id).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Ignored when already finishing, for example after the fallback fired, so a
                // second screen is not launched.
                if (isFinishing()) {
                    return;
                }
                isADResultRet = true;
                mSplashAdContainer.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                showTips("开屏广告请求失败" + code + msg);

                //跳转到广点通
                Intent intent = new Intent(KSSplashActivity.this, GDTSplashActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                isADResultRet = true;
                // The container is shown here, but the placeholder is hidden only once
                // onAdShowStart fires.
                mSplashAdContainer.setVisibility(View.VISIBLE);
                showTips("开始数据返回成功");
                addView(ksSplashScreenAd);
            }

            // Only logs the number of ads filled and changes no state.
            @Override
            public void onRequestResult(int adNumber) {
                showTips("开屏广告广告填充" + adNumber);
            }
        });

        // Unlike onError, this fallback goes straight to MainTabActivity when no load result has
        // arrived within 5000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isADResultRet){
                    Intent intent = new Intent(KSSplashActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }
        }, 5000L);
    }

    private void addView(KsSplashScreenAd ksSplashScreenAd){
        // Show error, show end and skip each lead to gotoMainActivity. A click only marks
        // navigation as due, carried out on resume. The download dialog callbacks only log.
        View view = ksSplashScreenAd.getView(this, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowError(int code, String msg) {
                showTips("开屏广告显示错误 " + code + " extra " + msg);
                gotoMainActivity();
            }

            @Override
            public void onAdClicked() {
                showTips("开屏广告点击");
                mGotoMainActivity = true;
            }

            @Override
            public void onAdShowStart() {
                showTips("开屏广告显示开始");
                mEmptyView.setVisibility(View.GONE);
            }

            @Override
            public void onAdShowEnd() {
                showTips("开屏广告显示结束");
                gotoMainActivity();
            }

            @Override
            public void onSkippedAd() {
                showTips("用户跳过开屏广告");
                gotoMainActivity();
            }

            @Override
            public void onDownloadTipsDialogShow() {
                showTips("开屏广告显示下载合规弹窗");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                showTips("开屏广告关闭下载合规弹窗");
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                showTips("开屏广告取消下载合规弹窗");
            }
        });

        // The view is attached only while the activity is not finishing. Earlier children are
        // removed so that a single ad view fills the container.
        if (!isFinishing()) {
            ViewGroup viewGroup = findViewById(R.id.splash_ad_container);
            viewGroup.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewGroup.addView(view);
        }
    }

    void showTips(String tips){
        Log.d(TAG, "showTips " + tips);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
        // Completes a navigation that was requested while the activity was paused.
        if(mGotoMainActivity) {
            gotoMainActivity();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void gotoMainActivity(){
        // While paused, this only records the request. onResume calls it again and then starts
        // MainTabActivity.
        if(mIsPaused){
            mGotoMainActivity = true;
        }else{
            Intent intent = new Intent(KSSplashActivity.this, MainTabActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back and Home key events, while every other key falls through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
