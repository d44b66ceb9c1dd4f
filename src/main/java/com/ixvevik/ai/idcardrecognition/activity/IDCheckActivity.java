/*
 * Shows a menu of eight identity, phone and credit check features and, when ads are enabled, fills
 * several ad slots on the same screen. onCreate inflates the layout and binds views in initView,
 * then starts asynchronous ad loads whose SDK callbacks later attach rendered views into the
 * containers that initView looked up, so initView must run first. Each NativeExpressAD slot keeps
 * its current ad view in a field that is destroyed when a newer load replaces it, and onDestroy
 * destroys the banner and feed slot views. The KsAdSDK slots attach the first returned feed view
 * directly. Clicks on the menu images go through onClick to launch a feature activity, and the
 * back key needs two presses within two seconds to finish.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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
import com.ixvevik.ai.idcardrecognition.tools.SystemUtil;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

/**
 * 界面: 前台身份验证--功能列表
 */
public class IDCheckActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "IDCheckActivity";
    private ImageView mIDNameCheckImageView = null;          //信息验证
    private ImageView mPoliceCheckImageView = null;          //户信息查询
    private ImageView mPhoneTwoElementsCheckImageView = null;//手机二要素验证
    private ImageView mPhoneThreeElementsCheckImageView = null; //手机三要素验证
    private ImageView mPhoneStatusCheckImageView = null; //手机在网状态认证
    private ImageView mPhoneOnlineCheckImageView = null; //手机在线时长认证
    private ImageView mCrediblePersonnelIv = null;//失信人员查询
    private ImageView mCreditReportingIv = null;//个人征信报告
    private MyHandler mMyHandler = null;
    /**
     * Top slot container, which receives mNativeExpressADViewTop once the SDK reports a successful
     * render.
     */
    private RelativeLayout mGDTNativeContainerTop;
    private NativeExpressADView mNativeExpressADViewTop;
    //GDT-banner广告相关资源
    private RelativeLayout mGDTBannerContainer;
    /**
     * Ad view currently chosen for the banner slot; a new load destroys the previous one before
     * replacing it, and onDestroy destroys the last one.
     */
    private NativeExpressADView mBannerExpressADView;
    //KS-banner广告相关资源
    private FrameLayout mKSBannerContainer;
    //GDT-native广告相关资源
    private RelativeLayout mGDTNativeContainer;
    /**
     * Same lifecycle as mBannerExpressADView, for the feed slot filled by LoadGDTNativeAd.
     */
    private NativeExpressADView mNativeExpressADView;
    //KS-native广告相关资源
    private FrameLayout mKSNativeContainer;
    //GDT-bignative广告相关资源
    private RelativeLayout mGDTBigNativeContainer;
    /**
     * Chosen view for the large-image slot; LoadGDTBigNativeAd destroys and replaces it when a
     * newer list arrives.
     */
    private NativeExpressADView mBigNativeExpressADView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_id_check);

        // initView must come before any ad load because the ad callbacks add views into the
        // containers it looks up; the KS callbacks use mKSBannerContainer and mKSNativeContainer
        // without a null check.
        initView();
        initData();
        // With ads turned off, no SDK call is made and every container stays as it was inflated.
        if(Tools.isShowAd()) {
            // Upper-casing makes the match case-insensitive: a brand reported as "Honor" becomes
            // "HONOR" and takes the branch that loads the four NativeExpressAD slots without the
            // two KsAdSDK slots.
            String DeviceBrand = SystemUtil.getDeviceBrand().toUpperCase();
            if (DeviceBrand.contains("HUAWEI") || DeviceBrand.contains("HONOR")) {
                this.LoadGDTNativeAdTop();//腾讯广点通-顶部广告
                this.LoadGDTBannerAd();//腾讯广点通-banner广告
                this.LoadGDTNativeAd();//腾讯广点通-信息流广告
                this.LoadGDTBigNativeAd();//腾讯广点通-大图信息流广告
            } else {
                this.LoadGDTNativeAdTop();//腾讯广点通-顶部广告
                this.LoadGDTBannerAd();//腾讯广点通-banner广告
                this.LoadKSBannerAd();//快手-banner广告
                this.LoadGDTNativeAd();//腾讯广点通-信息流广告
                this.LoadGDTBigNativeAd();//腾讯广点通-大图信息流广告
                this.LoadKSNativeAd();//快手-信息流广告
            }
        }
    }


    /**
     * Must run after setContentView, because findViewById searches the inflated layout. The eight
     * menu images share this activity as their click listener and are told apart by id in onClick.
     */
    private void initView(){
        mIDNameCheckImageView = (ImageView)findViewById(R.id.idcard_name_check_iv);
        mIDNameCheckImageView.setOnClickListener(this);
        mPoliceCheckImageView = (ImageView)findViewById(R.id.police_check_iv);
        mPoliceCheckImageView.setOnClickListener(this);
        mPhoneTwoElementsCheckImageView = (ImageView)findViewById(R.id.phone_two_elements_check_iv);
        mPhoneTwoElementsCheckImageView.setOnClickListener(this);
        mPhoneThreeElementsCheckImageView = (ImageView)findViewById(R.id.three_elements_check_iv);
        mPhoneThreeElementsCheckImageView.setOnClickListener(this);
        mPhoneStatusCheckImageView = (ImageView)findViewById(R.id.phone_status_check_iv);
        mPhoneStatusCheckImageView.setOnClickListener(this);
        mPhoneOnlineCheckImageView = (ImageView)findViewById(R.id.phone_online_check_iv);
        mPhoneOnlineCheckImageView.setOnClickListener(this);
        mCrediblePersonnelIv = (ImageView)findViewById(R.id.credible_personnel_iv);
        mCrediblePersonnelIv.setOnClickListener(this);
        mCreditReportingIv = (ImageView)findViewById(R.id.credit_reporting_iv);
        mCreditReportingIv.setOnClickListener(this);
        // The ad containers get no listener; they are filled and cleared by the ad callbacks and
        // by onDestroy.
        mGDTNativeContainerTop = (RelativeLayout)findViewById(R.id.gdt_native_container_top);
        mKSNativeContainer = (FrameLayout)findViewById(R.id.ks_native_container);
        mGDTBannerContainer = (RelativeLayout)findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = (FrameLayout)findViewById(R.id.ks_banner_container);
        mGDTNativeContainer = (RelativeLayout)findViewById(R.id.gdt_native_container);
        mGDTBigNativeContainer = (RelativeLayout)findViewById(R.id.gdt_big_container);
    }


    private void initData(){
        mMyHandler = new MyHandler();
    }

    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {

            }
        }
    }

    /**
     * Matches the clicked view's id against the eight menu ids and starts the corresponding
     * activity; an id outside that set falls through and does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.idcard_name_check_iv) {
            startActivity(new Intent(IDCheckActivity.this, IdCardNameCheckActivity.class));
        } else if (id == R.id.police_check_iv) {
            startActivity(new Intent(IDCheckActivity.this, IdPoliceCheckActivity.class));
        } else if (id == R.id.phone_two_elements_check_iv) {
            startActivity(new Intent(IDCheckActivity.this, PhoneTwoElementsActivity.class));
        } else if (id == R.id.three_elements_check_iv) {
            startActivity(new Intent(IDCheckActivity.this, PhoneThreeElementsActivity.class));
        } else if (id == R.id.phone_status_check_iv) {
            startActivity(new Intent(IDCheckActivity.this, PhoneStatusCheckActivity.class));
        } else if (id == R.id.phone_online_check_iv) {
            startActivity(new Intent(IDCheckActivity.this, PhoneOnlineCheckActivity.class));
        } else if (id == R.id.credible_personnel_iv) {
            startActivity(new Intent(IDCheckActivity.this, CrediblePersonCheckActivity.class));
        } else if (id == R.id.credit_reporting_iv) {
            // The report screen gets its page address as a string extra under this exact key,
            // spelling included.
            Intent intent = new Intent(IDCheckActivity.this, HtmlCreditReportActivity.class);
            intent.putExtra("PREFERENCES_GLOBAL_HTML_CREDIT_REPORT_RUL", "https://jingyan.baidu.com/article/95c9d20d591a35ec4e7561f4.html");
            startActivity(intent);
        }
    }

    //腾讯广点通-banner广告
    private void LoadGDTBannerAd() {
        // The listener callbacks run after loadAD returns. onADLoaded picks and renders one view,
        // then onRenderSuccess attaches it, so the container stays empty until both have fired.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_BANNER_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // 广告数据加载成功回调
                if (adList != null && adList.size() > 0) {
                    // Destroying the previous view before overwriting the field keeps one live
                    // banner per activity if a load repeats.
                    if (mBannerExpressADView != null) {
                        mBannerExpressADView.destroy();
                    }
                    // nextInt(size) returns a value from 0 to size-1, so with two ads returned the
                    // index is 0 or 1, and with one ad it is 0.
                    int i = new Random().nextInt(adList.size());
                    mBannerExpressADView = adList.get(i);
                    mBannerExpressADView.render(); // 调用render方法后sdk才会开始渲染banner
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // 广告渲染成功回调
                if (mGDTBannerContainer != null) {
                    // Clearing first keeps at most one child. The field, not the callback
                    // argument, is added, so the attached view is the one chosen in onADLoaded.
                    mGDTBannerContainer.removeAllViews();
                    if (mBannerExpressADView != null) {
                        mGDTBannerContainer.addView(mBannerExpressADView);
                        // The tips label next to the slot appears once an ad is on screen, and
                        // onADClosed hides it again.
                        IDCheckActivity.this.findViewById(R.id.ad_banner_tips1).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // 广告曝光成功回调
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // 广告点击时的回调
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // 广告关闭时的回调
                IDCheckActivity.this.findViewById(R.id.ad_banner_tips1).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                // 因广告点击离开应用时的回调
            }

            @Override
            public void onNoAD(AdError adError) {
                // 加载广告失败的回调
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // 广告渲染失败的回调
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder() // 如调用此设置，播放视频时会遵循此设置；否则，会使用平台侧配置
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // 此设置表示移动网络环境下首次播放视频时不会自动播放，需要用户点击开始后播放；
                .setAutoPlayMuted(true) // 此设置表示静音播放
                .build());
        // Requests up to two ads for this slot; onADLoaded shows one of them.
        nativeExpressAD.loadAD(2);
    }

    private void LoadKSBannerAd() {
        long posId = 0L; // 快手联盟广告位ID
        KsScene scene = new KsScene.Builder(posId) // 此posId需要在快手联盟平台上申请
                .adNum(2)                                // 请求广告数量
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "" + code + "-" + msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                // A null or empty list logs and returns, leaving the container as it was.
                if (adList == null || adList.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                // adNum asks for two, but only index 0 is configured and shown; any second ad is
                // dropped.
                final KsFeedAd ksFeedAd = adList.get(0);
                ksFeedAd.setVideoPlayConfig(
                        new KsAdVideoPlayConfig.Builder()
                                .videoSoundEnable(false) //是否声音播放
                                .dataFlowAutoStart(false) //非Wifi状态下，是否自动播放
                                .build());
                // This listener toggles ad_banner_tips2. The label is shown when the ad is
                // displayed and hidden together with the ad when the user dismisses it.
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdShow() {
                        IDCheckActivity.this.findViewById(R.id.ad_banner_tips2).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        mKSBannerContainer.removeAllViews();
                        IDCheckActivity.this.findViewById(R.id.ad_banner_tips2).setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }
                });
                // A view that already has a parent is skipped, since ViewGroup.addView throws
                // IllegalStateException for a child that is already attached elsewhere.
                View bannerView = ksFeedAd.getFeedView(IDCheckActivity.this);
                // 防止重复添加banner view
                if (bannerView != null && bannerView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(bannerView);
                }
            }
        });
    }

    //腾讯广点通-信息流广告
    private void LoadGDTNativeAd() {
        // Same flow as LoadGDTBannerAd, for the feed slot: two ads requested, one chosen at random
        // and attached to mGDTNativeContainer, with ad_banner_tips3 shown on render and hidden on
        // close.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_NATIVE_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // 广告数据加载成功回调
                if (adList != null && adList.size() > 0) {
                    if (mNativeExpressADView != null) {
                        mNativeExpressADView.destroy();
                    }
                    int i = new Random().nextInt(adList.size());
                    mNativeExpressADView = adList.get(i);
                    mNativeExpressADView.render(); // 调用render方法后sdk才会开始渲染banner
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // 广告渲染成功回调
                if (mGDTNativeContainer != null) {
                    mGDTNativeContainer.removeAllViews();
                    if (mNativeExpressADView != null) {
                        mGDTNativeContainer.addView(mNativeExpressADView);
                        IDCheckActivity.this.findViewById(R.id.ad_banner_tips3).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // 广告曝光成功回调
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // 广告点击时的回调
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // 广告关闭时的回调
                IDCheckActivity.this.findViewById(R.id.ad_banner_tips3).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                // 因广告点击离开应用时的回调
            }

            @Override
            public void onNoAD(AdError adError) {
                // 加载广告失败的回调
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // 广告渲染失败的回调
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder() // 如调用此设置，播放视频时会遵循此设置；否则，会使用平台侧配置
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // 此设置表示移动网络环境下首次播放视频时不会自动播放，需要用户点击开始后播放；
                .setAutoPlayMuted(true) // 此设置表示静音播放
                .build());
        nativeExpressAD.loadAD(2);
    }

    //腾讯广点通-大图信息流广告
    private void LoadGDTBigNativeAd() {
        // Same flow for the large-image slot and its ad_banner_tips4 label, with a request for a
        // single ad.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_BIG_NATIVE_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // 广告数据加载成功回调
                if (adList != null && adList.size() > 0) {
                    if (mBigNativeExpressADView != null) {
                        mBigNativeExpressADView.destroy();
                    }
                    // When a single ad arrives, nextInt(1) gives index 0.
                    int i = new Random().nextInt(adList.size());
                    mBigNativeExpressADView = adList.get(i);
                    mBigNativeExpressADView.render(); // 调用render方法后sdk才会开始渲染banner
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // 广告渲染成功回调
                if (mGDTBigNativeContainer != null) {
                    mGDTBigNativeContainer.removeAllViews();
                    if(mBigNativeExpressADView != null) {
                        mGDTBigNativeContainer.addView(mBigNativeExpressADView);
                        IDCheckActivity.this.findViewById(R.id.ad_banner_tips4).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // 广告曝光成功回调
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // 广告点击时的回调
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // 广告关闭时的回调
                IDCheckActivity.this.findViewById(R.id.ad_banner_tips4).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                // 因广告点击离开应用时的回调
            }

            @Override
            public void onNoAD(AdError adError) {
                // 加载广告失败的回调
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // 广告渲染失败的回调
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder() // 如调用此设置，播放视频时会遵循此设置；否则，会使用平台侧配置
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // 此设置表示移动网络环境下首次播放视频时不会自动播放，需要用户点击开始后播放；
                .setAutoPlayMuted(true) // 此设置表示静音播放
                .build());
        nativeExpressAD.loadAD(1); // 返回的广告数由于平台策略等原因，有可能小于拉取数量
    }

    /**
     * Same steps as LoadKSBannerAd, targeting mKSNativeContainer and the ad_banner_tips5 label.
     */
    private void LoadKSNativeAd() {
        long posId = 0L; // 快手联盟广告位ID
        KsScene scene = new KsScene.Builder(posId) // 此posId需要在快手联盟平台上申请
                .adNum(2)                                // 请求广告数量
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "" + code + "-" + msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                final KsFeedAd ksFeedAd = adList.get(0);
                ksFeedAd.setVideoPlayConfig(
                        new KsAdVideoPlayConfig.Builder()
                                .videoSoundEnable(false) //是否声音播放
                                .dataFlowAutoStart(false) //非Wifi状态下，是否自动播放
                                .build());
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdShow() {
                        IDCheckActivity.this.findViewById(R.id.ad_banner_tips5).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        mKSNativeContainer.removeAllViews();
                        IDCheckActivity.this.findViewById(R.id.ad_banner_tips5).setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }
                });
                View videoView = ksFeedAd.getFeedView(IDCheckActivity.this);
                // 防止重复添加banner view
                if (videoView != null && videoView.getParent() == null) {
                    mKSNativeContainer.removeAllViews();
                    mKSNativeContainer.addView(videoView);
                }
            }
        });
    }

    /**
     * Time of the last key press that showed the exit toast. Starting at 0 makes the first press
     * show it, since the current clock is far past 2000 ms.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // For example, a first press at t=50000 ms gives 50000-0 > 2000, so the toast shows
            // and exitTime becomes 50000. A second press at 51500 gives 1500, which is not above
            // 2000, so the activity finishes. A press at 52600 instead would give 2600 and show
            // the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the key, so super.onKeyDown does not run for these keys and
            // the two-press rule replaces the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //腾讯广点通-顶部卡片广告
    private void LoadGDTNativeAdTop() {
        // The top slot follows the same load, pick and render steps, with one ad requested and no
        // tips label toggled on render or close.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_TOP_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // 广告数据加载成功回调
                if (adList != null && adList.size() > 0) {
                    if (mNativeExpressADViewTop != null) {
                        mNativeExpressADViewTop.destroy();
                    }
                    int i = new Random().nextInt(adList.size());
                    mNativeExpressADViewTop = adList.get(i);
                    mNativeExpressADViewTop.render(); // 调用render方法后sdk才会开始渲染banner
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // 广告渲染成功回调
                if (mGDTNativeContainerTop != null) {
                    mGDTNativeContainerTop.removeAllViews();
                    if (mNativeExpressADViewTop != null) {
                        mGDTNativeContainerTop.addView(mNativeExpressADViewTop);
                    }
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // 广告曝光成功回调
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // 广告点击时的回调
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // 广告关闭时的回调
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                // 因广告点击离开应用时的回调
            }

            @Override
            public void onNoAD(AdError adError) {
                // 加载广告失败的回调
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // 广告渲染失败的回调
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder() // 如调用此设置，播放视频时会遵循此设置；否则，会使用平台侧配置
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // 此设置表示移动网络环境下首次播放视频时不会自动播放，需要用户点击开始后播放；
                .setAutoPlayMuted(true) // 此设置表示静音播放
                .build());
        nativeExpressAD.loadAD(1);
    }


    /**
     * Detaches the banner and feed views from their containers before destroying them, and empties
     * the two KsAdSDK containers so their feed views leave the layout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //GDT-banner容器资源释放
        if (mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }
        if (mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }
        //GDT-信息流容器资源释放
        if (mGDTNativeContainer != null) {
            mGDTNativeContainer.removeAllViews();
        }
        if(mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }
        //KS-banner容器资源释放
        if (mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }
        //KS-信息流容器资源释放
        if(mKSNativeContainer != null) {
            mKSNativeContainer.removeAllViews();
        }
        System.gc();
    }
}
