package com.ixvevik.ai.idcardrecognition.tools;

import android.view.View;

import com.qq.e.ads.splash.SplashAD;

/**
 * 广点通开屏广告缩放管理：保存缩放的开屏广告及其视图，供进入首页后继续展示
 */
public class SplashZoomOutManager {
    private static SplashZoomOutManager sInstance = null;

    private SplashAD mSplashAD = null;
    private View mSplashView = null;
    private View mDecorView = null;

    private SplashZoomOutManager() {
    }

    public static synchronized SplashZoomOutManager getInstance() {
        if (sInstance == null) {
            sInstance = new SplashZoomOutManager();
        }
        return sInstance;
    }

    /**
     * 保存开屏广告、广告视图和开屏页面的根视图
     */
    public void setSplashInfo(SplashAD splashAD, View splashView, View decorView) {
        mSplashAD = splashAD;
        mSplashView = splashView;
        mDecorView = decorView;
    }
}
