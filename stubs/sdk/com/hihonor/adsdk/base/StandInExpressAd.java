// Stand-in for the Honor ad SDK (com.hihonor.adsdk): the blank ad every Honor load answers with. Its view
// reports an impression once it is attached to a window; a splash then skips itself (countdown over) and a
// shown interstitial closes itself.
package com.hihonor.adsdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.api.interstitial.InterstitialExpressAd;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.base.callback.DislikeItemClickListener;

public class StandInExpressAd implements PictureTextExpressAd, SplashExpressAd, InterstitialExpressAd {
    public static final int SPLASH = 1, FEED = 2, INTERSTITIAL = 3;
    /** onAdSkip action: the splash countdown ran out */
    private static final int SKIP_COUNTDOWN_OVER = 1;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final int type;
    private AdListener listener = new AdListener();
    private View view;

    public StandInExpressAd(int type) {
        this.type = type;
    }

    /** Posts the given load callback to the main thread, as the SDK answers loads. */
    public static void answer(Runnable callback) {
        HANDLER.post(callback);
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public View getExpressAdView() {
        if (view == null) {
            view = new FrameLayout(applicationContext());
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdImpression();
                    if (type == SPLASH) {
                        HANDLER.post(() -> listener.onAdSkip(SKIP_COUNTDOWN_OVER));
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    @Override
    public void show(Activity activity) {
        listener.onAdImpression();
        HANDLER.post(listener::onAdClosed);
    }

    @Override
    public void release() {
        listener = new AdListener();
    }

    @Override
    public void setDislikeClickListener(DislikeItemClickListener listener) {
    }

    @Override
    public void setLogoResId(int resId) {
    }

    @Override
    public void setMediaNameString(String name) {
    }

    @Override
    public void setMediaCopyrightResId(int resId) {
    }

    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
