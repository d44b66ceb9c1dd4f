// Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads.splash): a splash view that loads a blank ad
// on the main thread and then dismisses itself.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;

public class SplashView extends RelativeLayout {
    // error code the next load answers with; only a test sets it (0: the load succeeds)
    private static int sNextLoadError = 0;

    public static void failNextLoad(int errorCode) {
        sNextLoadError = errorCode;
    }

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFocusType(int type) {
    }

    public void load(String adId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        int error = sNextLoadError;
        sNextLoadError = 0;
        if (error != 0) {
            handler.post(() -> listener.onAdFailedToLoad(error));
            return;
        }
        handler.post(() -> {
            listener.onAdLoaded();
            handler.post(listener::onAdDismissed);
        });
    }
}
