/*
 * Shows a static page that has one banner slot and a back button. onCreate picks one of two ad
 * SDKs at random for the banner. If that SDK reports an error, mAdFallbackTried allows exactly one
 * switch to the other SDK. Each loader requests a single ad and puts it into its own container,
 * and onDestroy clears both containers and destroys the GDT view.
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

public class CommonQuestionActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "CommonQuestionActivity";

    private ImageView mBackImageView = null;

    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;

    private FrameLayout mKSBannerContainer = null;
    /**
     * Shared by both loaders, so the first failure switches once to the other SDK and a second
     * failure stops there.
     */
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_common_question);
        initView();
        initData();

        // A coin flip picks the SDK when Tools.isShowAd() allows ads; otherwise the page loads no
        // ads.
        if (Tools.isShowAd()) {
            if (new Random().nextInt(2) == 1) {
                LoadGDTBannerAd();
            } else {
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

    /**
     * Intentionally empty; the page reads no Intent data.
     */
    private void initData() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (R.id.go_back_imageView == viewId) {
            finish();
        }
    }

    private void LoadGDTBannerAd() {
        /**
         * 输入视图大小，广点通广告位ID
         **/
        NativeExpressAD bannerExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                // Switches to the Ks banner only on the first failure.
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadKSBannerAd();
                }
            }

            /**
             * 广告加载成功，可在此回调中进行渲染操作。
             */
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList == null || adList.size() <= 0)
                    return;

                // Destroys any view left from an earlier load before the field is replaced.
                if (mBannerExpressADView != null)
                    mBannerExpressADView.destroy();

                // Only one ad is requested, so nextInt(1) always returns 0 and the first ad is
                // used.
                int adNum = new Random().nextInt(adList.size());
                mBannerExpressADView = adList.get(adNum);
                mBannerExpressADView.render();
            }

            /**
             * 广告渲染失败时调用
             */
            @Override
            public void onRenderFail(NativeExpressADView view) {

            }

            /**
             * 广告曝光时调用
             */
            @Override
            public void onADExposure(NativeExpressADView view) {

            }

            /**
             * 广告渲染成功，将广告视图添加到容器中
             */
            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                // Clears the container and adds the ad stored in the field, so only one banner is
                // shown.
                if (mGDTBannerContainer != null) {
                    mGDTBannerContainer.removeAllViews();
                    if (mBannerExpressADView != null)
                        mGDTBannerContainer.addView(mBannerExpressADView);
                }
            }

            /**
             * 广告点击时调用
             */
            @Override
            public void onADClicked(NativeExpressADView view) {

            }

            /**
             * 广告关闭时调用
             */
            @Override
            public void onADClosed(NativeExpressADView view) {

            }

            /**
             * 广告离开当前进程时调用
             */
            @Override
            public void onADLeftApplication(NativeExpressADView view) {

            }
        });

        // 视频广告播放设置
        bannerExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI network auto play policy
                .setAutoPlayMuted(true)
                .build());
        // 调用拉取广告的方法
        bannerExpressAD.loadAD(1);
    }
    
    /**
     * Requests a single Ks feed ad. On error it can start the GDT loader once through the shared
     * flag.
     */
    private void LoadKSBannerAd() {
        KsScene scene = new KsScene.Builder(0L /* 快手横幅广告位ID */).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i + "-" + s);
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }

                final KsFeedAd ksFeedAd = list.get(0);
                // Sound and auto-start on mobile data are switched off before getFeedView builds
                // the view.
                KsAdVideoPlayConfig playConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build();
                ksFeedAd.setVideoPlayConfig(playConfig);
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onDislikeClicked() {
                        // Empties the banner slot when the user dismisses the ad.
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });

                View feedView = ksFeedAd.getFeedView(CommonQuestionActivity.this);
                // A view that already has a parent cannot be added again without an exception, so
                // only a detached view is placed into the container.
                if (feedView != null && feedView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(feedView);
                }
            }
        });
    }

    /**
     * Removes both banner containers' children and destroys the GDT view when the page closes; the
     * Ks view is only detached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mGDTBannerContainer != null)
            mGDTBannerContainer.removeAllViews();
        if (mBannerExpressADView != null)
            mBannerExpressADView.destroy();

        if (mKSBannerContainer != null)
            mKSBannerContainer.removeAllViews();

        System.gc();
    }
}
