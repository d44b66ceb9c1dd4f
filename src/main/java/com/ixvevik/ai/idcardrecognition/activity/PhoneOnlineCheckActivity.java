/*
 * Lets the user enter an 11-digit phone number, pay through one of two payment paths, and then
 * asks a backend how many months that number has been on its network, showing the answer in a text
 * view. Pressing the check button validates the input and shows a payment-choice popup. The Alipay
 * row runs the pay call and the query on worker threads. The WX_Pay row hands off, and its outcome
 * comes back as a broadcast to MyReceiver. Both paths store the parsed reply in mResultJson and
 * post arg1 codes that MyHandler acts on in the main thread. Several ad SDKs fill banner
 * containers at creation and show interstitials after a payment fails or is cancelled.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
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
 * Implements the single click listener for the back button, the check button and the three rows of
 * the payment popup, so each of those views routes to onClick.
 */
public class PhoneOnlineCheckActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "PhoneOnlineCheck";
    private ImageView mBackImageView = null;
    private EditText mInputPhoneEditText = null;
    private Button mCheckButton = null;
    private Dialog mLoadProgressDialog = null;
    private TextView mResultTextView = null;
    /**
     * Created in initData on the main thread. A Handler built with no arguments binds to the
     * current thread's looper, so worker threads can post UI updates through it.
     */
    private MyHandler mMyHandler = null;
    /**
     * Shared between threads. The query threads write the parsed reply here, then send code 1001,
     * and MyHandler reads it on the main thread. Each write first resets it to null, so an empty
     * or unparsable reply shows the no-result text instead of an earlier answer.
     */
    private JSONObject mResultJson ;
    /**
     * Inflated but never set as content; its only use is as the anchor view for the popup's
     * showAsDropDown call.
     */
    private View mParentView = null;
    /**
     * Full-screen popup holding the payment choice rows; built once in initView and reused for
     * every check.
     */
    private PopupWindow mPayPopWindow = null;
    private RelativeLayout mWxLayout = null;
    private RelativeLayout mAliLayout = null;
    private RelativeLayout mCancelPayLayout = null;
    private InterstitialAd mHWInterstitialAd ;
    /**
     * Keeps the native ad currently on screen so it can be destroyed when a newly loaded one
     * replaces it.
     */
    private NativeAd globalNativeAd;
    private RelativeLayout mHWNativeContainer = null;
    private PictureTextExpressAd mHonorPictureTextExpressAd;
    private FrameLayout mHonorNativeContainer = null;
    private FrameLayout mKsNativeContainer;
    private RelativeLayout mGDTNativeContainer = null;
    /**
     * The express ad view currently chosen for the banner container; destroyed before a new batch
     * replaces it.
     */
    private NativeExpressADView mNativeExpressADView = null;
    /**
     * Receives the payment result broadcast; registered in onCreate and unregistered in onDestroy,
     * which keeps the two calls paired over the activity's life.
     */
    private MyReceiver mMyReceiver = new MyReceiver();
    private IntentFilter mIntentFilter = new IntentFilter();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter matches only this one action, the one that MyReceiver.onReceive checks again
        // before reading errCode.
        mIntentFilter.addAction("com.ixvevik.ai.idcardrecognition.weixinpay");
        // The receiver is registered before any view exists, so a result broadcast can be handled
        // from the start of the activity's life.
        registerReceiver(mMyReceiver, mIntentFilter);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_online_check);
        initView();
        initData();
        LoadHWNativeAd();
        // The express banner loads only when the stored member status is 1, the value MyReceiver
        // writes after a successful payment. A user who paid in an earlier session therefore sees
        // this banner on later visits.
        if(1 == GlobalInfo.getMemberStatus(MyApplication.getContext())){
            LoadGDTNativeAd();
        }
    }

    private void initView(){
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mInputPhoneEditText = findViewById(R.id.phone_EditText);
        mCheckButton = findViewById(R.id.check_button);
        mCheckButton.setOnClickListener(this);
        mResultTextView = findViewById(R.id.check_result_tv);
        // Popup content is inflated on its own. Its rows are wired to this activity's onClick, so
        // choosing a payment method runs through the same dispatch as the page buttons.
        mParentView = LayoutInflater.from(this).inflate(R.layout.activity_phone_status_check, null, false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.select_aliwx_layout, null, false);
        mPayPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With outside touches enabled, tapping beyond the popup content can dismiss it without
        // choosing a row.
        mPayPopWindow.setOutsideTouchable(true);
        mWxLayout = contentView.findViewById(R.id.wxpay_layout);
        mWxLayout.setOnClickListener(this);
        mAliLayout = contentView.findViewById(R.id.alipay_layout);
        mAliLayout.setOnClickListener(this);
        mCancelPayLayout = contentView.findViewById(R.id.cancel_pay_layout);
        mCancelPayLayout.setOnClickListener(this);
        mKsNativeContainer = findViewById(R.id.ks_native_container);
        mHWNativeContainer = findViewById(R.id.hw_native_container_top);
        mHonorNativeContainer = findViewById(R.id.honor_native_container_top);
        mGDTNativeContainer = findViewById(R.id.gdt_native_container);
    }

    private void initData(){
        mMyHandler = new MyHandler();
        // One loading dialog is created here and reused. MyHandler shows it on code 1000 and
        // dismisses it on 1001, 1002 and 1003.
        mLoadProgressDialog = LoadProgress.createDialog(this, getString(R.string.harding_loading));
    }
    @Override
    public void onClick(View view) {
        // Dispatches on view id. The popup rows reach this method as well because initView gives
        // them this listener.
        int id = view.getId();
        if(id == R.id.go_back_imageView){
            finish();
        }else if(id == R.id.check_button){
            // Clears the previous answer with a placeholder before a new check starts, so a stale
            // result is not left on screen.
            mResultTextView.setText("------");
            PhoneStatusCheck();
        }else if(id == R.id.wxpay_layout){
            gotoWxPay();
            // Payment has already been started when the popup is closed. Focus is dropped before
            // dismiss, the same sequence used at every dismiss in this class.
            if(mPayPopWindow != null && mPayPopWindow.isShowing()){
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        }else if(id == R.id.alipay_layout){
            gotoAliPay();
            if(mPayPopWindow != null && mPayPopWindow.isShowing()){
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        }else if(id == R.id.cancel_pay_layout){
            if(mPayPopWindow != null && mPayPopWindow.isShowing()){
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        }
    }

    //开始查询
    private void PhoneStatusCheck(){
        // Validates the input and then shows the popup; payment, not this method, starts the
        // query.
        String phoneNum = mInputPhoneEditText.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked. For example, 13800138000 passes with 11 characters, while a
        // 10-character entry shows the wrong-digit-count toast and stops.
        if(phoneNum.length() != 11){
            Toast.makeText(this, "手机号码位数不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Works as a toggle. A press while the popup is open closes it; otherwise the popup drops
        // down from mParentView, shifted 40 pixels down.
        if(mPayPopWindow != null && mPayPopWindow.isShowing()){
            mPayPopWindow.setFocusable(false);
            mPayPopWindow.dismiss();
        }else {
            mPayPopWindow.showAsDropDown(mParentView,0, 40);
        }
    }

    /**
     * The Alipay path: code 1000 shows the loading dialog, the pay call blocks on payThread, and
     * on success a second thread runs the query and posts 1001. Any other pay status posts 1002
     * instead.
     */
    private void gotoAliPay(){
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);

        // The order fields are turned into a parameter string and a signature made with the key
        // from GlobalInfo. The two are joined as "params&sign" to form the order string passed to
        // payV2.
        Map<String, String> params = OrderInfoUtil2_0.buildOrderPhoneOnlineCheck("YOUR_ALIPAY_APP_ID", true);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        String sign = OrderInfoUtil2_0.getSign(params, GlobalInfo.getAlipayKey(this), true);
        final String orderInfo = orderParam + "&" + sign;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.payV2 blocks until the payment screen returns, which is why this runs on
                // its own thread and not on the main thread.
                PayTask alipay = new PayTask(PhoneOnlineCheckActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                final String resultInfo = payResult.getResult();
                final String resultStatus = payResult.getResultStatus();
                // Only status "9000" counts as success. Every other status, including a user
                // cancel, takes the failure branch and posts 1002.
                if (TextUtils.equals(resultStatus, "9000")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // trade_no stays empty if resultInfo is empty, is not JSON, or has no
                            // alipay_trade_app_pay_response object. The query still runs in those
                            // cases, with an empty trade number.
                            String trade_no = "";
                            if(!TextUtils.isEmpty(resultInfo)){
                                try{
                                    JSONObject alipayDataJson = new JSONObject(resultInfo);
                                    JSONObject resultJson = alipayDataJson.optJSONObject("alipay_trade_app_pay_response");
                                    if(resultJson != null){
                                        trade_no = resultJson.optString("trade_no", "");
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                            // Sends the phone number, the channel tag "ZFB" and the trade number,
                            // and returns the raw reply text that is parsed below.
                            String checkPayResult = AuthService.checkMobOnline(mInputPhoneEditText.getText().toString(),"ZFB", trade_no);
                            mResultJson = null;
                            if(!TextUtils.isEmpty(checkPayResult)){
                                try {
                                    mResultJson = new JSONObject(checkPayResult);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                            // Code 1001 is sent even when mResultJson is null, so the dialog is
                            // always dismissed and the handler shows the no-result fallback.
                            Message message1 = new Message();
                            message1.arg1 = 1001;
                            mMyHandler.sendMessage(message1);
                        }
                    }).start();
                }else {
                    Log.i(TAG, "支付失败");
                    //支付失败，取消查询
                    Message stopMessage = new Message();
                    stopMessage.arg1 = 1002;
                    mMyHandler.sendMessage(stopMessage);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void gotoWxPay(){
        // Only starts the payment. The result arrives later as the broadcast handled by
        // MyReceiver, which runs the query itself.
        WX_Pay mWX_Pay = new WX_Pay(this);
        mWX_Pay.gotoPhoneOnlinePayIdAndPay();
    }

    /**
     * Runs on the main thread and turns the codes that the worker threads and the receiver post in
     * arg1 into UI changes: 1000 shows the dialog, 1001 shows the query result, 1002 handles a
     * failed payment and 1003 only closes the dialog.
     */
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 1000://显示Dialog
                    if(mLoadProgressDialog != null){
                        mLoadProgressDialog.show();
                    }
                    break;
                // Decodes mResultJson. If success is true and there is a data object, its time
                // value is shown as months in green. If success is true but data is missing, a
                // contact-support text is shown. If success is false, the text is code_msg; for
                // example, code 40 with msg bad gives "40_bad", and a missing code shows -1.
                case 1001:
                    if(mLoadProgressDialog != null && mLoadProgressDialog.isShowing()){
                        mLoadProgressDialog.dismiss();
                    }
                    if(mResultJson != null){
                        boolean isSuccess = mResultJson.optBoolean("success", false);
                        if(isSuccess){
                            JSONObject resultData = mResultJson.optJSONObject("data");
                            if(resultData != null){
                                String timeResult = resultData.optString("time", "");
                                mResultTextView.setText(mInputPhoneEditText.getText().toString() + "当前在网时长（个月）： " + timeResult);
                                mResultTextView.setTextColor(getResources().getColor(R.color.color_match_green));
                            }else {
                                mResultTextView.setText("查询无数据返回，请截图并联系客服！");
                                mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                            }
                        }else {
                            int resultCode = mResultJson.optInt("code", -1);
                            String errorInfo = mResultJson.optString("msg", "");
                            String errorMessage = resultCode + "_" + errorInfo;
                            mResultTextView.setText(errorMessage);
                            mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                        }
                    }else {
                        mResultTextView.setText("查询无结果返回，请截图并联系客服！");
                        mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                    }
                    break;
                // After a failed Alipay payment, an interstitial may be loaded when Tools.isShowAd
                // allows it. On devices whose brand contains HUAWEI or HONOR and whose member
                // status is 0, the HMS interstitial is loaded as well, so both can be requested.
                case 1002:
                    if(mLoadProgressDialog != null && mLoadProgressDialog.isShowing()){
                        mLoadProgressDialog.dismiss();
                    }
                    Toast.makeText(PhoneOnlineCheckActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    mResultTextView.setText("用户支付失败！");
                    mResultTextView.setTextColor(getResources().getColor(R.color.color_black));
                    if(Tools.isShowAd()){
                        InterstitialAd();
                    }
                    //华为与荣耀广告
                    String brand1 = SystemUtil.getDeviceBrand().toUpperCase();
                    if(brand1.contains("HUAWEI") || brand1.contains("HONOR")){
                        int memberStatus = GlobalInfo.getMemberStatus(MyApplication.getContext());
                        if(memberStatus == 0){
                            InsertAdHWAd();
                        }
                    }
                    break;
                case 1003:
                    if(mLoadProgressDialog != null && mLoadProgressDialog.isShowing()){
                        mLoadProgressDialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * onReceive runs on the main thread for a receiver registered this way, so the toasts here
     * need no handler. The only blocking work, the query, is moved to a new thread.
     */
    public class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.ixvevik.ai.idcardrecognition.weixinpay".equals(action)){
                // A missing extra reads as -1, which falls to the final failure branch. 0 means
                // success and -2 means the user cancelled.
                int errCode = intent.getIntExtra("errCode", -1);
                if(errCode == 0){
                    Toast.makeText(PhoneOnlineCheckActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                    // Stores member status 1 before the query runs. This stops the branded
                    // interstitial checks elsewhere, which need status 0, and lets onCreate load
                    // the express banner next time.
                    GlobalInfo.setMemberStatus(MyApplication.getContext(), 1);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Sent from the worker thread; the handler shows the dialog on the
                            // main thread while the query runs.
                            Message message = new Message();
                            message.arg1 = 1000;
                            mMyHandler.sendMessage(message);
                            // Both the channel and the trade argument are "WX" here, since this
                            // path has no trade number to pass.
                            String result_data = AuthService.checkMobOnline(mInputPhoneEditText.getText().toString(), "WX", "WX");
                            mResultJson = null;
                            if(!TextUtils.isEmpty(result_data)){
                                try {
                                    mResultJson = new JSONObject(result_data);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                            Message message1 = new Message();
                            message1.arg1 = 1001;
                            mMyHandler.sendMessage(message1);
                        }
                    }).start();
                }else if(errCode == -2){
                    // A cancel takes the same ad handling as a failure, but it does not change the
                    // result text.
                    Toast.makeText(PhoneOnlineCheckActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                    if(Tools.isShowAd()){
                        InterstitialAd();
                    }
                    //华为与荣耀广告
                    String brand = SystemUtil.getDeviceBrand().toUpperCase();
                    if(brand.contains("HUAWEI") || brand.contains("HONOR")){
                        int memberStatus = GlobalInfo.getMemberStatus(MyApplication.getContext());
                        if(memberStatus == 0){
                            InsertAdHWAd();
                        }
                    }
                }else {
                    Toast.makeText(PhoneOnlineCheckActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                    if(Tools.isShowAd()){
                        InterstitialAd();
                    }
                    //华为与荣耀广告
                    String brand = SystemUtil.getDeviceBrand().toUpperCase();
                    if(brand.contains("HUAWEI") || brand.contains("HONOR")){
                        int memberStatus = GlobalInfo.getMemberStatus(MyApplication.getContext());
                        if(memberStatus == 0){
                            InsertAdHWAd();
                        }
                    }
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void LoadHWNativeAd(){
        // The ad is placed in the top container. Loading is asynchronous, and everything after the
        // request happens in the listeners below.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, "q6th0ecry3");
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Destroys any earlier native ad before the new one takes its place, so at most
                // one is held.
                if(globalNativeAd != null){
                    globalNativeAd.destroy();
                }
                globalNativeAd = nativeAd;
                // If Tools.createNativeView returns null, nothing is added and the container keeps
                // its previous content.
                View nativeView = Tools.createNativeView(nativeAd, mHWNativeContainer);
                if(nativeView != null){
                    globalNativeAd.setDislikeAdListener(new DislikeAdListener() {
                        @Override
                        public void onAdDisliked() {
                            if(mHWNativeContainer != null){
                                mHWNativeContainer.removeAllViews();
                            }
                        }
                    });
                    if(mHWNativeContainer != null){
                        mHWNativeContainer.removeAllViews();
                        mHWNativeContainer.addView(nativeView);
                        // The tips text appears next to the ad and also works as its close
                        // control, clearing the container and hiding itself when tapped.
                        TextView hw_tips_tv = findViewById(R.id.ad_hw_tips);
                        hw_tips_tv.setVisibility(View.VISIBLE);
                        hw_tips_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mHWNativeContainer.removeAllViews();
                                hw_tips_tv.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        }).setAdListener(new AdListener(){
            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG,"onAdFailed:" + errorCode);
            }
        });
        // Video creatives start muted. The loader also asks for the ad-choices badge at position 2
        // and for multiple images.
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();

        NativeAdConfiguration configuration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();
        NativeAdLoader loader = builder.setNativeAdOptions(configuration).build();
        AdParam adParam = new AdParam.Builder().build();
        loader.loadAd(adParam);
    }
    private void LoadKSNativeAd(){
        // Clears any earlier feed view before asking for one new ad, so repeated calls do not
        // stack views.
        mKsNativeContainer.removeAllViews();
        KsScene scene = new KsScene.Builder(6361000041L).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener(){
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "onError："+i+"，"+s);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if(list != null && !list.isEmpty()){
                    // Only the first ad of the list is used, even if more are returned.
                    KsFeedAd ad = list.get(0);
                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {

                        }
                        @Override
                        public void onAdShow() {
                            // The tips label is shown only once the ad is actually displayed, not
                            // when it loads.
                            findViewById(R.id.ks_ad_native_tips_tv).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDislikeClicked() {
                            mKsNativeContainer.removeAllViews();
                            findViewById(R.id.ks_ad_native_tips_tv).setVisibility(View.GONE);
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    });
                    mKsNativeContainer.addView(ad.getFeedView(PhoneOnlineCheckActivity.this));
                }
            }
        });
    }

    /**
     * Kept in a field so the listener can reach the instance that the same assignment creates.
     * Each call to InterstitialAd replaces it with a new instance.
     */
    UnifiedInterstitialAD iad;
    private void InterstitialAd(){
        iad = new UnifiedInterstitialAD(this,"6022488395081235", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Shows the ad only when it is still valid at the moment it is received.
                if(iad != null && iad.isValid()){
                    iad.show();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError e) {
                Log.e(TAG,"onNoAD, error code: " + e.getErrorCode() +"error msg: " + e.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                // A click closes the interstitial right away.
                if(iad != null){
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
        iad.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long duration) {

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
            public void onVideoError(AdError error) {

            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        });
        iad.loadAD();
    }
    private void ShowKSInsertAD(){
        // Loads an interstitial for this scene and shows the first returned ad with a default play
        // config.
        KsScene scene = new KsScene.Builder(6361000258L).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG,"onNoAD, error code: " + i +"error msg: " + s);
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                if(list != null && list.size() > 0){
                    KsInterstitialAd ad = list.get(0);
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
                    ad.showInterstitialAd(PhoneOnlineCheckActivity.this, config);
                }
            }
        });
    }
    private void InsertAdHWAd(){
        // A new instance is built on every call, so each failed payment or cancel makes a fresh
        // request.
        mHWInterstitialAd = new InterstitialAd(this);
        mHWInterstitialAd.setAdId("o6y3jpibvm");
        AdParam adParam = new AdParam.Builder().build();
        mHWInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Shows the ad only when the SDK reports it loaded; otherwise it just logs.
                if(mHWInterstitialAd != null && mHWInterstitialAd.isLoaded()){
                    mHWInterstitialAd.show(PhoneOnlineCheckActivity.this);
                }else {
                    Log.e(TAG,"Ad did not load");
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG,"Ad onAdFailed," + errorCode);
                // When the HMS interstitial fails, the code falls back to InterstitialAd, which
                // replaces iad with a new request.
                InterstitialAd();
            }
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeave() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        mHWInterstitialAd.loadAd(adParam);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; the broadcast is not delivered after
        // this point.
        unregisterReceiver(mMyReceiver);
        System.gc();
    }

    private void LoadHonorNativeAd(){
        // Requests picture-text ads for this slot and shows the first one in the top container.
        AdSlot adSlot = new AdSlot.Builder()
                .setSlotId("1788750513027809280")
                .build();
        PictureTextAdLoad pictureTextAdLoad = new PictureTextAdLoad.Builder().setPictureTextAdLoadListener(new PictureTextAdLoadListener() {
            @Override
            public void onAdLoaded(List<PictureTextExpressAd> list) {
                Log.i(TAG,"onAdLoaded, ad load success");
                if(list != null && list.size() > 0){
                    mHonorPictureTextExpressAd = list.get(0);
                    // This listener only logs close, click and impression events; it does not
                    // change any views.
                    mHonorPictureTextExpressAd.setAdListener(new com.hihonor.adsdk.base.callback.AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.i(TAG,"onAdClosed...");
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Log.i(TAG,"onAdClicked...");
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            Log.i(TAG,"onAdImpression...");
                        }
                    });
                    TextView honor_tips_tv = findViewById(R.id.ad_honor_tips);
                    mHonorPictureTextExpressAd.setDislikeClickListener(new DislikeItemClickListener() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onFeedItemClick(int i, DislikeInfo dislikeInfo, View view) {
                            // Choosing any dislike reason removes the ad and hides its tips label.
                            mHonorNativeContainer.removeAllViews();
                            honor_tips_tv.setVisibility(View.GONE);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    if(mHonorNativeContainer != null){
                        mHonorNativeContainer.removeAllViews();
                        // The express view returned by the SDK is added after the container is
                        // cleared, so only one ad is shown.
                        mHonorNativeContainer.addView(mHonorPictureTextExpressAd.getExpressAdView());
                        honor_tips_tv.setVisibility(View.VISIBLE);
                        honor_tips_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mHonorNativeContainer.removeAllViews();
                                honor_tips_tv.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.e(TAG,"onFailed: code: "+s + ", errorMsg: " + s1);

            }
        }).setAdSlot(adSlot).build();
        pictureTextAdLoad.loadAd();
    }

    private void LoadGDTNativeAd() {
        // Asks for full-width, auto-height express ads. The loaded views are not shown in
        // onADLoaded; they appear only after rendering succeeds.
        NativeExpressAD adX = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "2052048093778781", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<com.qq.e.ads.nativ.NativeExpressADView> list) {
                if (list != null && list.size() > 0) {
                    // The previously chosen view is destroyed before a new one is picked, so at
                    // most one is held.
                    if (mNativeExpressADView != null) {
                        mNativeExpressADView.destroy();
                    }
                    // One view is picked at random from those returned. For example, loadAD(2) can
                    // return two views, nextInt(2) yields 0 or 1, and that view is then rendered.
                    Random random = new Random();
                    int i = random.nextInt(list.size());
                    mNativeExpressADView = list.get(i);
                    mNativeExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) {
                // Adds the field mNativeExpressADView, the view picked above, rather than the
                // callback argument. The container is cleared first so only one banner is shown.
                if (mGDTNativeContainer != null) {
                    mGDTNativeContainer.removeAllViews();
                    if (mNativeExpressADView != null) {
                        mGDTNativeContainer.addView(mNativeExpressADView);
                        findViewById(R.id.ad_banner_tips2).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onRenderFail(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) {
                // Closing the ad hides the banner tips label.
                findViewById(R.id.ad_banner_tips2).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
            }
        });
        // Video creatives in these ads play muted.
        com.qq.e.ads.cfg.VideoOption mVideoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build();
        adX.setVideoOption(mVideoOption);
        // Requests up to two ads; the random pick above chooses among however many arrive.
        adX.loadAD(2);
    }
}
