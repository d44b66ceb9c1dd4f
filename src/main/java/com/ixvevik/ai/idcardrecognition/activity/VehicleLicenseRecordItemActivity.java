/*
 * Shows one saved vehicle-license record read-only and, when Tools.isShowAd() allows, a banner ad
 * from either the GDT or the KS SDK. onCreate binds the views, takes the record from the launching
 * Intent and posts a message; the handler then copies the record's ten fields into selectable
 * TextViews. The ad network is picked at random. A failure in one network's load callback switches
 * to the other once, guarded by the shared mAdFallbackTried flag. The load callbacks fill two ad
 * containers, and onDestroy clears them and destroys any GDT view it still holds.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.model.VehicleLicenseRecord;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

/**
 * Also acts as the click listener for the back arrow, the only view it registers with itself.
 */
public class VehicleLicenseRecordItemActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "VehicleLicenseRecord";

    private ImageView mBackImageView = null;

    private TextView mVehicleBrandTextView = null;
    private TextView mReleaseTimeTextView = null;
    private TextView mUseTypeTextView = null;
    private TextView mMotorNumberTextView = null;
    private TextView mPlateNumberTextView = null;
    private TextView mBelongTextView = null;
    private TextView mAddressTextView = null;
    private TextView mRegisterTimeTextView = null;
    private TextView mIdentificationCodeTextView = null;
    private TextView mCarTypeTextView = null;

    /**
     * Set only from the Intent extra in initData; when the extra is missing it stays null and the
     * handler leaves every field blank.
     */
    private VehicleLicenseRecord mVehicleLicenseRecord = null;

    /**
     * Created in initData on the main thread, so its messages are handled on the main looper where
     * touching views is allowed.
     */
    private MyHandler mMyHandler = null;

    //广点通Banner广告对象
    private RelativeLayout mGDTBannerContainer = null; //GDT Banner ad container
    /**
     * The GDT ad view currently held; destroyed before it is replaced by a new load and again in
     * onDestroy.
     */
    private NativeExpressADView mBannerExpressADView = null;
    //快手Banner广告对象
    private FrameLayout mKSBannerContainer = null; //KS Banner ad container
    /**
     * Shared by both networks' failure callbacks so that only one cross-network retry happens per
     * activity. If KS fails first, it sets the flag and loads GDT; a later GDT failure sees true
     * and stops, so the two never keep calling each other.
     */
    private boolean mAdFallbackTried = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vehicle_license_item);
        // Views are bound first because the message posted by initData is handled by code that
        // writes into them.
        initView();
        initData();
        if (Tools.isShowAd()) {
            // nextInt(2) yields 0 or 1, giving each network about half of the openings: 1 loads
            // GDT, 0 loads KS.
            int randData = new Random().nextInt(2);
            if(randData == 1) {
                LoadGDTBannerAd();
            }else {
                LoadKSBannerAd();
            }
        }
    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mVehicleBrandTextView = (TextView) findViewById(R.id.vehicle_brand_TextView);
        // Selectable text lets the user copy values such as the plate number from the screen;
        // every field below gets the same setting.
        mVehicleBrandTextView.setTextIsSelectable(true);
        mReleaseTimeTextView = (TextView) findViewById(R.id.vehicle_release_time_TextView);
        mReleaseTimeTextView.setTextIsSelectable(true);
        mUseTypeTextView = (TextView) findViewById(R.id.vehicle_use_type_TextView);
        mUseTypeTextView.setTextIsSelectable(true);
        mMotorNumberTextView = (TextView) findViewById(R.id.vehicle_motor_number_TextView);
        mMotorNumberTextView.setTextIsSelectable(true);
        mPlateNumberTextView = (TextView) findViewById(R.id.vehicle_plate_number_TextView);
        mPlateNumberTextView.setTextIsSelectable(true);
        mBelongTextView = (TextView) findViewById(R.id.vehicle_belong_TextView);
        mBelongTextView.setTextIsSelectable(true);
        mAddressTextView = (TextView) findViewById(R.id.vehicle_address_TextView);
        mAddressTextView.setTextIsSelectable(true);
        mRegisterTimeTextView = (TextView) findViewById(R.id.vehicle_register_time_TextView);
        mRegisterTimeTextView.setTextIsSelectable(true);
        mIdentificationCodeTextView = (TextView) findViewById(R.id.vehicle_identification_code_TextView);
        mIdentificationCodeTextView.setTextIsSelectable(true);
        mCarTypeTextView = (TextView) findViewById(R.id.vehicle_car_type_TextView);
        mCarTypeTextView.setTextIsSelectable(true);

        //Banner 广告容器
        mGDTBannerContainer = (RelativeLayout) this.findViewById(R.id.gdt_banner_container);
        // Both containers are looked up even when no ad will be shown; the later null checks only
        // matter if the layout lacks them.
        mKSBannerContainer = (FrameLayout) this.findViewById(R.id.ks_banner_container);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The extra name must match the key used by whoever starts this activity; a missing or
            // different key leaves mVehicleLicenseRecord null.
            if (getIntent().getSerializableExtra("VEHICLE_LICENSE_INFO_OBJECT") != null) {
                mVehicleLicenseRecord = (VehicleLicenseRecord) getIntent().getSerializableExtra("VEHICLE_LICENSE_INFO_OBJECT");
            }
        }
        mMyHandler = new MyHandler();
        // Posting rather than filling the views directly defers the work until after onCreate
        // returns; arg1 1000 is the only code the handler acts on.
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back_imageView) {
            finish();
        }
    }

    //********************************************************************************

    /**
     * 加载GDTBanner广告
     */
    private void LoadGDTBannerAd() {
        // Requests a full-width, auto-height express banner; the listener below handles loading,
        // rendering and failure, and it writes into this activity's fields.
        NativeExpressAD bannerAd = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_BANNER_POS_ID",
                new NativeExpressAD.NativeExpressADListener() {
                    /**
                     * 信息流广告加载成功
                     */
                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        // A null or empty list neither renders nor falls back, so no banner
                        // appears.
                        if (adList != null && adList.size() > 0) { //有数据返回
                            //每二次请求的时候销毁
                            if (mBannerExpressADView != null) {
                                // Destroys the previously held view before the field is
                                // overwritten, so a second load does not leave the earlier ad
                                // alive.
                                mBannerExpressADView.destroy();
                            }
                            //获取随机的条目数据
                            int nums = adList.size();
                            // Random index in 0..nums-1; with loadAD(1), a one-item list gives
                            // nextInt(1) = 0, which is the first entry.
                            int randData = new Random().nextInt(nums);
                            mBannerExpressADView = adList.get(randData);
                            //渲染信息流广告
                            mBannerExpressADView.render();
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        // Adds the view held in mBannerExpressADView rather than the callback
                        // argument; removeAllViews first keeps at most one banner in the
                        // container.
                        if (mGDTBannerContainer != null) {
                            mGDTBannerContainer.removeAllViews();
                            if (mBannerExpressADView != null) {
                                mGDTBannerContainer.addView(mBannerExpressADView);
                            }
                        }
                    }

                    /**
                     * 广告加载失败。
                     */
                    @Override
                    public void onNoAD(AdError adError) {
                        // Logs the SDK's code and message, then hands over to KS only if no
                        // fallback has run yet.
                        Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                        //加载快手广告
                        if (!mAdFallbackTried) {
                            mAdFallbackTried = true;
                            LoadKSBannerAd();
                        }
                    }

                    /**
                     * 信息流广告曝光回调。
                     */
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

                    /**
                     * 信息流广告渲染失败。
                     * */
                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {

                    }
                });
        // Video creatives autoplay only on WiFi and start muted.
        bannerAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) //设置WiFi环境下自动播放，手机流量 不自动播放
                .setAutoPlayMuted(true) //设置自动播放时候的开关声音
                .build());

        // Asks the SDK for one ad; results arrive in onADLoaded or onNoAD.
        bannerAd.loadAD(1);//请求数据，并指定返回的数量
    }

    /**
     * 加载KSBanner广告
     */
    private void LoadKSBannerAd() {
        // Builds a scene for a fixed KS position id that requests a single feed ad.
        KsScene scene = new KsScene.Builder(6361000046L)
                .adNum(1) //数据返回的数量
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

            /**
             * 广告加载失败。
             */
            @Override
            public void onError(int code, String msg) {
                // Logs the code and message; falls back to GDT only when neither network has
                // already fallen back.
                Log.e(TAG, code + "-" + msg);
                //加载广点通广告
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            /**
             * 广告加载成功
             */
            @Override
            public void onFeedAdLoad(List<KsFeedAd> feedAds) {
                // An empty result only logs and returns; unlike onError, it does not try GDT.
                if (feedAds == null || feedAds.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                // Only the first ad is used, which matches adNum(1).
                KsFeedAd contentModel = feedAds.get(0);
                //信息流自动播放配置
                contentModel.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false) //关闭声音
                        .dataFlowAutoStart(false) //关闭在非WiFi网络环境下，自动播放视频
                        .build());
                //信息流广告交互
                contentModel.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    /**
                     * 广告显示
                     */
                    @Override
                    public void onAdShow() {
                    }

                    /**
                     * 点击广告dislike
                     */
                    @Override
                    public void onDislikeClicked() {
                        // Takes the ad off screen when the user dismisses it; no replacement is
                        // loaded.
                        mKSBannerContainer.removeAllViews(); //置空当前的广告控件
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }
                });

                View view = contentModel.getFeedView(VehicleLicenseRecordItemActivity.this);
                // A null view means there is nothing to display, so the container stays as it was.
                if (view == null) {
                    return;
                }
                // 防止重复添加, 导致crash
                if (view.getParent() == null) {
                    // Clears any earlier ad so that the container holds a single feed view.
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(view);
                }
            }
        });
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only arg1 1000 is handled; any other code falls through the switch with no effect.
            switch (msg.arg1) {
                case 1000:
                    // Each record getter feeds exactly one TextView; null-valued getters simply
                    // give empty text through setText.
                    if (mVehicleLicenseRecord != null) {
                        mVehicleBrandTextView.setText(mVehicleLicenseRecord.getBrand());
                        mReleaseTimeTextView.setText(mVehicleLicenseRecord.getRelease_time());
                        mUseTypeTextView.setText(mVehicleLicenseRecord.getUse_type());
                        mMotorNumberTextView.setText(mVehicleLicenseRecord.getMotor_number());
                        mPlateNumberTextView.setText(mVehicleLicenseRecord.getPlate_number());
                        mBelongTextView.setText(mVehicleLicenseRecord.getBelong());
                        mAddressTextView.setText(mVehicleLicenseRecord.getAddress());
                        mRegisterTimeTextView.setText(mVehicleLicenseRecord.getRegister_time());
                        mIdentificationCodeTextView.setText(mVehicleLicenseRecord.getVehicle_identification_code());
                        mCarTypeTextView.setText(mVehicleLicenseRecord.getCar_type());
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在销毁的时候移除同时销毁广告
        if (mGDTBannerContainer != null) {
            // Detaches the GDT banner from the layout and releases it through the SDK's destroy
            // call; the KS container is then cleared in the same way.
            mGDTBannerContainer.removeAllViews();
        }
        if (mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }
        if (mKSBannerContainer != null){
            mKSBannerContainer.removeAllViews();
        }
        // Only requests a garbage collection; the VM is free to ignore it.
        System.gc();
    }
}
