/*
 * Loads an address passed in the launching intent into a WebView, and a back icon closes the
 * screen. The address is read from the extras under PREFERENCES_GLOBAL_HTML_CREDIT_REPORT_RUL and
 * loaded once in initializeWebView. The inner webViewClient keeps http and https links in the
 * WebView and hands other schemes to the system as VIEW intents. It also posts arg1 codes at page
 * start and finish, so MyHandler shows and hides the progress dialog on the main thread. When
 * Tools.isShowAd allows, one of two banner sources is chosen at random, and the other is tried at
 * most once if the first fails.
 */
package com.ixvevik.ai.idcardrecognition.activity;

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
import android.widget.ImageView;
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
 * 加载并显示URL网页
 *
 */

public class HtmlCreditReportActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "HtmlCreditReport";

    private WebView mWebView = null;

    private ImageView mBackImageView = null;
    /**
     * Holds the default until initData reads the extra. It keeps that value when the intent has no
     * extras or no such key.
     */
    private String mWebViewUrl = "";
    private MyHandler mMyHandler = null;
    private Dialog mLoadProgressDialog = null;

    // 广点通广告
    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;

    // 快手广告
    private FrameLayout mKSBannerContainer = null;

    // 是否已切换过备用广告
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_credit_report);
        // initView must run first, because initData configures the WebView found there.
        initView();
        initData();
        if (Tools.isShowAd()) {
            // With nextInt(2), a 1 starts with the NativeExpressAD banner and a 0 starts with the
            // KsAdSDK feed ad.
            if ((new Random()).nextInt(2) == 1){
                LoadGDTBannerAd();
            } else {
                LoadKSBannerAd();
            }
        }
    }

    private void initView() {
        mWebView = findViewById(R.id.webView);
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        // 广点通广告
        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);

        // 快手广告
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
    }

    private void initData() {
        // 从Intent中读取要加载的网页地址
        mMyHandler = new MyHandler();
        // The handler and the dialog must exist before the page load starts, because onPageStarted
        // posts to mMyHandler and the handler shows this dialog.
        mLoadProgressDialog = LoadProgress.createDialog(this, getString(R.string.harding_loading));
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getString with a default returns that default when the key is absent, so mWebViewUrl
            // is never null.
            mWebViewUrl = getIntent().getExtras().getString("PREFERENCES_GLOBAL_HTML_CREDIT_REPORT_RUL", "");
        }
        Log.i(TAG, "mWebViewUrl is " + mWebViewUrl);
        initializeWebView();
    }

    // 配置并加载网页
    private void initializeWebView()
    {
        // Any exception during setup is caught and printed, which leaves the activity open with no
        // page loaded.
        try{
            WebSettings settings = mWebView.getSettings();
            //设置是否允许webView中运行javascript脚本(默认是关闭的)
            settings.setJavaScriptEnabled(true);
            //设置是否允许webView访问文件资源
            settings.setAllowFileAccess(true);
            //设置网页布局类型为NARROW_COLUMNS
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setBuiltInZoomControls(true);
            // Scripts may ask for new windows, but with multiple windows turned off below, such
            // requests stay in this WebView.
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportZoom(true);
            // Together with overview mode, the page honours its own viewport width and starts
            // zoomed out to fit the screen width.
            settings.setUseWideViewPort(true);
            settings.setSupportMultipleWindows(false);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            //允许无需用户手势即可播放媒体
            settings.setMediaPlaybackRequiresUserGesture(false);
            //启用地理定位
            settings.setGeolocationEnabled(true);

            // 设置数据库路径和地理定位数据库路径
            settings.setDatabasePath(HtmlCreditReportActivity.this.getDir("databases", Context.MODE_PRIVATE).getPath());
            // getDir creates each private directory if it is missing, so both paths exist before
            // the WebView uses them.
            settings.setGeolocationDatabasePath(HtmlCreditReportActivity.this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
            // LOAD_NO_CACHE fetches every resource from the network, so each visit shows fresh
            // content.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            //加载网页
            mWebView.loadUrl(mWebViewUrl);
            // From here on, navigations pass through shouldOverrideUrlLoading, and page start and
            // finish events reach MyHandler.
            mWebView.setWebViewClient(new webViewClient());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.go_back_imageView) {
                finish();
        }
    }

    /**
     * Returning true tells the WebView not to load the address itself. This client loads it
     * explicitly or hands it to another app.
     */
    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if(!url.startsWith("http:") && !url.startsWith("https:")) {
                    if(url.startsWith("taobao:")) {
                        url = url.replace("taobao:","http:");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } else {
                    // http and https addresses are loaded here explicitly and true is returned, so
                    // in-page links stay in this WebView.
                    view.loadUrl(url);
                }
            } catch(Exception e)
            {
                // If no app handles the intent, startActivity throws ActivityNotFoundException.
                // Returning false then lets the WebView try the address itself.
                return false;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i(TAG, "onPageStarted");
            Message message = new Message();
            // Every page start, including redirects and followed links, posts code 1000 to show
            // the dialog.
            message.arg1 = 1000;
            mMyHandler.sendMessage(message);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG, "onPageFinished");
            Message message = new Message();
            // Code 1001 closes the dialog once the page has finished.
            message.arg1 = 1001;
            mMyHandler.sendMessage(message);
        }
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000:
                    // Skips the show while the activity is finishing, since the dialog's window
                    // would belong to an activity that is closing.
                    if(!isFinishing()) {
                        if (mLoadProgressDialog != null) {
                            mLoadProgressDialog.show();
                        }
                    }
                    break;
                case 1001:
                    // Dismisses only a dialog that is on screen, because finish events can
                    // outnumber start events that actually showed it.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 广点通广告
        private void LoadGDTBannerAd() {
        // Asks for one full-width express banner. The chosen view is rendered in onADLoaded and
        // placed in mGDTBannerContainer only once onRenderSuccess arrives.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "GDT_BANNER_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list != null && list.size() > 0) {
                    // 释放之前的广告资源
                    if (mBannerExpressADView != null) {
                        // Releases the earlier view before the field points at the new one.
                        mBannerExpressADView.destroy();
                    }
                    // 获取数据后渲染广告
                    int sum = (new Random()).nextInt(list.size());
                    // The random index always lies within the list; with one ad requested, it is
                    // 0.
                    mBannerExpressADView = list.get(sum);
                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                if (mGDTBannerContainer != null) {
                    // 广告渲染成功，放入广告容器
                    mGDTBannerContainer.removeAllViews();
                    if (mBannerExpressADView != null) {
                        // Uses the field, so the view chosen last in onADLoaded is the one shown.
                        mGDTBannerContainer.addView(mBannerExpressADView);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // 渲染广告失败
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // 广告曝光
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // 点击广告
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // 关闭广告
            }

            @Override
            public void onNoAD(AdError adError) {
                // 加载广告失败时调用
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());

                // 广点通广告加载失败后，接入快手广告
                if (!mAdFallbackTried) {
                    // Setting the flag first keeps a second failure from switching back. For
                    // example, the express ad fails and the feed ad loads; if the feed ad also
                    // fails, the flag stops any further request.
                    mAdFallbackTried = true;
                    LoadKSBannerAd();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                // 广告跳出
            }
        });

            // setVideoOption的设置将会影响视频广告的播放
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI环境下可以自动播放视频
                    .setAutoPlayMuted(true) // 自动播放时为静音
                    .build()); // 设置网络环境, 控制视频播放策略
            // A single ad is requested; the listener above receives it.
            nativeExpressAD.loadAD(1); // 发起加载请求
}

    // 快手广告
    private void LoadKSBannerAd() {
        // Requests a single feed ad.
        KsScene mKsScene = new KsScene.Builder(0L).adNum(1).build();

        KsLoadManager load = KsAdSDK.getLoadManager();

        load.loadConfigFeedAd(mKsScene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i + "-" + s);

                // 快手广告加载失败后，接入广点通广告
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> data) {
                // An empty result is only logged and does not start the fallback, unlike onError.
                if (data == null || data.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                } else {
                    // Only the first returned ad is shown.
                    KsFeedAd mKsFeedAd = data.get(0);
                    //在这里设置视频播放参数
                    mKsFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false) //设置信息流视频播放是否有声音
                            .dataFlowAutoStart(false) //设置非wifi网络是否自动播放
                            .build());

                    //注册交互事件
                    mKsFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onDislikeClicked() {
                            //关闭按钮点击回调
                            // 点击广告关闭按钮后移除广告
                            mKSBannerContainer.removeAllViews();
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                        }
                    });

                    View mContentView = mKsFeedAd.getFeedView(HtmlCreditReportActivity.this);
                    // Adds the view only when it is free of a parent, because Android throws when
                    // a view that already has a parent is added again.
                    if (mContentView != null && mContentView.getParent() == null) {
                        // 广告加载成功
                        mKSBannerContainer.removeAllViews();
                        mKSBannerContainer.addView(mContentView);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //广点通广告
        if (mGDTBannerContainer != null) {
            // 清除广告容器
            mGDTBannerContainer.removeAllViews();
        }
        // 释放广告资源
        if (mBannerExpressADView != null) {
            // Destroys the last held express view; any earlier ones were destroyed when onADLoaded
            // replaced them.
            mBannerExpressADView.destroy();
        }

        // 快手广告
        if (mKSBannerContainer != null) {
            // Empties the feed ad container, the counterpart of the express banner cleanup above.
            mKSBannerContainer.removeAllViews();
        }

        // 请求垃圾回收
        System.gc();
    }

}
