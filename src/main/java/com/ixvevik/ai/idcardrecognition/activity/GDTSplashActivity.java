/*
 * Fetches a splash ad, shows it in the container once it loads, then opens MainTabActivity when
 * the ad is dismissed, or at once if no ad is available. The activity is its own ad listener.
 * canJump follows a foreground rule: next leaves only when called while the activity is resumed,
 * and otherwise onResume completes the jump.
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
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTSplashActivity extends Activity implements SplashADListener {

    private static final String TAG = "GDTSplashActivity";

    private SplashAD mSplashAD;

    private ViewGroup container;

    private ViewGroup mEmptyView;

    /**
     * Set false in onPause and true at the end of each onResume, so it tells next whether the
     * activity is in the foreground.
     */
    public boolean canJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gdt_splash);
        mEmptyView = (ViewGroup) this.findViewById(R.id.splash_ad_empty);
        mEmptyView.setVisibility(View.VISIBLE);
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        fetchSplashAD(this,  container, this);

    }

    /**
     * 拉取开屏广告，加载成功后在onADLoaded中展示。
     *
     * @param activity      展示广告的activity
     * @param container     广告容器（未使用）
     * @param adListener    广告状态监听器
     */
    private void fetchSplashAD(Activity activity,  ViewGroup container, SplashADListener adListener) {
        String posId = "YOUR_GDT_POS_ID";
        mSplashAD = new SplashAD(activity, posId, adListener, 3000);
        // fetchAdOnly only loads the ad; showing is left to onADLoaded, which calls showAd on the
        // container field.
        mSplashAD.fetchAdOnly();
    }


    @Override
    public void onADPresent() {
        Log.d(TAG, "SplashADPresent");
    }
    @Override
    public void onADClicked() {
        Log.d(TAG, "SplashADClicked");
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.d(TAG, "SplashADTick " + millisUntilFinished + "ms");
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // 广告加载成功回调
        mEmptyView.setVisibility(View.GONE);
        mSplashAD.showAd(container);
    }

    @Override
    public void onADDismissed() {
        // 广告关闭回调
        Log.d(TAG, "SplashADDismissed");
        // A dismissal while the screen is paused only sets canJump, so the jump to MainTabActivity
        // happens in the following onResume.
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        // 广告失败回调
        container.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        Log.e(TAG,
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg()));
        // On failure the main screen opens directly with no second ad attempt, and the 0, 0
        // transition avoids an animation between the two screens.
        Intent mainIntent = new Intent(GDTSplashActivity.this, MainTabActivity.class);
        GDTSplashActivity.this.startActivity(mainIntent);
        GDTSplashActivity.this.overridePendingTransition(0, 0);
        finish();
    }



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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed so they cannot close the splash while the ad is up; all other
        // keys fall through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }


}
