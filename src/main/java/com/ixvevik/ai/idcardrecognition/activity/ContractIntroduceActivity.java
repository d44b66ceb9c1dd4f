/*
 * Shows a contract-introduction screen with a back button and, when Tools.isShowAd() allows it,
 * one banner ad. onCreate picks one of two ad loaders at random. If that loader fails, its failure
 * callback calls the other loader once, and the shared mAdFallbackTried flag keeps this to at most
 * two load attempts per screen. A loaded ad goes into its own container view. onDestroy empties
 * both containers and destroys the NativeExpressADView.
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

/**
 * 合同详细介绍页面
 */
public class ContractIntroduceActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "ContractIntroduce";
    //返回
    private ImageView mBackImageView = null;
    //banner广告
    private RelativeLayout mGDTBannerContainer = null;
    /**
     * The banner currently held. onADLoaded replaces it and destroys the one it replaces, and
     * onDestroy destroys it. onRenderSuccess attaches this field, not its adView argument.
     */
    private NativeExpressADView mBannerExpressADView = null;
    /**
     * Holds the feed view from LoadKSBannerAd. It is emptied when the user dislikes the ad and
     * again in onDestroy.
     */
    private FrameLayout mKSBannerContainer = null;
    //是否已切换过另一家广告
    private boolean mAdFallbackTried = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contract_introduce);
        initView();
        initData();
        // Ads load only when Tools.isShowAd() returns true; otherwise both containers stay empty.
        if(Tools.isShowAd()) {
            Random random = new Random();
            // nextInt(2) returns 0 or 1 with even odds. A 1 starts with LoadGDTBannerAd and a 0
            // with LoadKSBannerAd. The other loader runs only through the fallback in the first
            // loader's error callback.
            int type = random.nextInt(2);
            if(type == 1) {
                LoadGDTBannerAd();
            }
            else {
                LoadKSBannerAd();
            }
        }
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        // The activity itself is the listener, and onClick dispatches on the view id.
        mBackImageView.setOnClickListener(this);
        mGDTBannerContainer = (RelativeLayout) findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
            //返回
        if (id == R.id.go_back_imageView) {
                finish();
        }
    }

    private void LoadGDTBannerAd() {
        NativeExpressAD bannerExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_BANNER_POS_ID",
                new NativeExpressAD.NativeExpressADListener() {

                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        // A null or empty list keeps the current banner and does not start the
                        // fallback; only onNoAD does that.
                        if (adList == null || adList.size() <= 0) {
                            return;
                        }
                        // The previous banner is destroyed before the field is overwritten,
                        // because afterwards nothing references it and onDestroy can no longer
                        // release it.
                        if (mBannerExpressADView != null) {
                            mBannerExpressADView.destroy();
                        }
                        Random random = new Random();
                        // The index falls in [0, size). Since loadAD(1) asks for one ad, the list
                        // normally has one entry and num is 0. The view is attached only after
                        // render() reports success.
                        int num = random.nextInt(adList.size());
                        mBannerExpressADView = adList.get(num);
                        mBannerExpressADView.render();
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                        if (mGDTBannerContainer != null) {
                            // The container is cleared first so a second render does not stack two
                            // banners.
                            mGDTBannerContainer.removeAllViews();
                            if(mBannerExpressADView != null) {
                                mGDTBannerContainer.addView(mBannerExpressADView);
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                    }

                    @Override
                    public void onADClicked(NativeExpressADView adView) {
                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {

                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {

                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {

                    }

                    @Override
                    public void onNoAD(AdError error) {
                        Log.e(TAG, "onNoAD，error code: "
                                + error.getErrorCode() + "，error msg: "
                                + error.getErrorMsg());
                        //没广告的话，就加载快手广告（只切换一次）
                        if (!mAdFallbackTried) {
                            // The flag is shared with LoadKSBannerAd's onError, and whichever
                            // loader fails first sets it and starts the other. For example, onNoAD
                            // here starts LoadKSBannerAd; if that then errors, it finds the flag
                            // true and stops, so the two loaders never call each other in a loop.
                            mAdFallbackTried = true;
                            LoadKSBannerAd();
                        }
                    }
                });
        //VideoOption配置
        bannerExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        /*调用拉取广告方法*/
        bannerExpressAD.loadAD(1);
    }

    private void LoadKSBannerAd() {
        //快手信息流广告位ID
        KsScene scene = new KsScene.Builder(0L).adNum(1).build();
        // Asks for one feed ad (adNum(1)). The result arrives in either onError or onFeedAdLoad.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i + "-" + s);
                //加载出错，就加载广点通广告（只切换一次）
                if (!mAdFallbackTried) {
                    // Same one-time switch as in onNoAD, but in the other direction.
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }
            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // An empty result is only logged. Unlike onError, it does not start the other
                // loader.
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                final KsFeedAd ksFeedAd = list.get(0);
                // The video plays muted and does not start on its own over mobile data.
                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build());
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onDislikeClicked() {
                        //点击 dislike 后，移除这个view
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View videoView = ksFeedAd.getFeedView(ContractIntroduceActivity.this);
                // The getParent() check is needed because ViewGroup.addView throws if the view
                // already has a parent.
                if (videoView != null && videoView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(videoView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The containers are emptied and the banner is destroyed so no ad views remain attached
        // after the activity ends. System.gc() only requests a collection.
        if(mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }
        if(mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }
        if(mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }
        System.gc();
    }

}
