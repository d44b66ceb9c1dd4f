/*
 * Shows the result of recognising a household register image and lets the user correct and save
 * it. onCreate builds the views, reads the image path from the launching Intent and posts message
 * 1000 to MyHandler. The handler shows a loading dialog and starts a worker thread that calls
 * AuthService and stores the JSON in mHouseHoldInfoJson. The thread then posts 1001 so the main
 * thread dismisses the dialog and copies each field's "words" into the edit boxes, or shows a
 * retry toast. Saving sends the current box contents to Tools.saveHouseholdInfomation and closes
 * the page on success, while a banner ad from one of two SDKs, picked at random, loads
 * independently when Tools.isShowAd() allows it.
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
import android.view.ViewGroup;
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

/**
 * 户口本识别结果页面
 */
public class HouseHoldResultActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "HouseHoldResultActivity";
    private ImageView mBackImageView = null;

    /**
     * Stays empty unless initData finds an "IMAGE_PATH" extra; in that case no message is posted,
     * so recognition never runs and every box keeps its layout text.
     */
    private String mImagePath = "";

    private EditText mBirthAddressEt = null;  //出生地
    private EditText mBirthdayEt = null;    // 出生年月日
    private EditText mCardNoEt = null;  // 身份证号码
    private EditText mNameEt = null;    // 姓名
    private EditText mNationEt = null;  // 民族
    private EditText mRelationshipEt = null;    // 与户主关系
    private EditText mSexEt = null; // 性别
    /**
     * Recognition never fills this box, so the phone value that gets saved is only whatever the
     * user types.
     */
    private EditText mPhoneEt = null;   // 手机号码

    private Button mReStartButton = null;   // 重新识别按钮
    private Button mSaveToExcelButton = null;   // 保存按钮

    /**
     * Created and shown in handler case 1000, then dismissed in case 1001 or in onDestroy,
     * whichever comes first.
     */
    private Dialog mLoadProgressDialog = null;
    private MyHandler mMyHandler = null;

    /**
     * Assigned on the worker thread just before it posts message 1001, so the main thread reads it
     * in case 1001 only after the assignment; null means the service returned nothing.
     */
    private JSONObject mHouseHoldInfoJson;    // 识别的户口本的数据
    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;

    private FrameLayout mKSBannerContainer = null;
    /**
     * Shared by the failure callbacks of both loaders, so at most one cross-network retry happens
     * per page. Example: the KS loader errors, the flag flips and the GDT loader runs; if that
     * also reports no ad, the flag is already true and nothing more is requested.
     */
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无标题 要写在setContentView之前 否则会报错
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_household_result);
        initView();
        initData();

        // nextInt(2) returns 0 or 1, so each network is tried first about half the time: 1 starts
        // with the GDT loader, 0 with the KS loader.
        if (Tools.isShowAd()) {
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

        mBirthAddressEt = findViewById(R.id.birthAddress_EditText);
        mBirthdayEt = findViewById(R.id.birthday_EditText);
        mCardNoEt = findViewById(R.id.cardNo_EditText);
        mNameEt = findViewById(R.id.name_EditText);
        mNationEt = findViewById(R.id.nation_EditText);
        mRelationshipEt = findViewById(R.id.relationship_EditText);
        mSexEt = findViewById(R.id.sex_EditText);
        mPhoneEt = findViewById(R.id.phone_EditText);

        mReStartButton = findViewById(R.id.read_again_button);
        mReStartButton.setOnClickListener(this);

        mSaveToExcelButton = findViewById(R.id.save_excel_button);
        mSaveToExcelButton.setOnClickListener(this);

        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);

        mKSBannerContainer = findViewById(R.id.ks_banner_container);
    }

    private void initData() {
        // The handler is created here on the main thread, so it is bound to the main looper, and
        // it must exist before the sendMessage below and before the worker thread posts to it.
        mMyHandler = new MyHandler();
        Intent intent = getIntent();
        if (intent != null &&
                intent.getExtras() != null &&
                intent.getExtras().getString("IMAGE_PATH") != null) {
            mImagePath = intent.getExtras().getString("IMAGE_PATH");
            Log.i(TAG, "mImagePath is " + mImagePath);

            // Queuing the request instead of running it inline lets onCreate finish first, so the
            // dialog is shown on an activity that is already set up.
            Message message = new Message();
            message.arg1 = 1000;
            mMyHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_back_imageView) {
                finish();
        } else if (id == R.id.read_again_button) {
                // Reading again simply closes this page and returns to the previous screen; no
                // state is reset here.
                finish();
        } else if (id == R.id.save_excel_button) {
                gotoSaveInfo();
        }
    }

    /**
     * Reads all eight boxes as they stand, including user edits and empty strings, and passes them
     * in a fixed order. A false result leaves the page open so the user can retry.
     */
    private void gotoSaveInfo() {
        String birthAddress = mBirthAddressEt.getText().toString();
        String birthday = mBirthdayEt.getText().toString();
        String cardNo = mCardNoEt.getText().toString();
        String name = mNameEt.getText().toString();
        String nation = mNationEt.getText().toString();
        String relationship = mRelationshipEt.getText().toString();
        String sex = mSexEt.getText().toString();
        String phone = mPhoneEt.getText().toString();


        boolean result = Tools.saveHouseholdInfomation(
                this,
                birthAddress,
                birthday,
                cardNo,
                name,
                nation,
                relationship,
                sex,
                phone
        );

        Log.i(TAG, "saveHouseholdInfomation result is " + result);
        if (result) {
            HouseHoldResultActivity.this.finish();
        }
    }

    /**
     * Requests two express ads and renders one of them at random. The view is attached only after
     * onRenderSuccess, and a no-ad result triggers the single fallback to the KS loader.
     */
    private void LoadGDTBannerAd() {
        NativeExpressAD mAdManager = new NativeExpressAD(
                HouseHoldResultActivity.this,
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
                        if (list != null && list.size() > 0) {
                            // A second onADLoaded would otherwise replace the reference without
                            // releasing the earlier view, so the old one is destroyed first.
                            if (mBannerExpressADView != null) {
                                mBannerExpressADView.destroy();
                            }
                            // With two ads returned, nextInt(2) gives index 0 or 1; with one, it
                            // always gives 0.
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
                        // Adds the stored mBannerExpressADView rather than the callback argument.
                        // Clearing the container first keeps at most one banner in it.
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

        // Asks for two ads, which is the list the random pick above chooses from.
        mAdManager.loadAD(2);
    }

    private void LoadKSBannerAd() {
        // Requests two feed ads, but onFeedAdLoad only ever uses the first one in the list.
        KsScene scene = new KsScene.Builder(6361000046L)
                .adNum(2)   // 请求广告数量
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
                // An empty result is logged and ends here without triggering the fallback to the
                // other network.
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
                        // Dismissing the ad just empties its container; no other ad is requested.
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View feedView = ksFeedAd.getFeedView(HouseHoldResultActivity.this);
                // addView throws if the view already has a parent, so a feed view that is already
                // attached elsewhere is skipped.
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
        // If the page closes while recognition is still running, the dialog is dismissed here so
        // it does not outlive its window.
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }

        if (mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }

        // Releases the ad view after it has been detached from its container above.
        if (mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }

        if (mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }
    }

    /**
     * Returns the "words" string of the object stored under key, or "" when the key is missing or
     * not an object. For example, {"Name":{"words":"A"}} gives "A", while {"Name":"A"} gives "",
     * because optJSONObject returns null for a non-object value.
     */
    private String optWords(JSONObject json, String key) {
        JSONObject field = json.optJSONObject(key);
        return field != null ? field.optString("words", "") : "";
    }

    /**
     * Handles two steps told apart by arg1: 1000 starts recognition and 1001 shows its result.
     * Both run on the main thread, which is why only this class touches the views and the dialog.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                case 1000:
                    mLoadProgressDialog = LoadProgress.createDialog(
                            HouseHoldResultActivity.this,
                            getString(R.string.harding_loading)
                    );
                    mLoadProgressDialog.show();

                    // The recognition call runs off the main thread. The worker only stores the
                    // JSON and posts 1001, and it never touches views.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject json = AuthService.getHouseHoldIdentificateResult(
                                    HouseHoldResultActivity.this,
                                    mImagePath
                            );
                            mHouseHoldInfoJson = json;

                            Message message = new Message();
                            message.arg1 = 1001;
                            mMyHandler.sendMessage(message);
                        }
                    }).start();
                    break;
                case 1001:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }

                    if (mHouseHoldInfoJson != null) {
                        // A missing "words_result_num" counts as 0, so it takes the same
                        // retry-toast path as a failed request.
                        int numbers = mHouseHoldInfoJson.optInt("words_result_num", 0);

                        if (numbers > 0) {  // 识别到户口本
                            JSONObject wordsResultJson = mHouseHoldInfoJson.optJSONObject("words_result");

                            // All three failure cases (null JSON, a count of 0, or a missing
                            // "words_result") show the same "请重试" toast and leave the boxes
                            // unchanged.
                            if (wordsResultJson != null) {
                                String birthAddress = optWords(wordsResultJson, "BirthAddress");    //  出生地
                                Log.i(TAG, "BirthAddress is " + birthAddress);
                                mBirthAddressEt.setText(birthAddress);
                                String birthday = optWords(wordsResultJson, "Birthday");    //  出生年月日
                                Log.i(TAG, "Birthday is " + birthday);
                                mBirthdayEt.setText(birthday);
                                String cardNo = optWords(wordsResultJson, "CardNo");    //  身份证号
                                Log.i(TAG, "CardNo is " + cardNo);
                                mCardNoEt.setText(cardNo);
                                String name = optWords(wordsResultJson, "Name");    //  姓名
                                Log.i(TAG, "Name is " + name);
                                mNameEt.setText(name);
                                String nation = optWords(wordsResultJson, "Nation");    //  民族
                                Log.i(TAG, "Nation is " + nation);
                                mNationEt.setText(nation);
                                String relationship = optWords(wordsResultJson, "Relationship");    //  关系
                                Log.i(TAG, "Relationship is " + relationship);
                                mRelationshipEt.setText(relationship);
                                String sex = optWords(wordsResultJson, "Sex");    //  性别
                                Log.i(TAG, "Sex is " + sex);
                                mSexEt.setText(sex);
                            } else {
                                Toast.makeText(
                                        HouseHoldResultActivity.this,
                                        "请重试",
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        } else {
                            Toast.makeText(
                                    HouseHoldResultActivity.this,
                                    "请重试",
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    } else {
                        Toast.makeText(
                                HouseHoldResultActivity.this,
                                "请重试",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
