/*
 * Requests a full-screen splash ad and, once it is dismissed or zoomed out, moves on to
 * MainTabActivity. When no ad is returned, it instead hands off to another splash screen chosen at
 * random. canJump is changed by onPause, onResume and next, and it delays the jump to
 * MainTabActivity until the activity is in the foreground. Back and home presses are swallowed
 * while this screen is up.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.tools.SplashZoomOutManager;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;

import java.util.Random;

public class GDTFullScreenActivity extends Activity {

    private static final String TAG = "GDTFullScreenActivity";
    private SplashAD splashAD;
    private ViewGroup mSplashAdContainer;
    private ViewGroup mEmptyView;
    /**
     * False until the first onResume and again after each onPause; when true, next may leave at
     * once.
     */
    public boolean canJump = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gdt_fullscreen);
        mSplashAdContainer = (ViewGroup) this.findViewById(R.id.splash_container);
        mEmptyView = (ViewGroup) this.findViewById(R.id.splash_ad_empty);
        // The empty view covers the screen until onADLoaded hides it, and it is shown again if the
        // request fails.
        mEmptyView.setVisibility(View.VISIBLE);
        requestFullScreenAd();
    }


    public void requestFullScreenAd() {
        String posId = "1111111111111111";
        splashAD = new SplashAD(this, posId, new SplashADZoomOutListener() {
            @Override
            public void onADDismissed() {
                Log.d(TAG, "onADDismissed");
                // Skips the jump when the activity is already finishing, for example after
                // onZoomOut has already called next and left.
                if (!isFinishing()){
                    next();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                mSplashAdContainer.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                Log.e(TAG, "LoadSplashADFail: " + error.getErrorCode() + "-" + error.getErrorMsg());
                //启动不同广告商的闪屏
                Intent intent = null;
                Random newRand = new Random();
                // nextInt(5) yields 0 to 4, so only the value 3 picks GDTSplashActivity and the
                // other four values pick KSSplashActivity.
                int randomNum = newRand.nextInt(5);
                if (randomNum == 3){
                    //使用广点通，权重是1比4
                    intent = new Intent(GDTFullScreenActivity.this, GDTSplashActivity.class);
                } else {
                    //使用快手广告
                    intent = new Intent(GDTFullScreenActivity.this, KSSplashActivity.class);
                }
                startActivity(intent);
                // Passing 0, 0 removes the transition animation, so the handoff from one splash
                // screen to the next is not animated.
                overridePendingTransition(0, 0);
                finish();
            }

            @Override
            public void onADPresent() {
                Log.d(TAG, "onADPresent");
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "onADClicked");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.d(TAG, "onADTick");
            }

            @Override
            public void onADExposure() {
                Log.d(TAG, "onADExposure");
            }

            @Override
            public void onADLoaded(long l) {
                Log.d(TAG, "onADLoaded");
                mEmptyView.setVisibility(View.GONE);
                // Showing waits for this callback because the request only fetches the ad and does
                // not display it.
                splashAD.showFullScreenAd(mSplashAdContainer);
            }

            @Override
            public void onZoomOut() {
                Log.d(TAG, "onZoomOut");
                // Hands the ad, the first child of the ad container and the window's decor view to
                // SplashZoomOutManager before next can finish this activity.
                SplashZoomOutManager.getInstance().setSplashInfo(splashAD, ((ViewGroup) findViewById(R.id.splash_container)).getChildAt(0), getWindow().getDecorView());
                setResult(RESULT_OK);
                next();
            }

            @Override
            public void onZoomOutPlayFinish() {
                Log.d(TAG, "onPlayFinish");
            }

            @Override
            public boolean isSupportZoomOut() {
                return true;
            }
        }, 5000);
        splashAD.fetchFullScreenAdOnly();
    }


    /**
     * Leaves only when canJump is already true; otherwise it just sets canJump so that a later
     * onResume completes the jump. For example, if the ad is dismissed while the screen is paused,
     * canJump goes from false to true, and the next onResume sees true and calls next again, which
     * then leaves.
     */
    private void next() {
        if (canJump) {
            this.finish();
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
