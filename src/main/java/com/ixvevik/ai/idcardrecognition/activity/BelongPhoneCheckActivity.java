/*
 * Screen that takes a phone number, checks only that it is non-empty, and opens
 * BelongPhoneResultActivity with it; it also fills two ad slots, a banner and a feed, each from
 * one of two ad SDKs (com.qq.e and KsAdSDK). onCreate finds the views, then, when Tools.isShowAd()
 * allows, randomly gives each slot to one SDK. If that SDK reports a load failure, its listener
 * calls the other SDK's loader for the same slot once, guarded by a per-slot flag that both
 * loaders share. Loaded ad views are kept in fields and containers so onDestroy can detach them
 * and release the com.qq.e views.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
 * Serves as the click listener for both the back image and the check button; onClick tells them
 * apart by view id.
 */
public class BelongPhoneCheckActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "BelongPhoneCheck";

    private ImageView mBackImageView = null;
    private EditText mInputPhoneNumberEditText = null;
    private Button mCheckButton = null;

    // 广点通横幅广告
    private RelativeLayout mGDTBannerContainer = null;
    /**
     * Banner view currently held from the com.qq.e SDK; kept so a later load or onDestroy can call
     * destroy() on it before the reference is dropped.
     */
    private NativeExpressADView mBannerExpressADView = null;

    // 快手横幅广告
    private FrameLayout mKSBannerContainer = null;

    // 广点通信息流广告
    private RelativeLayout mGDTNativeContainer = null;
    /**
     * Feed view currently held from the com.qq.e SDK, with the same replace-then-destroy handling
     * as the banner field.
     */
    private NativeExpressADView mNativeExpressADView = null;

    // 快手信息流广告
    private FrameLayout mKSNativeContainer = null;
    /**
     * Set by whichever feed loader fails first, before it starts the other loader, so a failure of
     * that second loader does not call back into the first and the two cannot loop; it is never
     * reset, so the feed slot gets at most two load attempts per activity instance.
     */
    private boolean mNativeFallbackTried = false;
    /**
     * Banner counterpart of the feed flag: shared by both banner loaders, it limits the banner
     * slot to one fallback attempt.
     */
    private boolean mBannerFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_belong_phone_positon);

        // Must precede the ad loads below, because their listeners write into the containers that
        // initView looks up.
        initView();
        initData();

        if (Tools.isShowAd()) {
            Random random = new Random();
            // nextInt(2) yields 0 or 1: 1 gives the banner to com.qq.e and the feed to KsAdSDK, 0
            // swaps them, so each slot starts with exactly one SDK and the other is held back as
            // its fallback.
            if (random.nextInt(2) == 1) {
                LoadGDTBannerAd();
                LoadKSNativeAd();
            } else {
                LoadKSBannerAd();
                LoadGDTNativeAd();
            }
        }
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mInputPhoneNumberEditText = findViewById(R.id.phone_number_EditText);
        mCheckButton = findViewById(R.id.check_button);
        mCheckButton.setOnClickListener(this);
        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
        mGDTNativeContainer = findViewById(R.id.gdt_native_container);
        mKSNativeContainer = findViewById(R.id.ks_native_container);
    }

    private void initData() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.go_back_imageView) {
            finish();
        } else if (id == R.id.check_button) {
            gotoCheckPhoneNumber();
        }
    }

    private void gotoCheckPhoneNumber() {
        // TextUtils.isEmpty is true only for null or zero length, so input made only of spaces
        // passes and is sent on unchanged.
        String phoneNumber = mInputPhoneNumberEditText.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, BelongPhoneResultActivity.class);
        // The raw text travels under this literal key; whatever reads it must use the same string.
        intent.putExtra("PREFERENCES_GLOBAL_PHONE_NUMBER", phoneNumber);
        startActivity(intent);
    }

    /**
     * ----------- 广点通横幅广告开始 -----------
     */
    private void LoadGDTBannerAd() {
        // FULL_WIDTH with AUTO_HEIGHT lets the ad span the container while the SDK picks the
        // height; results arrive through the listener's callbacks, not as a return value.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // 广告加载成功，可在此回调中进行广告展示
                if (adList != null && adList.size() > 0) {
                    // Any earlier banner is destroyed before the field is overwritten, so a repeat
                    // load does not leave a live view without a reference.
                    if (mBannerExpressADView != null) {
                        mBannerExpressADView.destroy();
                    }
                    Random r = new Random();
                    // With loadAD(1) the list normally has one entry, so nextInt(1) gives index 0;
                    // for a longer list, say size 3, the index is 0, 1 or 2.
                    int index = r.nextInt(adList.size()); // 随机取一个
                    mBannerExpressADView = adList.get(index);
                    // render() is asynchronous; the view is attached only later, in
                    // onRenderSuccess, and a render failure leaves the container empty.
                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if (mGDTBannerContainer != null) {
                    // Clearing first keeps at most one ad in the container; the field, not the
                    // adView parameter, is what gets added.
                    mGDTBannerContainer.removeAllViews();
                    if (mBannerExpressADView != null) {
                        mGDTBannerContainer.addView(mBannerExpressADView);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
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
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg()); // 广点通广告加载失败
                // Hands the slot to KsAdSDK once; if the banner flag is already set, this failure
                // ends banner loading.
                if (!mBannerFallbackTried) {
                    mBannerFallbackTried = true;
                    LoadKSBannerAd();
                }
            }
        });
        // Video ads autoplay only on Wi-Fi and start muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // 设置播放策略
                .setAutoPlayMuted(true) // 设置静音状态
                .build());
        // Requests one ad for the banner slot.
        nativeExpressAD.loadAD(1);
    }
    /**
     * ----------- 广点通横幅广告结束 -----------
     */

    /**
     * ----------- 快手横幅广告开始 -----------
     */
    private void LoadKSBannerAd() {
        // adNum(1) asks KsAdSDK for a single banner ad.
        KsScene scene = new KsScene.Builder(0L).adNum(1).build(); // 此处传入流量主获取到的posId，并设置请求广告数量
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg); // 快手广告加载失败
                // Same shared flag as the com.qq.e banner loader, so only one cross-SDK retry can
                // happen for this slot.
                if (!mBannerFallbackTried) {
                    mBannerFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> data) {
                // An empty fill counts as a silent miss here: it is logged but does not start the
                // fallback loader.
                if (data == null || data.isEmpty()) { // 广告填充失败
                    Log.e(TAG, "广告数据为空");
                    return;
                }

                // Only the first returned ad is used.
                KsFeedAd mFeedAd = data.get(0);
                // Video plays without sound and does not start by itself on non-Wi-Fi connections.
                mFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false) // 设置视频播放时是否有声音
                        .dataFlowAutoStart(false) // 非wifi网络情况下，是否自动播放
                        .build());
                mFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() { // 设置广告交互监听器
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onDislikeClicked() {
                        // 用户点击不喜欢，移除该广告View
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }
                });

                // 获得广告View
                View contentView = mFeedAd.getFeedView(BelongPhoneCheckActivity.this);
                // 防止重复添加
                if (contentView != null && contentView.getParent() == null) {
                    // Clears anything shown earlier so the container holds only this ad view.
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(contentView);
                }
            }
        });
    }
    /**
     * ----------- 快手横幅广告结束 -----------
     */

    /**
     * ----------- 广点通信息流广告开始 -----------
     */
    private void LoadGDTNativeAd() {
        // Same flow as the com.qq.e banner loader, but for the feed container and field, and it
        // requests two ads.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // 广告加载成功，可在此回调中进行广告展示
                if (adList != null && adList.size() > 0) {
                    if (mNativeExpressADView != null) {
                        mNativeExpressADView.destroy();
                    }
                    Random r = new Random();
                    // loadAD(2) can return two views; nextInt(2) then picks index 0 or 1, and the
                    // unchosen view is never rendered or attached.
                    int index = r.nextInt(adList.size()); // 随机取一个
                    mNativeExpressADView = adList.get(index);
                    mNativeExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if (mGDTNativeContainer != null) {
                    mGDTNativeContainer.removeAllViews();
                    if (mNativeExpressADView != null) {
                        mGDTNativeContainer.addView(mNativeExpressADView);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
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
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg()); // 广点通广告加载失败
                // Falls back to KsAdSDK for the feed slot once, using the feed flag rather than
                // the banner one.
                if (!mNativeFallbackTried) {
                    mNativeFallbackTried = true;
                    LoadKSNativeAd();
                }
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // 设置播放策略
                .setAutoPlayMuted(true) // 设置静音状态
                .build());
        // Requests up to two ads so the random pick above has a choice.
        nativeExpressAD.loadAD(2);
    }
    /**
     * ----------- 广点通信息流广告结束 -----------
     */

    /**
     * ----------- 快手信息流广告开始 -----------
     */
    private void LoadKSNativeAd() {
        // adNum(2) asks for two feed ads, though onFeedAdLoad below shows only the first.
        KsScene scene = new KsScene.Builder(0L).adNum(2).build(); // 此处传入流量主获取到的posId，并设置请求广告数量
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg); // 快手广告加载失败
                // Hands the feed slot back to com.qq.e once; after that, further failures only
                // log.
                if (!mNativeFallbackTried) {
                    mNativeFallbackTried = true;
                    LoadGDTNativeAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> data) {
                if (data == null || data.isEmpty()) { // 广告填充失败
                    Log.e(TAG, "广告数据为空");
                    return;
                }

                // Any second returned ad is ignored.
                KsFeedAd mFeedAd = data.get(0);
                mFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false) // 设置视频播放时是否有声音
                        .dataFlowAutoStart(false) // 非wifi网络情况下，是否自动播放
                        .build());
                mFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() { // 设置广告交互监听器
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onDislikeClicked() {
                        // 用户点击不喜欢，移除该广告View
                        mKSNativeContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }
                });

                // 获得广告View
                View contentView = mFeedAd.getFeedView(BelongPhoneCheckActivity.this);
                // 防止重复添加
                if (contentView != null && contentView.getParent() == null) {
                    // Replaces earlier contents so the feed container shows a single ad view.
                    mKSNativeContainer.removeAllViews();
                    mKSNativeContainer.addView(contentView);
                }
            }
        });
    }
    /**
     * ----------- 快手信息流广告结束 -----------
     */

    @Override
    protected void onDestroy() {
        // Each com.qq.e view is detached from its container before destroy() is called on it; both
        // steps are null-guarded because a slot may never have loaded.
        super.onDestroy();
        /**
         * ----------- 广点通横幅广告和信息流广告在Activity销毁时请务必销毁广告 -----------
         */
        if (mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }

        if (mBannerExpressADView != null) {
            // Releases the banner view held in the field, which may differ from what the container
            // showed if a render was still pending.
            mBannerExpressADView.destroy();
        }

        if (mGDTNativeContainer != null) {
            mGDTNativeContainer.removeAllViews();
        }

        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }

        /**
         * ----------- 快手横幅广告和信息流广告在Activity销毁时移除广告View -----------
         */
        if (mKSBannerContainer != null) {
            // The KsAdSDK views are only detached from their containers; nothing else keeps them,
            // and no destroy call is made for them.
            mKSBannerContainer.removeAllViews();
        }

        if (mKSNativeContainer != null) {
            mKSNativeContainer.removeAllViews();
        }

        // Only a hint to the runtime, which may ignore it; ad cleanup does not rely on it.
        System.gc();
    }
}
