/*
 * Checks whether an entered ID card number and name match, with the check unlocked by a payment
 * and surrounded by ads from several ad SDKs. The check button only validates input and opens or
 * closes a payment popup. Choosing Alipay runs PayTask on a worker thread and, after a confirmed
 * payment, fetches the result through AuthService. Choosing WeChat hands off to WX_Pay and waits
 * for a broadcast that MyReceiver handles. Worker threads pass results to the main thread through
 * MyHandler with arg1 codes 1000 (show progress), 1001 (render mResultJson) and 1002 (show mTips
 * and interstitial ads), and a confirmed payment on either path sets the member status to 1
 * through GlobalInfo.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ComponentActivity;

import com.alipay.sdk.app.PayTask;
import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.bean.DislikeInfo;
import com.hihonor.adsdk.base.callback.DislikeItemClickListener;
import com.hihonor.adsdk.picturetextad.PictureTextAdLoad;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ixvevik.ai.idcardrecognition.MyApplication;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.service.AuthService;
import com.ixvevik.ai.idcardrecognition.support.OrderInfoUtil2_0;
import com.ixvevik.ai.idcardrecognition.support.PayResult;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.SystemUtil;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.ixvevik.ai.idcardrecognition.wxapi.WX_Pay;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick dispatches by view id for the back arrow,
 * the check button and the three rows of the payment popup.
 */
public class IdCardNameCheckActivity extends ComponentActivity implements OnClickListener {
    private final static String TAG = "IdCardNameCheck";
    private ImageView mBackImageView = null;
    private EditText mInputIdCardNumberEditText = null;
    private EditText mInputNameEditText = null;
    private Button mCheckButton = null;
    private Dialog mLoadProgressDialog = null;
    private TextView mResultTextView = null;
    /**
     * Written on worker threads by AuthService.getIdcardNameCheckResult and read on the main
     * thread when message 1001 arrives; while it is null, a 1001 message only dismisses the
     * progress dialog.
     */
    private JSONObject mResultJson;
    /**
     * Text shown by message 1002. Worker threads set it before posting 1002; a path that posts
     * 1002 without setting it shows whatever text is left from an earlier attempt, or "" on the
     * first.
     */
    private String mTips = "";
    /**
     * Created in initData on the main thread, so every message it receives, even one sent from a
     * worker thread, is handled on the UI thread where views may be touched.
     */
    private MyHandler mMyHandler = null;

    /**
     * A second, separate inflation of the screen layout, used only as the anchor passed to
     * showAsDropDown for the payment popup.
     */
    private View mParentView = null;
    private PopupWindow mPayPopWindow = null;
    private RelativeLayout mWxLayout = null;
    private RelativeLayout mAliLayout = null;
    private RelativeLayout mCancelPayLayout = null;

    private FrameLayout mKSBannerContainer = null;
    private RelativeLayout mGDTNativeContainer = null;
    private NativeExpressADView mNativeExpressADView = null;

    private FrameLayout mKSNativeContainer = null;

    private RelativeLayout mHWNativeContainer = null;

    private FrameLayout mHonorNativeContainer = null;

    /**
     * Holds the most recently loaded HMS native ad so it can be destroyed when a newer one
     * replaces it.
     */
    private NativeAd globalNativeAd = null;

    /**
     * Listens for the WeChat payment result broadcast; it is registered in onCreate and
     * unregistered in onDestroy, and the two calls must stay paired.
     */
    private MyReceiver mMyReceiver = new MyReceiver();

    private IntentFilter mIntentFilter = new IntentFilter();

    private InterstitialAd mHWInterstitialAd = null;

    private PictureTextExpressAd mHonorPictureTextExpressAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action string must equal the one checked in MyReceiver.onReceive, otherwise the
        // payment result is filtered out or ignored.
        mIntentFilter.addAction("com.ixvevik.ai.idcardrecognition.weixinpay");
        registerReceiver(mMyReceiver, mIntentFilter);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_idcard_name_check);
        initView();
        initData();

        // The HMS native ad is requested on every launch, while the GDT native ad below is
        // requested only when the stored member status equals 1.
        LoadHWNativeAd();

        if(1 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {
            LoadGDTNativeAd();
        }
    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mInputIdCardNumberEditText = (EditText) findViewById(R.id.id_card_number_EditText);
        mInputNameEditText = (EditText) findViewById(R.id.name_EditText);

        mCheckButton = (Button) findViewById(R.id.check_button);
        mCheckButton.setOnClickListener(this);

        mResultTextView = (TextView) findViewById(R.id.match_result_tv);

        // Inflated apart from the content view, so this View is not attached to the window; it
        // serves only as the popup anchor.
        mParentView = LayoutInflater.from(this).inflate(R.layout.activity_idcard_name_check, null, false);

        View selectLayout = LayoutInflater.from(this).inflate(R.layout.select_aliwx_layout, null, false);
        // The popup fills the screen and holds the WeChat, Alipay and cancel rows; the listeners
        // set below route their clicks to this activity's onClick.
        mPayPopWindow = new PopupWindow(selectLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPayPopWindow.setOutsideTouchable(true);

        mWxLayout = (RelativeLayout) selectLayout.findViewById(R.id.wxpay_layout);
        mWxLayout.setOnClickListener(this);

        mAliLayout = (RelativeLayout) selectLayout.findViewById(R.id.alipay_layout);
        mAliLayout.setOnClickListener(this);

        mCancelPayLayout = (RelativeLayout) selectLayout.findViewById(R.id.cancel_pay_layout);
        mCancelPayLayout.setOnClickListener(this);

        mKSBannerContainer = findViewById(R.id.ks_banner_container);

        mGDTNativeContainer = findViewById(R.id.gdt_native_container);

        mKSNativeContainer = findViewById(R.id.ks_native_container);

        mHWNativeContainer = findViewById(R.id.hw_native_container_top);

        mHonorNativeContainer = findViewById(R.id.honor_native_container_top);
    }

    private void initData() {
        // The handler must exist before any pay flow starts, because gotoAliPay and MyReceiver
        // send messages to it right away.
        mMyHandler = new MyHandler();
        // Built once and reused. Message 1000 shows it, and 1001 and 1002 dismiss it only if it is
        // showing.
        mLoadProgressDialog = LoadProgress.createDialog(this, getString(R.string.harding_loading));

        // Prefills both fields from extras when the caller supplies them; a missing key falls back
        // to "", which leaves the field empty.
        if(getIntent() != null && getIntent().getExtras() != null) {
            String idCardName = getIntent().getExtras().getString("PREFERENCES_GLOBAL_IDCARD_NAME", "");
            mInputNameEditText.setText(idCardName);

            String idCardNumber = getIntent().getExtras().getString("PREFERENCES_GLOBAL_IDCARD_NUMBER", "");
            mInputIdCardNumberEditText.setText(idCardNumber);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_back_imageView) {
            finish();
        } else if (id == R.id.check_button) {
            gotoCheckIdName();
        } else if (id == R.id.wxpay_layout) {
            gotoWxPay();
            // The payment flow starts before the popup is dismissed. gotoWxPay and gotoAliPay do
            // not wait on the popup, so the order of these two steps has no effect on the payment.
            if(mPayPopWindow != null && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        } else if (id == R.id.alipay_layout) {
            gotoAliPay();
            if(mPayPopWindow != null && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        } else if (id == R.id.cancel_pay_layout) {
            if(mPayPopWindow != null && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        }
    }

    private void gotoCheckIdName() {
        // TextUtils.isEmpty is true only for null or zero length, so input made of spaces, such as
        // " ", passes this check and is sent on as typed.
        if(TextUtils.isEmpty(mInputIdCardNumberEditText.getText().toString())) {
            Toast.makeText(IdCardNameCheckActivity.this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(mInputNameEditText.getText().toString())) {
            Toast.makeText(IdCardNameCheckActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The check button toggles the popup: a second tap while it is showing closes it instead
        // of opening it again. No verification is run here; it happens only after a payment
        // succeeds.
        if(mPayPopWindow != null && mPayPopWindow.isShowing()) {
            mPayPopWindow.setFocusable(false);
            mPayPopWindow.dismiss();
        } else {
            mPayPopWindow.showAsDropDown(mParentView, 0,  40);
        }
    }

    private void gotoAliPay() {
        // Message 1000 is sent first so the progress dialog is up before the blocking payment call
        // starts on a worker thread.
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);

        // The order parameters are signed with the key from GlobalInfo, and the order string is
        // formed as "<params>&<sign>" for PayTask.
        Map<String, String> params = OrderInfoUtil2_0.buildOrderIDCardName("YOUR_ALIPAY_APP_ID", true);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String sign = OrderInfoUtil2_0.getSign(params, GlobalInfo.getAlipayKey(this), true);
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(IdCardNameCheckActivity.this);
                // payV2 blocks until the payment UI returns, which is why the whole flow runs
                // inside payThread and not on the main thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only the status "9000" counts as paid. Any other status, including a cancel,
                // goes to the else branch, which sets mTips to the failure text and posts 1002.
                if (TextUtils.equals(resultStatus, "9000")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Stays "" when resultInfo is empty, is not JSON, or lacks the nested
                            // object. For example,
                            // {"alipay_trade_app_pay_response":{"trade_no":"T1"}} yields "T1", and
                            // {} yields "".
                            String trade_no = "";
                            if(!TextUtils.isEmpty(resultInfo)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(resultInfo);
                                    JSONObject pay_response_JSONObject = jsonObject.optJSONObject("alipay_trade_app_pay_response");
                                    if(pay_response_JSONObject != null) {
                                        trade_no = pay_response_JSONObject.optString("trade_no", "");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // The server is notified even when trade_no is "", and the check runs
                            // only if its reply carries code 200.
                            String response = AuthService.alipayHavePay("姓名身份证号匹配", "ZFB", trade_no);
                            if(!TextUtils.isEmpty(response)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int orderCode = jsonObject.optInt("code", -1);
                                    if(200 == orderCode) {
                                        // The member status is set before the check request, so it
                                        // stays 1 even if getIdcardNameCheckResult returns null
                                        // and 1001 then renders nothing.
                                        GlobalInfo.setMemberStatus(MyApplication.getContext(), 1);
                                        // Runs the match request on this worker thread and reads
                                        // both EditTexts directly, so the values used are whatever
                                        // the fields hold at this moment.
                                        mResultJson = AuthService.getIdcardNameCheckResult(IdCardNameCheckActivity.this, mInputIdCardNumberEditText.getText().toString(), mInputNameEditText.getText().toString());
                                        Message message = new Message();
                                        message.arg1 = 1001;
                                        mMyHandler.sendMessage(message);

                                        // The return skips the shared 1002 message below, so a
                                        // successful check only ever produces 1001.
                                        return;
                                    } else {
                                        String desc = jsonObject.optString("desc", "");
                                        mTips = "失败：" + desc;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mTips = "支付结果未知，请联系客服：13800000000，协助查询！";
                            }

                            // Reached for a non-200 code, an empty reply or an unparsable reply,
                            // and it shows mTips as a toast and in the result view.
                            Message message = new Message();
                            message.arg1 = 1002;
                            mMyHandler.sendMessage(message);
                        }
                    }).start();


                } else {
                    // A non-9000 status reports failure straight away, with no server call.
                    Log.i(TAG, "支付失败");
                    mTips = "支付失败";
                    Message message = new Message();
                    message.arg1 = 1002;
                    mMyHandler.sendMessage(message);
                }
            }
        };

        // A plain thread with no reference kept; leaving the screen does not stop it, and its
        // later messages still go to mMyHandler.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void gotoWxPay() {
        // No result comes back from this call. The outcome arrives later as the broadcast handled
        // by MyReceiver.
        WX_Pay payclass = new WX_Pay(IdCardNameCheckActivity.this);
        payclass.gotoIdNamePayIdAndPay();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The main-thread side of the pay flows. The arg1 code selects the action, and any unlisted
     * code is ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int command = msg.arg1;

            switch (command) {
                case 1000:
                    if(mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1001:
                    if(mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }

                    if(mResultJson != null) {
                        // An error_code of 0 means a match; a missing error_code reads as -1 and
                        // goes down the error-message branch.
                        int errorCode = mResultJson.optInt("error_code", -1);
                        if(0 == errorCode) {
                            mResultTextView.setText(mInputIdCardNumberEditText.getText().toString() + "与" + mInputNameEditText.getText().toString() +  "匹配成功！");
                            mResultTextView.setTextColor(getResources().getColor(R.color.color_match_success));
                        } else {
                            String errorMsg = mResultJson.optString("error_msg", "");
                            // The branches are tested in order and the first contains match wins,
                            // so "not match" is checked before the more specific messages below;
                            // any other message is shown as it is.
                            if(errorMsg.contains("not match")) {
                                mResultTextView.setText(mInputIdCardNumberEditText.getText().toString() + " 与 " + mInputNameEditText.getText().toString() + " 不匹配！");
                                mResultTextView.setTextColor(getResources().getColor(R.color.color_match_fail));
                            } else {
                                if(errorMsg.contains("param[id_card_number] format error")) {
                                    mResultTextView.setText("身份证号码格式不正确！");
                                    mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                                } else if(errorMsg.contains("id number and name not match or id number not exist")) {
                                    mResultTextView.setText("身份证号与姓名不匹配或该身份证号不存在！");
                                    mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                                } else {
                                    mResultTextView.setText(errorMsg);
                                    mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                                }
                            }
                        }
                    }
                    break;
                // The failure and unknown-result path: it shows the tip, may show a GDT
                // interstitial when Tools.isShowAd() allows, and on devices whose brand contains
                // HUAWEI or HONOR also requests an HMS interstitial when the member status is 0.
                case 1002:
                    if(mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    Toast.makeText(IdCardNameCheckActivity.this, mTips, Toast.LENGTH_SHORT).show();
                    mResultTextView.setText(mTips);
                    mResultTextView.setTextColor(getResources().getColor(R.color.color_black));


                    if(Tools.isShowAd()) {
                        InterstitialAd();
                    }

                    // The brand is upper-cased first, so "Huawei" and "honor" both match the
                    // checks below.
                    String brand = SystemUtil.getDeviceBrand().toUpperCase();
                    if (brand.contains("HUAWEI") || brand.contains("HONOR")) {
                        if (0 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {
                            InsertAdHWAd();
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Requests one HMS native ad, muted at start with the choices icon at the bottom right, and
     * places it in the top container with a tip label that removes it when tapped.
     */
    private void LoadHWNativeAd() {
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, "q6th0ecry3");

        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // Each successful load destroys the previous ad before keeping the new one, so
                // only one HMS native ad is held at a time.
                if(globalNativeAd != null) {
                    globalNativeAd.destroy();
                }
                globalNativeAd = ad;
                View adView = Tools.createNativeView(ad, mHWNativeContainer);
                // If Tools.createNativeView returns null, the new ad is still kept in
                // globalNativeAd but nothing is shown.
                if (adView != null) {
                    globalNativeAd.setDislikeAdListener(new DislikeAdListener() {
                        @Override
                        public void onAdDisliked() {
                            if(mHWNativeContainer != null) {
                                mHWNativeContainer.removeAllViews();
                            }
                        }
                    });

                    if(mHWNativeContainer != null) {
                        mHWNativeContainer.removeAllViews();
                        mHWNativeContainer.addView(adView);
                        // The tip label is shown only after the ad view has been added; tapping it
                        // clears the container and hides the label again.
                        TextView hw_tips_tv = (TextView) findViewById(R.id.ad_hw_tips);
                        hw_tips_tv.setVisibility(View.VISIBLE);
                        hw_tips_tv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mHWNativeContainer.removeAllViews();
                                hw_tips_tv.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG, "onAdFailed:" + errorCode);
            }
        });

        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();

        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(NativeAdConfiguration.ChoicesPosition.BOTTOM_RIGHT)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();
        NativeAdLoader loader = builder.setNativeAdOptions(adConfiguration).build();
        loader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Loads up to two feed ads for the banner slot but shows only the first, with sound off and no
     * automatic start on mobile data.
     */
    private void LoadKSBannerAd() {
        KsScene scene = new KsScene.Builder(6361000046L)
                .adNum(2).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> feedAdList) {
                // The SDK may report a success with a null or empty list, so this guard comes
                // before get(0).
                if (feedAdList == null || feedAdList.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                KsFeedAd feedAd = feedAdList.get(0);
                feedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false).build());
                feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {
                        findViewById(R.id.ad_banner_tips1).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        mKSBannerContainer.removeAllViews();
                        findViewById(R.id.ad_banner_tips1).setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View feedView = feedAd.getFeedView(IdCardNameCheckActivity.this);
                // A View can have only one parent, and addView throws IllegalStateException if the
                // feed view is already attached, so an attached view is skipped.
                if (feedView != null && feedView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(feedView);
                }
            }

        });
    }

    /**
     * Requests GDT native express ads sized full width by wrap content; the chosen view is shown
     * only after onRenderSuccess.
     */
    private void LoadGDTNativeAd() {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), "2052048093778781", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG, "onNoAD，error code: " + error.getErrorCode() + "，error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                if(ads != null && ads.size() > 0) {
                    if(mNativeExpressADView != null) {
                        mNativeExpressADView.destroy();
                    }

                    // Chooses one of the returned ads at random. nextInt(size) gives 0 to size-1,
                    // so with 2 ads the index is 0 or 1, and the other ads are not shown.
                    Random rand = new Random();
                    int randNumber = rand.nextInt(ads.size());
                    mNativeExpressADView = ads.get(randNumber);

                    // Rendering is asynchronous, and the view is added to the container only in
                    // onRenderSuccess.
                    mNativeExpressADView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                // Adds the stored mNativeExpressADView and not the adView argument, so the
                // container shows the ad picked in onADLoaded.
                if(mGDTNativeContainer != null) {
                    mGDTNativeContainer.removeAllViews();

                    if(mNativeExpressADView != null) {
                        mGDTNativeContainer.addView(mNativeExpressADView);
                        findViewById(R.id.ad_banner_tips2).setVisibility(View.VISIBLE);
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
                findViewById(R.id.ad_banner_tips2).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }
        });
        // 自动播放策略为0，视频静音播放
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build();
        nativeExpressAD.setVideoOption(videoOption);
        // Asks for 2 ads, which bounds the list that onADLoaded chooses from.
        nativeExpressAD.loadAD(2);
    }

    /**
     * Same flow as LoadKSBannerAd but for another slot, with the ks_native_container and the
     * ad_banner_tips3 label.
     */
    private void LoadKSNativeAd() {
        KsScene scene = new KsScene.Builder(6361000041L)
                .adNum(2) // 请求广告数量为2条
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> feedAdList) {
                if (feedAdList == null || feedAdList.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                KsFeedAd feedAd = feedAdList.get(0);
                feedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false).build());
                feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {
                        findViewById(R.id.ad_banner_tips3).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        mKSNativeContainer.removeAllViews();
                        findViewById(R.id.ad_banner_tips3).setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View feedView = feedAd.getFeedView(IdCardNameCheckActivity.this);
                if (feedView != null && feedView.getParent() == null) {
                    mKSNativeContainer.removeAllViews();
                    mKSNativeContainer.addView(feedView);
                }
            }

        });
    }

    /**
     * Kept in a field because its own listener calls show and close on it after loading.
     */
    UnifiedInterstitialAD iad;
    private void InterstitialAd() {
        iad = new UnifiedInterstitialAD(this, "6022488395081235", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The ad is shown as soon as it arrives, provided isValid still reports true.
                if(iad != null && iad.isValid()){
                    iad.show();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD, error code: " + adError.getErrorCode() + "error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                // A click closes the interstitial at once.
                if(iad != null) {
                    iad.close();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        iad.setMediaListener(new UnifiedInterstitialMediaListener(){

            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long l) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError(AdError adError) {

            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        });

        // Loading is asynchronous, and display happens in onADReceive.
        iad.loadAD();//加载广告
    }

    /**
     * Loads a KS interstitial for its slot and shows the first one returned with a default play
     * config; an empty or null list shows nothing.
     */
    private void ShowKSInsertAD() {
        KsScene scene = new KsScene.Builder(6361000258L).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onRequestResult(int adNum) {

            }

            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "onNoAD, error code: " + code + "error msg: " + msg);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> ksInterstitialAds) {
                if(ksInterstitialAds != null && ksInterstitialAds.size() > 0) {
                    KsInterstitialAd ksInterstitialAd = ksInterstitialAds.get(0);
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                            .build();

                    ksInterstitialAd.showInterstitialAd(IdCardNameCheckActivity.this, playConfig);
                }
            }
        });
    }

    /**
     * Each call builds a new HMS InterstitialAd and replaces the field, and the ad is shown from
     * onAdLoaded once isLoaded confirms it.
     */
    private void InsertAdHWAd() {
        mHWInterstitialAd = new InterstitialAd(this);
        mHWInterstitialAd.setAdId("o6y3jpibvm");
        AdParam adParam = new AdParam.Builder().build();
        mHWInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if(mHWInterstitialAd != null && mHWInterstitialAd.isLoaded()) {
                    mHWInterstitialAd.show(IdCardNameCheckActivity.this);
                } else {
                    // 广告未加载完成
                    Log.e(TAG, "Ad did not load");
                }
            }

            public void onAdFailed(int errorCode) {
                // 广告加载失败
                Log.e(TAG, "Ad onAdFailed," + errorCode);
                // When the HMS interstitial fails to load, a GDT interstitial is requested in its
                // place.
                InterstitialAd();
            }

            public void onAdOpened() {
                // 广告打开
            }

            public void onAdClicked() {
                // 广告点击
            }

            public void onAdLeave() {
                // 广告离开事件
            }

            public void onAdClosed() {
                // 广告关闭
            }
        });
        mHWInterstitialAd.loadAd(adParam);
    }

    /**
     * Loads Honor picture-text ads for one slot and shows the first in the top Honor container;
     * both dislike and tapping the tip label clear it.
     */
    private void LoadHonorNativeAd() {
        AdSlot adSlot = new AdSlot.Builder().setSlotId("1788750513027809280").build();
        PictureTextAdLoad adLoad = new PictureTextAdLoad.Builder()
                .setPictureTextAdLoadListener(new PictureTextAdLoadListener() {
                    @Override
                    public void onFailed(String code, String msg) {
                        // 广告加载失败回调
                        Log.e(TAG, "onFailed: code: " + code + ", errorMsg: " + msg);
                    }

                    @Override
                    public void onAdLoaded(List<PictureTextExpressAd> ads) {
                        // 广告加载成功回调
                        Log.i(TAG, "onAdLoaded, ad load success");
                        if (ads != null && ads.size() > 0) {
                            // 取第一个PictureTextExpressAd广告对象并获取广告视图进行显示
                            mHonorPictureTextExpressAd = ads.get(0);

                            mHonorPictureTextExpressAd.setAdListener(new com.hihonor.adsdk.base.callback.AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    Log.i(TAG, "onAdClosed...");
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    Log.i(TAG, "onAdClicked...");
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    Log.i(TAG, "onAdImpression...");
                                }
                            });

                            // Looked up before the dislike listener is set, because that listener
                            // and the click handler below both hide this label.
                            TextView honor_tips_tv = findViewById(R.id.ad_honor_tips);

                            mHonorPictureTextExpressAd.setDislikeClickListener(new DislikeItemClickListener() {
                                @Override
                                public void onFeedItemClick(int i, DislikeInfo dislikeInfo, View view) {
                                    mHonorNativeContainer.removeAllViews();
                                    honor_tips_tv.setVisibility(View.GONE);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onShow() {

                                }
                            });

                            // Any earlier view is removed before the new express view is added, so
                            // the container holds at most one Honor ad.
                            if(mHonorNativeContainer != null) {
                                mHonorNativeContainer.removeAllViews();
                                mHonorNativeContainer.addView(mHonorPictureTextExpressAd.getExpressAdView());
                                honor_tips_tv.setVisibility(View.VISIBLE);
                                honor_tips_tv.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mHonorNativeContainer.removeAllViews();
                                        honor_tips_tv.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }
                })
                .setAdSlot(adSlot)
                .build();
        adLoad.loadAd();
    }

    /**
     * Handles the result broadcast sent for the WeChat payment flow; onReceive runs on the main
     * thread, which is why it can show toasts directly.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.ixvevik.ai.idcardrecognition.weixinpay".equals(action)) {//如果收到支付广播的通知
                // errCode 0 means paid and -2 means cancelled; a missing extra reads as -1 and
                // falls into the failure branch.
                int errCode = intent.getIntExtra("errCode", -1);
                if(errCode == 0) {
                    Toast.makeText(IdCardNameCheckActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                    // The member status is saved before the check request starts, on the main
                    // thread.
                    GlobalInfo.setMemberStatus(MyApplication.getContext(), 1);

                    // The network check cannot run in onReceive on the main thread, so it runs on
                    // a worker thread that posts 1000 first and then 1001 once mResultJson is set.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.arg1 = 1000;
                            mMyHandler.sendMessage(message);

                            mResultJson = AuthService.getIdcardNameCheckResult(IdCardNameCheckActivity.this, mInputIdCardNumberEditText.getText().toString(), mInputNameEditText.getText().toString());
                            Message message2 = new Message();
                            message2.arg1 = 1001;
                            mMyHandler.sendMessage(message2);

                            // Reports the WeChat payment to the server only after the check result
                            // is posted, passing "WX" as both the pay type and the trade number,
                            // and the reply is ignored.
                            AuthService.alipayHavePay("姓名身份证号匹配", "WX", "WX");
                        }
                    }).start();
                } else if(errCode == -2) {
                    // On cancel, a GDT interstitial may be shown when Tools.isShowAd() allows, and
                    // on HUAWEI or HONOR devices with member status 0 an HMS interstitial is
                    // requested as well.
                    if(Tools.isShowAd()) {
                        InterstitialAd();
                    }
                    Toast.makeText(IdCardNameCheckActivity.this, "取消支付", Toast.LENGTH_LONG).show();

                    String brand = SystemUtil.getDeviceBrand().toUpperCase();
                    if (brand.contains("HUAWEI") || brand.contains("HONOR")) {
                        if (0 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {
                            InsertAdHWAd();
                        }
                    }
                } else {
                    // Any errCode other than 0 or -2 goes the same way as a cancel but with a
                    // failure toast.
                    if(Tools.isShowAd()) {
                        InterstitialAd();
                    }
                    Toast.makeText(IdCardNameCheckActivity.this, "支付失败", Toast.LENGTH_LONG).show();

                    String brand = SystemUtil.getDeviceBrand().toUpperCase();
                    if (brand.contains("HUAWEI") || brand.contains("HONOR")) {
                        if (0 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {
                            InsertAdHWAd();
                        }
                    }
                }
            }
        }
    }

    /**
     * Releases the views and the ad loaded into the GDT, KS banner and KS native containers, and
     * unregisters the receiver that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mGDTNativeContainer != null) {
            mGDTNativeContainer.removeAllViews();
        }

        if(mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }

        if(mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }

        if(mKSNativeContainer != null) {
            mKSNativeContainer.removeAllViews();
        }

        // Must pair with registerReceiver in onCreate; leaving it out leaks the receiver, and
        // calling it on a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(mMyReceiver);

        System.gc();
    }
}
