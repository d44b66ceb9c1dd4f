// Stand-in for the Tencent GDT ad SDK (com.qq.e): loads a blank interstitial on the main thread;
// once shown it closes itself through onADClosed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean showing;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void loadAD() {
        handler.post(() -> {
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public boolean isValid() {
        return loaded && !showing;
    }

    public void show() {
        showing = true;
        listener.onADOpened();
        listener.onADExposure();
        handler.post(this::close);
    }

    public void close() {
        if (showing) {
            showing = false;
            loaded = false;
            listener.onADClosed();
        }
    }
}
