/*
 * Shows one saved household record in read-only, selectable text. initData takes a HouseholdRecord
 * from the "HOUSEHOLD_INFO_OBJECT" serializable extra and posts message 1000 to MyHandler, which
 * copies the record's eight fields, phone included, into the TextViews. When Tools.isShowAd()
 * allows it, a banner is loaded from one of two ad SDKs picked at random, with one fallback to the
 * other. Unlike the recognition result page, each network is asked for a single ad.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixvevik.ai.idcardrecognition.model.HouseholdRecord;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

public class HouseholdRecordItemActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "HouseholdRecordItem";

    private ImageView mBackImageView = null;

    private TextView mBirthAddressTextView = null;  //出生地
    private TextView mBirthdayTextView = null;    // 出生年月日
    private TextView mCardNoTextView = null;  // 身份证号码
    private TextView mNameTextView = null;    // 姓名
    private TextView mNationTextView = null;  // 民族
    private TextView mRelationshipTextView = null;    // 与户主关系
    private TextView mSexTextView = null; // 性别
    private TextView mPhoneTextView = null;   // 手机号码

    /**
     * Stays null when the extra is missing; the handler then leaves every TextView at its layout
     * text.
     */
    private HouseholdRecord mHouseholdRecord = null;

    private MyHandler mMyHandler = null;
    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;

    private FrameLayout mKSBannerContainer = null;
    /**
     * Set by whichever loader fails first, so the page makes at most one cross-network retry; a
     * second failure is only logged.
     */
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无标题 要写在setContentView之前 否则会报错
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_household_record_item);
        initView();
        initData();

        if (Tools.isShowAd()) {
            // nextInt(2) yields 0 or 1: 1 loads the GDT banner first and 0 the KS banner.
            int type = new Random().nextInt(2);
            if (type == 1) {
                LoadGDTBannerAd();
            } else {
                LoadKSBannerAd();
            }
        }
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mBirthAddressTextView = findViewById(R.id.birthAddress_TextView);
        // The fields are read-only TextViews, so making them selectable lets the user copy values
        // such as the card number.
        mBirthAddressTextView.setTextIsSelectable(true);
        mBirthdayTextView = findViewById(R.id.birthday_TextView);
        mBirthdayTextView.setTextIsSelectable(true);
        mCardNoTextView = findViewById(R.id.cardNo_TextView);
        mCardNoTextView.setTextIsSelectable(true);
        mNameTextView = findViewById(R.id.name_TextView);
        mNameTextView.setTextIsSelectable(true);
        mNationTextView = findViewById(R.id.nation_TextView);
        mNationTextView.setTextIsSelectable(true);
        mRelationshipTextView = findViewById(R.id.relationship_TextView);
        mRelationshipTextView.setTextIsSelectable(true);
        mSexTextView = findViewById(R.id.sex_TextView);
        mSexTextView.setTextIsSelectable(true);
        mPhoneTextView = findViewById(R.id.phone_TextView);
        mPhoneTextView.setTextIsSelectable(true);

        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);

        mKSBannerContainer = findViewById(R.id.ks_banner_container);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null &&
                intent.getExtras() != null &&
                getIntent().getSerializableExtra("HOUSEHOLD_INFO_OBJECT") != null) {
            mHouseholdRecord = (HouseholdRecord) getIntent().getSerializableExtra("HOUSEHOLD_INFO_OBJECT");
        }

        // The message is posted whether or not a record was found, and the handler checks for null
        // before filling the views.
        mMyHandler = new MyHandler();
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_back_imageView) {
                finish();
        }
    }

    private void LoadGDTBannerAd() {
        NativeExpressAD mAdManager = new NativeExpressAD(
                HouseholdRecordItemActivity.this,
                new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), // 广告尺寸
                "GDT_BANNER_POS_ID",
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                        if (!mAdFallbackTried) {
                            mAdFallbackTried = true;
                            LoadKSBannerAd();
                        }
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // With loadAD(1) below, the list holds at most one view, so
                        // nextInt(list.size()) is nextInt(1), which is always 0.
                        if (list != null && list.size() > 0) {
                            if (mBannerExpressADView != null) {
                                mBannerExpressADView.destroy();
                            }
                            int position = new Random().nextInt(list.size());
                            mBannerExpressADView = list.get(position);    // 随机取一条
                            mBannerExpressADView.render();
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        // Attaches the stored view rather than the callback argument, after
                        // clearing the container so at most one banner is shown.
                        if (mGDTBannerContainer != null) {
                            mGDTBannerContainer.removeAllViews();
                            if (mBannerExpressADView != null) {
                                mGDTBannerContainer.addView(mBannerExpressADView);
                            }
                        }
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
                }
        );

        mAdManager.setVideoOption( // 设置视频相关的选项
                new VideoOption.Builder()
                        .setAutoPlayPolicy(0)
                        .setAutoPlayMuted(true)
                        .build()
        );

        // Requests a single ad, compared with two on the recognition result page.
        mAdManager.loadAD(1);
    }

    private void LoadKSBannerAd() {
        // adNum(1) asks for one feed ad, which matches the list.get(0) in onFeedAdLoad.
        KsScene scene = new KsScene.Builder(6361000046L)
                .adNum(1)   // 请求广告数量
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // An empty list is logged and returns without trying the other network; only
                // onError triggers the fallback.
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                KsFeedAd ksFeedAd = list.get(0);
                ksFeedAd.setVideoPlayConfig( // 设置视频播放参数
                        new KsAdVideoPlayConfig.Builder()
                                .videoSoundEnable(false)    // 默认静音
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
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View feedView = ksFeedAd.getFeedView(HouseholdRecordItemActivity.this);
                // The parent check avoids the exception addView throws for a view that is already
                // attached.
                if (feedView != null && feedView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(feedView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is detached from its container before mBannerExpressADView is destroyed.
        if (mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }

        if (mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }

        if (mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }
        System.gc();
    }

    /**
     * Case 1000 fills all eight TextViews from the record's getters, running on the main thread
     * because the handler was created there in initData.
     */
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000:
                    if (mHouseholdRecord != null) {
                        mBirthAddressTextView.setText(mHouseholdRecord.getBirthAddress());
                        mBirthdayTextView.setText(mHouseholdRecord.getBirthday());
                        mCardNoTextView.setText(mHouseholdRecord.getCardNo());
                        mNameTextView.setText(mHouseholdRecord.getName());
                        mNationTextView.setText(mHouseholdRecord.getNation());
                        mRelationshipTextView.setText(mHouseholdRecord.getRelationship());
                        mSexTextView.setText(mHouseholdRecord.getSex());
                        // Phone is shown from the stored record, although the recognition page
                        // never fills that field itself.
                        mPhoneTextView.setText(mHouseholdRecord.getPhone());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
