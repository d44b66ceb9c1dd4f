/*
 * Plays a full-screen video ad at startup and then moves on to the next screen. onCreate shows the
 * empty placeholder and calls requestFullScreenAd, which asks the ad SDK for an ad and also posts
 * a 5-second fallback. The isADResultRet flag is set by either load callback, so the fallback
 * knows a result already came and does nothing. Once an ad plays, its interaction callbacks reach
 * MainTabActivity through gotoMainActivity. While the activity is paused, gotoMainActivity only
 * sets mGotoMainActivity, and onResume then completes the jump.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.kwad.components.core.internal.api.VideoPlayConfigImpl;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.tools.SystemUtil;
import com.ixvevik.ai.idcardrecognition.tools.Tools;

import java.util.List;

public class KSFullScreenActivity extends Activity {

    private static final String TAG = "KSFullScreenActivity";

    // 快手全屏视频广告位ID
    private static final long KS_FULLSCREEN_POS_ID = 0L;

    /**
     * Set only from the first element of a successful load, and cleared at the start of each
     * request.
     */
    private KsFullScreenVideoAd mFullScreenVideoAd;
    /**
     * mIsPaused follows onPause and onResume. mGotoMainActivity records that navigation to the
     * main screen is due, so onResume can carry it out after a pause.
     */
    private boolean mIsPaused, mGotoMainActivity;
    private ViewGroup mEmptyView, mSplashAdContainer;
    /**
     * Set to true by either load callback. The 5-second fallback navigates only while this is
     * still false.
     */
    private boolean isADResultRet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform accepts window features only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ks_fullscreen);
        mEmptyView = findViewById(R.id.splash_ad_empty);
        mEmptyView.setVisibility(View.VISIBLE);
        mSplashAdContainer = findViewById(R.id.splash_ad_container);
        mSplashAdContainer.setVisibility(View.GONE);

        //请求全屏广告数据
        requestFullScreenAd();
    }

    public void requestFullScreenAd() {
        // Clears any earlier ad so showFullScreenVideoAd cannot play a stale one.
        mFullScreenVideoAd = null;

        KsScene scene = new KsScene.Builder(KS_FULLSCREEN_POS_ID).screenOrientation(1).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // If the activity is already finishing, for example after the fallback fired, the
                // error is ignored so no second screen is launched.
                if (isFinishing()) {
                    return;
                }
                isADResultRet = true;
                mSplashAdContainer.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                showTips("开屏广告请求失败" + code + msg);

                Intent intent;
                // The brand is upper-cased so the match ignores case. Brands containing either
                // checked name go straight to MainTabActivity, and all others try KSSplashActivity
                // next.
                String platform = SystemUtil.getDeviceBrand().toUpperCase();
                if(!platform.contains("HUAWEI") && !platform.contains("HONOR")){
                    intent = new Intent(KSFullScreenActivity.this, KSSplashActivity.class);
                }else{
                    intent = new Intent(KSFullScreenActivity.this, MainTabActivity.class);
                }
                startActivity(intent);
                // Passing 0 for both animations switches screens with no transition.
                overridePendingTransition(0, 0);
                finish();
            }

            // Left empty, because the ad is taken from onFullScreenVideoAdLoad instead.
            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                isADResultRet = true;
                // Only the first ad in the list is used. A null or empty list counts as no fill
                // and moves on to the main screen.
                if (list != null && list.size() > 0) {
                    mFullScreenVideoAd = list.get(0);
                    mSplashAdContainer.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    showTips("开始数据返回成功");
                    showFullScreenVideoAd();
                }else{
                    gotoMainActivity();
                }
            }
        });

        // If neither load callback has answered within 5000 ms, this leaves with the same
        // brand-based choice of screen as onError.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isADResultRet){
                    Intent intent;
                    String platform = SystemUtil.getDeviceBrand().toUpperCase();
                    if(!platform.contains("HUAWEI") && !platform.contains("HONOR")){
                        intent = new Intent(KSFullScreenActivity.this, KSSplashActivity.class);
                    }else{
                        intent = new Intent(KSFullScreenActivity.this, MainTabActivity.class);
                    }
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }
        }, 5000L);
    }


    private void showFullScreenVideoAd(){
        //检测广告是否可用
        if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()) {
            // Each end state of the ad (dismissed, played to the end, play error, skipped) leads
            // to gotoMainActivity. A click only marks navigation as due, so it happens when this
            // activity resumes.
            mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    showTips("开屏广告点击");
                    mGotoMainActivity = true;
                }

                @Override
                public void onPageDismiss() {
                    mGotoMainActivity = true;
                    showTips("开屏广告显示结束");
                    gotoMainActivity();
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    mGotoMainActivity = true;
                    showTips("开屏广告显示结束");
                    gotoMainActivity();
                }

                @Override
                public void onVideoPlayEnd() {
                    mGotoMainActivity = true;
                    showTips("开屏广告显示结束");
                    gotoMainActivity();
                }

                @Override
                public void onVideoPlayStart() {
                    // Marks navigation as due as soon as play starts, so a pause while the ad is
                    // on screen still ends in the main screen on resume.
                    mGotoMainActivity = true;
                    // 创建按钮
                    Button button = new Button(Tools.getActivity());
                    button.bringToFront();
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(KSFullScreenActivity.this, MainTabActivity.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);

                            Tools.getActivity().finish();
                            finish();
                        }
                    });
                    button.setText("跳过广告");
                    button.setTextColor(getResources().getColor(R.color.color_white));
                    button.setTextSize(14);
                    button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    button.setBackground(getResources().getDrawable(R.drawable.btn_skipad_bg));

                    // 将按钮加到页面顶部
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins are in pixels: 20 on the left, top and right, and none at the
                    // bottom.
                    params.setMargins(20, 20, 20, 0);
                    Tools.getActivity().addContentView(button, params);
                }

                @Override
                public void onSkippedVideo() {
                    mGotoMainActivity = true;
                    showTips("开屏广告显示结束");
                    gotoMainActivity();
                }
            });
            KsVideoPlayConfig ksVideoPlayConfig = new VideoPlayConfigImpl();
            // The ad plays with its sound turned off.
            ksVideoPlayConfig.setVideoSoundEnable(false);
            mFullScreenVideoAd.showFullScreenVideoAd(this, ksVideoPlayConfig);
        } else {
            // An ad that is null or no longer enabled is skipped, and the flow moves straight on
            // to the main screen.
            mGotoMainActivity = true;
            showTips("开屏广告显示结束");
            gotoMainActivity();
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
        // While paused, this only records the request. onResume calls it again, which then starts
        // MainTabActivity and finishes this activity.
        if(mIsPaused){
            mGotoMainActivity = true;
        }else{
            Intent intent = new Intent(KSFullScreenActivity.this, MainTabActivity.class);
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
