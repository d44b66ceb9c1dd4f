// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): every load answers on the main thread with
// blank ads of the stand-in's own; splash and full-screen ads close themselves once shown.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KsAdSDK {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        @Override
        public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new FeedAd());
            }
            HANDLER.post(() -> listener.onFeedAdLoad(ads));
        }

        @Override
        public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
            HANDLER.post(() -> {
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.singletonList((activity, config) -> { }));
            });
        }

        @Override
        public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
            HANDLER.post(() -> {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad((context, l) -> {
                    HANDLER.post(() -> {
                        l.onAdShowStart();
                        HANDLER.post(l::onAdShowEnd);
                    });
                    return new FrameLayout(context);
                });
            });
        }

        @Override
        public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
            List<KsFullScreenVideoAd> ads = Collections.singletonList(new FullScreenVideoAd());
            HANDLER.post(() -> {
                listener.onFullScreenVideoResult(ads);
                listener.onFullScreenVideoAdLoad(ads);
            });
        }
    };

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** A blank feed ad: its view reports onAdShow when it is attached to a window. */
    private static class FeedAd implements KsFeedAd {
        private AdInteractionListener listener;
        private View view;

        @Override
        public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public View getFeedView(Context context) {
            if (view == null) {
                view = new FrameLayout(context);
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
            return view;
        }
    }

    /** A blank full-screen ad: once shown it starts and then dismisses itself. */
    private static class FullScreenVideoAd implements KsFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        @Override
        public boolean isAdEnable() {
            return true;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            HANDLER.post(() -> {
                listener.onVideoPlayStart();
                HANDLER.post(listener::onPageDismiss);
            });
        }
    }
}
