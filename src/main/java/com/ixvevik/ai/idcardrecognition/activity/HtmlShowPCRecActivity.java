/*
 * Shows a web page in a WebView and, when ads are enabled, a banner ad below it. The page URL
 * comes from the PREFERENCES_GLOBAL_HTML_URL extra of the launching intent. The WebView runs
 * JavaScript with DOM storage, has file access turned off and never caches. Links starting with
 * http: or https: stay inside the WebView, and every other scheme is handed to another app.
 * onCreate picks one of two ad SDKs at random, and if that SDK reports an error, the other one is
 * tried once, guarded by mAdFallbackTried, which both loaders share.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

/**
 * 网页 WebView
 */
public class HtmlShowPCRecActivity extends Activity {

    /**
     * Log tag used by the activity and by its inner WebViewClient.
     */
    private static final String TAG = "HtmlShowPCRecActivity";
    private WebView mWebView = null;
    /**
     * Stays empty when the intent has no extras; initializeWebView loads whatever value is here.
     */
    private String mWebViewUrl = "";
    /**
     * Messages are told apart by arg1, not by what: 1000 shows the progress dialog and 1001
     * dismisses it.
     */
    private MyHandler mMyHandler = null;
    /**
     * Built in initData; only MyHandler shows or dismisses it.
     */
    private Dialog mLoadProgressDialog = null;

    private RelativeLayout mGDTBannerContainer = null;
    /**
     * The GDT express view that is currently held; it is destroyed when a newer list loads and
     * again in onDestroy.
     */
    private NativeExpressADView mBannerExpressADView = null;

    private FrameLayout mKSBannerContainer = null;
    /**
     * Set on the first fallback from either SDK, so two failing SDKs cannot keep calling each
     * other: GDT fails, the flag becomes true and KS loads; if KS then fails, the flag is already
     * true and nothing more is requested.
     */
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_showpcrec);
        // initView must run first because initializeWebView, reached through initData, uses the
        // mWebView looked up there.
        initView();
        initData();

        if (Tools.isShowAd()) {
            Random random = new Random();
            // nextInt(2) returns 0 or 1 with about equal chance: 1 loads the GDT banner and 0
            // loads the KS banner.
            int whichAd = random.nextInt(2);
            if (whichAd == 1) {
                LoadGDTBannerAd();
            } else {
                LoadKSBannerAd();
            }
        }
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.webView);

        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);

        mKSBannerContainer = findViewById(R.id.ks_banner_container);
    }

    private void initData() {
        mMyHandler = new MyHandler();

        mLoadProgressDialog = LoadProgress.createDialog(this, getString(R.string.harding_loading));
        // The nested null checks let a missing intent or bundle leave mWebViewUrl at its default
        // instead of throwing.
        if (getIntent() != null) {
          if (getIntent().getExtras() != null) {
              mWebViewUrl = getIntent().getExtras().getString("PREFERENCES_GLOBAL_HTML_URL", "");
          }
        }
        initializeWebView();

    }

    /**
     * 初始化加载网页
     */
    private void initializeWebView() {
        // Any exception while configuring or loading is only printed, so the activity stays open
        // with whatever the WebView shows.
        try {
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            // File access is switched off at all three levels: plain file URLs, scripts reading
            // files, and file pages reaching other origins.
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportZoom(true);
            // A wide viewport together with overview mode lays the page out at its declared width
            // and then zooms out to fit the screen.
            settings.setUseWideViewPort(true);
            settings.setSupportMultipleWindows(false);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setGeolocationEnabled(true);

            // getDir returns an app-private directory and creates it if it is missing; the
            // geolocation database is kept there.
            String databasePath = this.getDir("geolocation", Context.MODE_PRIVATE).getPath();
            settings.setGeolocationDatabasePath(databasePath);

            // LOAD_NO_CACHE makes every load go to the network.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.loadUrl(mWebViewUrl);
            mWebView.setWebViewClient(new webViewClient());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides where each navigation goes: web links reload in this WebView, other schemes start an
     * external ACTION_VIEW activity.
     */
    private class webViewClient extends WebViewClient {

        @SuppressLint("QueryPermissionsNeeded")
        @SuppressWarnings({"TryWithIdenticalCatches", "deprecation"})
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // If startActivity throws, for example because no app handles the scheme, false is
            // returned and the WebView handles the URL itself.
            try {

                // http/https 在 WebView 内加载；其他协议（如 tel:、mailto:）交给系统处理

                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Returning true after loading the URL ourselves stops the WebView from also
                    // running its default navigation.
                    view.loadUrl(url);
                    return true;
                } else if (url.startsWith("taobao:")) {
                    String clickURL = url.replace("taobao:", "http:");
                    Intent browserIntent = new Intent();
                    browserIntent.setAction(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(clickURL));
                    startActivity(browserIntent);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
                // Both external branches reach this return, so the WebView never tries to load
                // those schemes itself.
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i(TAG, "onPageStarted");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG, "onPageFinished");
        }
    }

    /**
     * Requests one full-width, auto-height express ad; its view joins the container only after it
     * renders successfully.
     */
    private void LoadGDTBannerAd() {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // 数据加载成功
                if (adList != null && adList.size() > 0) {
                    // The old view is destroyed before it is replaced, so a later load does not
                    // leave it alive.
                    if (mBannerExpressADView != null) {
                        mBannerExpressADView.destroy();
                    }
                    Random random = new Random();
                    // The index is chosen at random within the list; with one ad it is always 0.
                    int whichAd = random.nextInt(adList.size());
                    mBannerExpressADView = adList.get(whichAd);
                    // render works asynchronously, and the outcome comes back through
                    // onRenderSuccess or onRenderFail.
                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // 广告加载和渲染都成功，此时所以 View 才能正常展示广告
                if (mGDTBannerContainer != null) {
                    // Clearing first stops repeated render callbacks from stacking views; the
                    // field is added, not the callback argument.
                    mGDTBannerContainer.removeAllViews();
                    if (mBannerExpressADView != null) {
                        mGDTBannerContainer.addView(mBannerExpressADView);
                    }
                }
            }

            // A render failure leaves the container empty and does not start a fallback.
            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                // 无广告时改用快手广告
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode()
                        + "，error msg: " + adError.getErrorMsg());
                // The first GDT failure switches to the KS banner; later failures only log.
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadKSBannerAd();
                }
            }

        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        // Asks for a single ad, which matches the one banner slot.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Loads one KS feed ad into mKSBannerContainer.
     */
    private void LoadKSBannerAd() {
        KsScene.Builder builder = new KsScene.Builder(0L); // 此处传入自定义的广告位id
        KsScene scene = builder.adNum(1).build(); // 请求一条广告
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // 请求失败
                Log.e(TAG, code + "-"  + msg);
                // The first KS error switches to the GDT banner.
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                // An empty result only logs and returns; unlike onError it does not start the
                // fallback.
                if (adList == null || adList.isEmpty()) {
                    // 广告返回为空
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                 KsFeedAd ksFeedAd = adList.get(0);
                 // Video plays muted and does not start on its own over mobile data.
                 ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                         .videoSoundEnable(false)
                         .dataFlowAutoStart(false)
                         .build());
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {// 广告点击

                    }

                    @Override
                    public void onAdShow() {// 广告曝光

                    }

                    @Override
                    public void onDislikeClicked() {// 广告关闭
                        // Removes the feed view when the user dismisses the ad.
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View adView = ksFeedAd.getFeedView(HtmlShowPCRecActivity.this); // View广告获取广告View
                // addView throws if the view already has a parent, so a view still attached
                // elsewhere is skipped.
                if (adView != null && adView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(adView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }
        if (mBannerExpressADView != null) {
            // Releases the GDT view; the containers are emptied first so no destroyed view stays
            // attached.
            mBannerExpressADView.destroy();
        }

        if (mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }

        // This only asks the JVM to collect garbage; it does not force a collection.
        System.gc();
    }

    /**
     * Created on the main thread in initData, so its messages run on the main looper.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000: {
                    // isFinishing stops a dialog from being shown over an activity that is already
                    // closing.
                    if (!isFinishing() && mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                }

                case 1001: {
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }

                    break;
                }
            }
        }
    }
}
