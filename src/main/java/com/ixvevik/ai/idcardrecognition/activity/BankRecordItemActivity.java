/*
 * Shows one bank card record, passed in the intent extra "BANK_CARD_INFO_OBJECT", as three
 * selectable text fields: card name, card number and user name. initData reads the record and
 * posts a 1000 message to MyHandler, which fills the fields on the main thread once onCreate has
 * returned. The banner logic matches the list screen: one of two ad networks is picked at random,
 * and mAdFallbackTried allows a single switch to the other network on failure.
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
import com.ixvevik.ai.idcardrecognition.model.BankCardRecord;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

public class BankRecordItemActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "BankRecordItemActivity";
    private ImageView mBackImageView = null;
    private TextView mIDInfoBankName = null;
    private TextView mIDInfoBankNumber = null;
    private TextView mIDInfoUserName = null;
    /**
     * Stays null when the intent carries no record, and then the text fields keep their layout
     * defaults.
     */
    private BankCardRecord mBankCardRecord = null;
    private BankRecordItemActivity.MyHandler mMyHandler = null;
    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;
    private FrameLayout mKSBannerContainer = null;
    /**
     * Set by the first failure callback of either network, so after one fallback no further ad
     * request is made.
     */
    private boolean mAdFallbackTried = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bank_card_record_item);
        initView();
        // initData runs after initView because the handler it triggers writes into the TextViews
        // found there.
        initData();
        if (Tools.isShowAd()) {
            // Pick one of the two ad networks at random; each falls back to the other on failure
            if (new Random().nextInt(2) == 1) {
                LoadGDTBannerAd();
            } else {
                LoadKSBannerAd();
            }
        }
    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mIDInfoBankName = (TextView) findViewById(R.id.bank_name_TextView);
        // Lets the user select and copy the bank name, and the same is done for the number and
        // user name below.
        mIDInfoBankName.setTextIsSelectable(true);
        mIDInfoBankNumber = (TextView) findViewById(R.id.bank_number_TextView);
        mIDInfoBankNumber.setTextIsSelectable(true);
        mIDInfoUserName = (TextView) findViewById(R.id.user_name_TextView);
        mIDInfoUserName.setTextIsSelectable(true);
        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
    }

    private void initData() {
        Intent mIntent = getIntent();
        // Checks the intent, its extras and the specific extra before the cast, so a launch
        // without a record leaves mBankCardRecord null instead of failing.
        if (mIntent != null && mIntent.getExtras() != null && getIntent().getSerializableExtra("BANK_CARD_INFO_OBJECT") != null) {
            mBankCardRecord = (BankCardRecord) getIntent().getSerializableExtra("BANK_CARD_INFO_OBJECT");
        }
        // Built on the main thread, so the message is handled on the UI thread after the current
        // onCreate pass completes.
        mMyHandler = new BankRecordItemActivity.MyHandler();
        Message mMessage = new Message();
        mMessage.arg1 = 1000;
        mMyHandler.sendMessage(mMessage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back_imageView) {
            finish();
        }
    }


    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int mReturn = msg.arg1;
            // Only code 1000 is handled, and only when a record was received.
            if (mReturn == 1000) {
                if (mBankCardRecord != null) {
                    mIDInfoBankName.setText(mBankCardRecord.getCardName());
                    mIDInfoBankNumber.setText(mBankCardRecord.getCardNumber());
                    mIDInfoUserName.setText(mBankCardRecord.getUserName());
                }
            }
        }
    }

    /**
     * Loads one full-width, auto-height GDT banner. onADLoaded picks one view at random and
     * renders it, onRenderSuccess places it in mGDTBannerContainer, and onNoAD switches to KS
     * once.
     */
    private void LoadGDTBannerAd() {
        ADSize adSizeNew = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD adManager = new NativeExpressAD(BankRecordItemActivity.this, adSizeNew, "YOUR_GDT_BANNER_POS_ID", new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {
                    // The previous banner is destroyed before its reference is replaced.
                    if (mBannerExpressADView != null) {
                        mBannerExpressADView.destroy();
                    }
                    int index = new Random().nextInt(adList.size());
                    mBannerExpressADView = adList.get(index);
                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if (mGDTBannerContainer != null) {
                    mGDTBannerContainer.removeAllViews();
                    // Clears the container and then adds the stored view, so at most one banner is
                    // shown.
                    if (mBannerExpressADView != null) {
                        mGDTBannerContainer.addView(mBannerExpressADView);
                    }
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adManager) {
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adManager) {
            }

            @Override
            public void onADClosed(NativeExpressADView adManager) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adManager) {
            }

            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG, "onNoAD\uff0cerror code: " + error.getErrorCode() + "\uff0cerror msg: " + error.getErrorMsg());
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadKSBannerAd();
                }
            }

        });

        // Video ads in the banner start muted.
        adManager.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        adManager.loadAD(1);
    }

    private void LoadKSBannerAd() {
        // Asks KS for one feed ad.
        final KsScene scene = new KsScene.Builder(0L /* KS banner position id */).adNum(1).build();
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
                // An empty result is only logged, and no fallback request is made.
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
                    return;
                }
                KsFeedAd ksFeedAd = list.get(0);
                // Disables video sound and the data-flow auto-start option before the view is
                // created.
                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(false).build());

                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onDislikeClicked() {
                        // A dislike from the user removes the banner.
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
                View feedView = ksFeedAd.getFeedView(BankRecordItemActivity.this);
                // addView throws if the view already has a parent, so an attached view is not
                // added again.
                if (feedView != null && feedView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(feedView);
                }

            }
        });

    }

    /**
     * Removes both banners and destroys the GDT view before asking the JVM to run a collection.
     */
    @Override
    protected void onDestroy() {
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
        System.gc();
    }
}
