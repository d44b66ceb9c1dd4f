/*
 * Shows an HMS splash ad and then moves to MainTabActivity, or to GDTSplashActivity if the ad
 * fails to load. jump() is the only exit to the main screen, and hasPaused makes it fire once; the
 * ten-second timeout message, the ad's dismissal and onRestart all call it. onStop cancels the
 * timeout and blocks jumps while the screen is hidden. onRestart clears that block, so a user who
 * comes back lands on the main screen.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashView;
import com.ixvevik.ai.idcardrecognition.R;

public class SplashHWActivity extends AppCompatActivity {

    /**
     * Does two jobs: it marks that jump() has already left, and it marks that the activity is
     * stopped.
     */
    private boolean hasPaused = false;

    /**
     * 10 * 1000 = 10000 ms, the delay used for the timeout message.
     */
    private static final int AD_TIMEOUT = 10 * 1000;

    private static final int MSG_AD_TIMEOUT = 1001;

    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The jump happens only if the window has focus; otherwise the message is dropped and
            // no new timeout is posted.
            if(hasWindowFocus()) {
                jump();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_hw);
        loadAd();
    }

    private void loadAd() {
        AdParam adParam = new AdParam.Builder().build();
        SplashView.SplashAdLoadListener listener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Intent intent = new Intent(SplashHWActivity.this, GDTSplashActivity.class);
                startActivity(intent);
                SplashHWActivity.this.finish();
            }

            @Override
            public void onAdDismissed() {
                jump();
            }
        };
        // Locks the current orientation so rotating the device does not change it during the ad;
        // the orientation passed to load() comes from getScreenOrientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        int orientation = getScreenOrientation();
        SplashView spView = findViewById(R.id.splash_ad_view);
        spView.setAudioFocusType(1);
        spView.load("a2eaw9casr", orientation, adParam, listener);
        // Clearing first leaves at most one timeout message pending.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    private int getScreenOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        // Any value other than landscape, including undefined, maps to portrait.
        return (orientation == Configuration.ORIENTATION_LANDSCAPE) ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    private void jump() {
        if(!hasPaused) {
            hasPaused = true;
            Intent intent = new Intent(SplashHWActivity.this, MainTabActivity.class);
            startActivity(intent);
            SplashHWActivity.this.finish();
        }
    }

    @Override
    protected void onStop() {
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag has to be cleared before jump(), or the guard set in onStop would block it.
        hasPaused = false;
        jump();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
