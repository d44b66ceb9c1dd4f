/*
 * Shows an award-rules screen whose only control is a back button, plus an optional banner ad.
 * When Tools.isShowAd() allows ads, onCreate picks GDT or KS at random. If that load fails, the
 * failure callback switches once to the other network, and the shared mAdFallbackTried flag stops
 * any further switching. GDT banners are attached to mGDTBannerContainer once rendered and KS
 * banners to mKSBannerContainer. onDestroy clears both containers and destroys the held GDT view.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

public class AwardRuleActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "AwardRuleActivity";

    private ImageView mBackImageView = null;
    private RelativeLayout mGDTBannerContainer = null;
    /**
     * Holds the GDT ad view being rendered or shown; a newer batch destroys and replaces it, and
     * onDestroy destroys it.
     */
    private NativeExpressADView mBannerExpressADView = null;
    private FrameLayout mKSBannerContainer = null;
    /**
     * Set just before the first switch to the other ad network, so failures cause at most one
     * extra load: GDT fails, KS is tried, KS fails, and nothing more is loaded.
     */
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_award_rule);

        initView();
        initData();

        if (Tools.isShowAd()) {
            Random random = new Random();
            // nextInt(2) returns 0 or 1, so each network is the first choice about half the time.
            if (random.nextInt(2) == 1) {
                /*获取广点通广告*/
                LoadGDTBannerAd();
            } else {
                /*获取快手广告*/
                LoadKSBannerAd();
            }
        }

    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back_imageView) {
                this.finish();
        }
    }

    private void LoadGDTBannerAd() {
        // Requests a full-width, auto-height express banner from GDT; results come back through
        // the listener below.
        NativeExpressAD bannerADManager = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_BANNER_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {
                    // Releases the previous ad view before the reference is overwritten, so it is
                    // not lost undestroyed.
                    if (mBannerExpressADView != null) {
                        mBannerExpressADView.destroy();
                    }
                    Random random = new Random();
                    int count = adList.size();
                    // Picks an index in [0, count-1]; with count = 3 this is nextInt(3), giving 0,
                    // 1 or 2, and with count = 1 it is always 0.
                    int index = random.nextInt((count - 1) - 0 + 1) + 0;
                    mBannerExpressADView = adList.get(index);
                    // Rendering finishes asynchronously, and the view is only attached in
                    // onRenderSuccess.
                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if (mGDTBannerContainer != null) {
                    // Clears the container first so an earlier banner is not left beside the new
                    // one; the field is added rather than the adView argument.
                    mGDTBannerContainer.removeAllViews();
                    if (mBannerExpressADView != null) {
                        mGDTBannerContainer.addView(mBannerExpressADView);
                    }
                }
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {

            }

            @Override
            public void onADClicked(NativeExpressADView adView) {

            }

            @Override
            public void onADClosed(NativeExpressADView adView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG,
                        "onNoAD，error code: " + error.getErrorCode() + "，error msg: " + error.getErrorMsg());
                //广点通广告加载失败，换做使用快手广告服务
                if (!mAdFallbackTried) {
                    // The flag is set before loading so a KS failure cannot bounce back to GDT.
                    mAdFallbackTried = true;
                    LoadKSBannerAd();
                }
            }
        });
        bannerADManager.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        // Asks for one ad; an empty batch is ignored by onADLoaded's size check, and no ad at all
        // reaches onNoAD.
        bannerADManager.loadAD(1);
    }

    /**
     * Requests one KS feed ad to use as a banner; the first ad returned is muted, with
     * dataFlowAutoStart off, before its view is attached.
     */
    private void LoadKSBannerAd() {
        //设置banner广告的曝光场景
        KsScene bannerScene = new KsScene.Builder(0L /* KS banner position id */)
                .adNum(1)
                .build();
        //调用loadAd 进行广告拉取
        KsAdSDK.getLoadManager().loadConfigFeedAd(bannerScene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);
                //快手广告加载失败，尝试使用广点通广告
                if (!mAdFallbackTried) {
                    // The flag is set before loading so a GDT failure cannot bounce back to KS.
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // An empty list is only logged and does not trigger the GDT fallback.
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                KsFeedAd ksFeedAd = list.get(0);
                ksFeedAd.setVideoPlayConfig(
                        new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(false).build());
                View mbannerView = ksFeedAd.getFeedView(AwardRuleActivity.this);
                // A view that already has a parent cannot be added again, because addView throws
                // IllegalStateException, so it is skipped.
                if (mbannerView != null && mbannerView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(mbannerView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches both banners and frees the GDT view; the KS view is only removed from its
        // container.
        super.onDestroy();
        if (mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }
        if (mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }
        if (mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }
        // Only a hint to the runtime; collection is not guaranteed.
        System.gc();
    }

}
