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
        handler.post(() -> {
            listener.onAdLoaded();
            handler.post(listener::onAdDismissed);
        });
    }
}
