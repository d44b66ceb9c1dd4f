/*
 * Recognizes a bank card from an image path passed in the launching Intent and shows the bank name
 * and card number in editable fields, which the user can correct and save. initData queues message
 * 1000 to MyHandler. MyHandler then shows a progress dialog and runs
 * AuthService.getBankcardIdentificateResult on a worker thread. The worker stores the JSON in
 * mBankCardInfoJson and sends 1001, which fills the fields on the main thread. Saving goes through
 * Tools.saveBankCardInfomation, and the record icon opens BankCardResultListsActivity. Banner ads
 * load as in AwardRuleActivity: one network is picked at random, with a single switch to the other
 * on failure.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ixvevik.ai.idcardrecognition.service.AuthService;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class BankCardResultActivity extends Activity implements View.OnClickListener {

    private final static String TAG = "BankCardResultActivity";

    private ImageView mBackImageView = null;
    private ImageView mRecordImageView = null;
    /**
     * Stays empty unless initData finds IMAGE_PATH; recognition only starts when that extra is
     * present.
     */
    private String mImagePath = "";
    private EditText mIDInfoBankName = null;
    private EditText mIDInfoBankNumber = null;
    private EditText mIDInfoUserName = null;
    private Button mReStartButton = null;
    private Button mSaveToExcelButton = null;
    private Dialog mLoadProgressDialog = null;
    /**
     * Written on the worker thread before message 1001 is sent and read when 1001 is handled; null
     * means the recognition call returned nothing.
     */
    private JSONObject mBankCardInfoJson;
    private MyHandler mMyHandler = null;
    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;
    private FrameLayout mKSBannerContainer = null;
    /**
     * Set before the first switch to the other ad network, so failures on both sides cause only
     * one extra load.
     */
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bank_card_result);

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

        mRecordImageView = findViewById(R.id.record_imageView);
        mRecordImageView.setOnClickListener(this);

        mIDInfoBankName = findViewById(R.id.bank_name_EditText);
        mIDInfoBankNumber = findViewById(R.id.bank_number_EditText);
        mIDInfoUserName = findViewById(R.id.user_name_EditText);

        mReStartButton = findViewById(R.id.read_again_button);
        mReStartButton.setOnClickListener(this);
        mSaveToExcelButton = findViewById(R.id.save_excel_button);
        mSaveToExcelButton.setOnClickListener(this);

        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);

    }

    private void initData() {
        mMyHandler = new MyHandler();
        Intent intent = getIntent();
        // Checks each level in turn, so a missing Intent, bundle or key leaves mImagePath empty
        // and no message is sent.
        if (intent != null && intent.getExtras() != null && intent.getExtras().getString("IMAGE_PATH") != null) {
            mImagePath = intent.getExtras().getString("IMAGE_PATH");
            Log.i(TAG, "mImagePath is " + mImagePath);
            Message msg = new Message();
            // start recognition request
            msg.arg1 = 1000;
            // Queued rather than handled inline, so the dialog and the request start only after
            // onCreate has returned and the layout is in place.
            mMyHandler.sendMessage(msg);

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and read-again both just close this screen and return to whatever launched it.
        if (id == R.id.go_back_imageView) {
                this.finish();
        } else if (id == R.id.record_imageView) {
                startActivity(new Intent(this, BankCardResultListsActivity.class));
        } else if (id == R.id.read_again_button) {
                finish();
        } else if (id == R.id.save_excel_button) {
                gotoSaveInfo();
        }

    }

    /**
     * Passes the three fields' current text, so user edits are what gets saved. The screen closes
     * only when the save reports true; otherwise it stays open with the data intact.
     */
    private void gotoSaveInfo() {
        boolean result = Tools.saveBankCardInfomation(this,
                mIDInfoBankName.getText().toString(),
                mIDInfoBankNumber.getText().toString(),
                mIDInfoUserName.getText().toString());
        Log.i(TAG, "saveBankCardInfomation result is " + result);
        if (result) {
            this.finish();
        }
    }

    private void LoadGDTBannerAd() {
        // Requests a full-width, auto-height GDT express banner, handled by the listener below.
        NativeExpressAD bannerADManager = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_BANNER_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {
                    // Releases the previous ad view before the reference is overwritten.
                    if (mBannerExpressADView != null) {
                        mBannerExpressADView.destroy();
                    }
                    Random random = new Random();
                    int count = adList.size();
                    // Picks an index in [0, count-1]; with count = 2 this is nextInt(2), giving 0
                    // or 1.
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
                    // Clears the container so an earlier banner is not left beside the new one.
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
        bannerADManager.loadAD(1);
    }

    /**
     * Requests one KS feed ad to use as a banner; the first ad returned is muted, with
     * dataFlowAutoStart off, and dislike handling is wired before the view is attached.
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
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onDislikeClicked() {
                        // Dislike removes the banner from the screen; nothing loads a replacement.
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View mbannerView = ksFeedAd.getFeedView(BankCardResultActivity.this);
                // A view that already has a parent would make addView throw IllegalStateException,
                // so it is skipped.
                if (mbannerView != null && mbannerView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(mbannerView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches both banners and frees the GDT view; the KS view is only removed from its
        // container.
        if (mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }
        if (mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }
        if (mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }
    }

    /**
     * Created in initData on the main thread, so it is bound to the main looper and handleMessage
     * runs there, which lets case 1001 update views. Codes travel in arg1: 1000 starts recognition
     * and 1001 delivers the result, while any other code is ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                // start recognition request
                case 1000:
                    // Kept in a field so the later 1001 message can dismiss the same dialog.
                    mLoadProgressDialog = LoadProgress.createDialog(BankCardResultActivity.this,
                            getString(R.string.harding_loading));
                    mLoadProgressDialog.show();
                    // The recognition call blocks, so it runs off the main thread to keep the UI
                    // and the dialog responsive.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = AuthService.getBankcardIdentificateResult(
                                    BankCardResultActivity.this, mImagePath);
                            mBankCardInfoJson = jsonObject;
                            // The result goes back through the handler because views may only be
                            // changed on the main thread.
                            Message msg = new Message();
                            msg.arg1 = 1001;
                            mMyHandler.sendMessage(msg);
                        }
                    }).start();
                    break;
                // recognition result arrived
                case 1001:
                    // Checks isShowing so a dialog that is already gone is not dismissed again.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    if (mBankCardInfoJson != null) {
                        // Expects a "result" object holding bank_name and bank_card_number, and
                        // missing keys become empty strings. The user-name field is never filled
                        // from the result, so the user types it in.
                        JSONObject reJson = mBankCardInfoJson.optJSONObject("result");
                        if (reJson != null) {

                            String bankName = reJson.optString("bank_name", "");
                            Log.i(TAG, "bankName is " + bankName);
                            mIDInfoBankName.setText(bankName);

                            String bankNnumber = reJson.optString("bank_card_number", "");
                            // Only the length of the number is logged.
                            Log.i(TAG, "bankNnumber length is " + bankNnumber.length());
                            mIDInfoBankNumber.setText(bankNnumber);

                        } else {
                            Toast.makeText(BankCardResultActivity.this, "请重试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A null result from AuthService also ends here with the retry toast; the
                        // dialog has already been dismissed above.
                        Toast.makeText(BankCardResultActivity.this, "请重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

        }
    }

}
