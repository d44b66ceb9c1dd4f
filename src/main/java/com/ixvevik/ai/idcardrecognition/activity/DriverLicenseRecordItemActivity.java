/*
 * Shows the fields of one driver licence record passed in by intent and, when Tools.isShowAd
 * returns true, a banner ad. onCreate wires the views, reads the record and posts a 1000 message;
 * the handler copies each record field into its TextView. There are two banner paths: a
 * NativeExpressAD one placed in mGDTBannerContainer and a KsFeedAd one placed in
 * mKSBannerContainer. One path is picked at random, and a load failure in either starts the other
 * once, guarded by mAdFallbackTried. onDestroy removes the ad views and destroys the express ad
 * view.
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
import com.ixvevik.ai.idcardrecognition.model.DriverLicenseRecord;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

public class DriverLicenseRecordItemActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "DriverLicenseRecordItem";

    private ImageView mBackImageView = null;
    private TextView mNumberTextView = null;
    private TextView mLimitTimeTextView = null;
    private TextView mCanDriveCarTypeTextView = null;
    private TextView mAddressTextView = null;
    private TextView mNameTextView = null;
    private TextView mCountryTextView = null;
    private TextView mBirthdayTextView = null;
    private TextView mSexTextView = null;
    private TextView mFirstGetLicenseTextView = null;
    /**
     * Stays null when the intent lacks the extra; the handler then leaves every TextView with its
     * layout text.
     */
    private DriverLicenseRecord mDriverLicenseRecord = null;
    private MyHandler mMyHandler = null;

    //广告相关
    private RelativeLayout mGDTBannerContainer = null;
    /**
     * Holds the express ad view currently shown, so it can be destroyed when a new one loads and
     * again in onDestroy.
     */
    private NativeExpressADView mBannerExpressADView = null;
    private FrameLayout mKSBannerContainer = null;
    /**
     * Shared by both failure callbacks, so at most one fallback load happens per activity. If the
     * first path fails and the fallback also fails, no third load starts.
     */
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_drive_license_item);
        initView();
        initData();
        if(Tools.isShowAd()){
            Random random = new Random();
            // nextInt(2) yields 0 or 1 with equal chance, so each ad path is tried first about
            // half the time.
            int mInt = random.nextInt(2);
            if(mInt == 1){
                LoadGDTBannerAd();
            }
            else{
                LoadKSBannerAd();
            }
        }
    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(DriverLicenseRecordItemActivity.this);
        mNumberTextView = (TextView) findViewById(R.id.license_number_TextView);
        // Selectable text lets the user copy a recognised field; the same setting is applied to
        // each field view below.
        mNumberTextView.setTextIsSelectable(true);
        mLimitTimeTextView = (TextView) findViewById(R.id.license_limit_time_TextView);
        mLimitTimeTextView.setTextIsSelectable(true);
        mCanDriveCarTypeTextView = (TextView) findViewById(R.id.license_can_drive_car_type_TextView);
        mCanDriveCarTypeTextView.setTextIsSelectable(true);
        mAddressTextView = (TextView) findViewById(R.id.license_address_TextView);
        mAddressTextView.setTextIsSelectable(true);
        mNameTextView = (TextView) findViewById(R.id.license_name_TextView);
        mNameTextView.setTextIsSelectable(true);
        mCountryTextView = (TextView) findViewById(R.id.license_country_TextView);
        mCountryTextView.setTextIsSelectable(true);
        mBirthdayTextView = (TextView) findViewById(R.id.license_birthday_TextView);
        mBirthdayTextView.setTextIsSelectable(true);
        mSexTextView = (TextView) findViewById(R.id.license_sex_TextView);
        mSexTextView.setTextIsSelectable(true);
        mFirstGetLicenseTextView = (TextView) findViewById(R.id.license_first_get_TextView);
        mFirstGetLicenseTextView.setTextIsSelectable(true);
        mGDTBannerContainer = (RelativeLayout) this.findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = (FrameLayout) this.findViewById(R.id.ks_banner_container);
    }

    private void initData(){
        // Each check avoids reading an extra from a missing intent or one without extras; the key
        // matches the one DriverLicenseListsActivity puts.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getSerializableExtra("DRIVER_LICENSE_INFO_OBJECT") != null){
            mDriverLicenseRecord = (DriverLicenseRecord) getIntent().getSerializableExtra("DRIVER_LICENSE_INFO_OBJECT");
        }
        mMyHandler = new MyHandler();

        // Sent from onCreate on the main thread, so the fields are filled on a later pass of the
        // main looper, after the views have been found.
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.go_back_imageView){
            finish();
        }
    }

    //加载广点通横向横幅广告
    private void LoadGDTBannerAd(){
        // Requests a full-width, auto-height express ad; loading is asynchronous and results
        // arrive in the listener callbacks below.
        NativeExpressAD bannerNativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_BANNER_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {//广告加载成功回调
                if(adList != null && adList.size() > 0){
                    //释放前一个广点通广告
                    if(mBannerExpressADView != null){
                        // Destroying the previous view before replacing the field keeps only one
                        // loaded express ad alive.
                        mBannerExpressADView.destroy();
                    }
                    //加载新的广点通广告
                    Random random = new Random();
                    // Picks any one of the returned views; with a single entry, nextInt(1) is
                    // always 0.
                    int mInt = random.nextInt(adList.size());
                    mBannerExpressADView = adList.get(mInt);
                    // Rendering is asynchronous; the view is added to the layout only in
                    // onRenderSuccess.
                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {//广告渲染成功回调
                if(mGDTBannerContainer != null){
                    // Clears any earlier banner before adding the new one. The view added is the
                    // field chosen in onADLoaded, not the adView argument.
                    mGDTBannerContainer.removeAllViews();
                    if(mBannerExpressADView != null){
                        mGDTBannerContainer.addView(mBannerExpressADView);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {//广告渲染失败回调
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {//广告曝光回调
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {//广告点击回调
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {//广告关闭回调
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {//广告点击离开应用回调
            }

            @Override
            public void onNoAD(AdError adError) {//广告加载失败回调
                Log.e(TAG, "onNoAD，error code: "
                        + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                //广点通广告加载失败则加载快手广告
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadKSBannerAd();
                }
            }
        });
        // 视频自动播放策略，静音播放
        bannerNativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).setAutoPlayMuted(true).build());
        // Asks for one ad; onADLoaded or onNoAD follows.
        bannerNativeExpressAD.loadAD(1);
    }

    //加载快手横向横幅广告
    private void LoadKSBannerAd(){
        // Scene that requests a single feed ad through adNum(1).
        KsScene bannerKsScene = new KsScene.Builder(0L)
                .adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(bannerKsScene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i+"-"+s);
                //快手广告加载失败则加载广点通广告
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // An empty result is logged but, unlike onError, does not start the fallback.
                if(list == null || list.isEmpty()){
                    Log.e(TAG,"广告数据为空");
                    return;
                }

                // Only the first ad is used, which matches the one ad requested by the scene.
                KsFeedAd ksFeedAd = list.get(0);
                // Turns video sound off and sets dataFlowAutoStart to false before the view is
                // created.
                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false).build());
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onDislikeClicked() {
                        // Choosing dislike removes the banner from the layout.
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View mView = ksFeedAd.getFeedView(DriverLicenseRecordItemActivity.this);
                // A view that already has a parent cannot be added to another ViewGroup, so it is
                // added only while detached.
                if (mView != null && mView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(mView);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The container is emptied before destroy, so the layout no longer holds the express ad
        // view being released.
        if(mGDTBannerContainer != null){
            mGDTBannerContainer.removeAllViews();
        }
        if(mBannerExpressADView != null){
            mBannerExpressADView.destroy();
        }
        if(mKSBannerContainer != null){
            mKSBannerContainer.removeAllViews();
        }
        System.gc();
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only code 1000 is handled; it copies the record's nine fields into their TextViews,
            // and only when a record was received.
            switch (message.arg1) {
                case 1000:
                    if(mDriverLicenseRecord != null){
                        mNumberTextView.setText(mDriverLicenseRecord.getNumber());
                        mLimitTimeTextView.setText(mDriverLicenseRecord.getLimit_time());
                        mCanDriveCarTypeTextView.setText(mDriverLicenseRecord.getCan_drive_car_type());
                        mAddressTextView.setText(mDriverLicenseRecord.getAddress());
                        mNameTextView.setText(mDriverLicenseRecord.getName());
                        mCountryTextView.setText(mDriverLicenseRecord.getCountry());
                        mBirthdayTextView.setText(mDriverLicenseRecord.getBirthday());
                        mSexTextView.setText(mDriverLicenseRecord.getSex());
                        mFirstGetLicenseTextView.setText(mDriverLicenseRecord.getFirst_get_license());
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
