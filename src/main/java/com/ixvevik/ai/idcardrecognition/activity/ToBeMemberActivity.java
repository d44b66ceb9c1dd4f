/*
 * Runs the membership purchase screen: the user pays through Alipay or WeChat Pay, the result is
 * stored locally through GlobalInfo and reported to the server, and ad slots are filled around the
 * flow. Payment work runs on background threads and reports back by putting text in mTips and
 * sending a Message whose arg1 code (1000, 1001, 1003) MyHandler turns into dialog, toast,
 * server-update and ad actions on the main thread. WeChat results arrive instead as a broadcast
 * that MyReceiver handles; it is registered in onCreate and unregistered in onDestroy. The ad
 * containers are looked up in initView, so the ad loaders must run after it.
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
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ixvevik.ai.idcardrecognition.MyApplication;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.service.AuthService;
import com.ixvevik.ai.idcardrecognition.support.HttpUtil;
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
 * Handles its own back and pay buttons through onClick; initView attaches this instance to each of
 * them.
 */
public class ToBeMemberActivity extends Activity implements View.OnClickListener
{
    private static final String TAG = "ToBeMemberActivity";

    private ImageView mBackImageView = null;
    private Button mGotoAliPayButton = null;
    private Button mGotoWxPayButton = null;

    /**
     * Message text shared between worker threads and MyHandler; each writer sets it just before
     * sending the Message whose handling shows it as a toast.
     */
    private String mTips = "";

    /**
     * Created once in initView; shown on code 1000 and dismissed on 1001 and 1003.
     */
    private Dialog mLoadProgressDialog = null;
    /**
     * Created in initData on the main thread, so it binds to the main Looper and handleMessage
     * runs there even when the Message comes from a worker thread.
     */
    private MyHandler mMyHandler = null;

    private RelativeLayout mGDTNativeContainerTop = null;
    /**
     * The GDT express view now on screen; kept so it can be destroyed when a new batch loads.
     */
    private NativeExpressADView mNativeExpressADViewTop = null;

    private RelativeLayout mHWNativeContainer = null;

    private FrameLayout mHonorNativeContainer = null;

    /**
     * Built at field initialization so it exists before onCreate registers it; the same instance
     * must be passed to unregisterReceiver in onDestroy.
     */
    private MyReceiver mMyReceiver = new MyReceiver();
    private IntentFilter mIntentFilter = new IntentFilter();

    /**
     * Last loaded HMS native ad, held so it can be destroyed when a newer one replaces it.
     */
    private NativeAd globalNativeAd;

    /**
     * Replaced by a new instance on every InsertAdHWAd call; its listener reads this field when
     * loading ends.
     */
    private InterstitialAd mHWInterstitialAd;

    private PictureTextExpressAd mHonorPictureTextExpressAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The filter matches only the WeChat result action, which MyReceiver checks again before
        // acting.
        mIntentFilter.addAction("com.ixvevik.ai.idcardrecognition.weixinpay");
        registerReceiver(mMyReceiver, mIntentFilter);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The requestWindowFeature call above must run before setContentView, since window
        // features cannot be requested once content has been added.
        setContentView(R.layout.activity_tobe_member);
        // initView must come first because LoadHWNativeAd and LoadGDTNativeAdTop place views into
        // the containers it looks up.
        initView();
        initData();

        LoadHWNativeAd();

        // The top GDT native ad is loaded only when the stored member status is 1; any other value
        // leaves that container empty.
        if (1 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {
            LoadGDTNativeAdTop();
        }
    }

    /**
     * Attaches the three buttons to onClick and caches the three ad containers; the ad callbacks
     * later check these containers for null before using them.
     */
    private void initView()
    {
        mLoadProgressDialog = LoadProgress.createDialog(ToBeMemberActivity.this, getString(R.string.harding_loading));
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mGotoAliPayButton = (Button) findViewById(R.id.goto_ali_pay_button);
        mGotoAliPayButton.setOnClickListener(this);
        mGotoWxPayButton = (Button) findViewById(R.id.goto_wx_pay_button);
        mGotoWxPayButton.setOnClickListener(this);

        mGDTNativeContainerTop = (RelativeLayout) findViewById(R.id.gdt_native_container_top);
        mHWNativeContainer = (RelativeLayout) findViewById(R.id.hw_native_container_top);
        mHonorNativeContainer = (FrameLayout) findViewById(R.id.honor_native_container_top);
    }

    private void initData()
    {
        mMyHandler = new MyHandler();
    }

    /**
     * Dispatches on the clicked view id: back finishes the activity, the Alipay button runs the
     * payment on a worker thread, and the WeChat button hands off to WX_Pay.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.go_back_imageView) {
            finish();
        }
        else if (id == R.id.goto_ali_pay_button) {
            // Code 1000 shows the progress dialog; it goes through the handler like every later
            // status report.
            Message message = new Message();
            message.arg1 = 1000;
            mMyHandler.sendMessage(message);

            // The order parameters are built, then signed with the key GlobalInfo stores for
            // Alipay; the final order string is the parameter text, an ampersand and the
            // signature.
            Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMapAD("YOUR_ALIPAY_APP_ID", true);
            String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

            String sign = OrderInfoUtil2_0.getSign(params, GlobalInfo.getAlipayKey(ToBeMemberActivity.this), true);

            final String orderInfo = orderParam + "&" + sign;
            // The whole payment call runs on its own thread so the main thread is not blocked
            // while the payment page is open.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(ToBeMemberActivity.this);
                    // payV2 blocks until the payment page returns and gives back a result map; the
                    // boolean asks the SDK to show its own loading view.
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    // PayResult wraps the result map: resultStatus decides success, and resultInfo
                    // holds the JSON the trade number is read from.
                    PayResult payResult = new PayResult(result);
                    final String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // When the status code is 9000, it means the payment is successful
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // After a 9000 status the server report runs on a further thread, since it
                        // makes network calls through AuthService.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Stays empty when resultInfo is empty, cannot be parsed or lacks
                                // alipay_trade_app_pay_response; the empty trade number is still
                                // sent to alipayHavePay.
                                String mAliTradeNo = "";
                                if (!TextUtils.isEmpty(resultInfo)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(resultInfo);
                                        JSONObject aliHaveObj = jsonObject.optJSONObject("alipay_trade_app_pay_response");
                                        if (aliHaveObj != null) {
                                            mAliTradeNo = aliHaveObj.optString("trade_no", "");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The server reply is JSON whose code 200 marks the purchase as
                                // accepted: success stores member status 1 locally and sends 1001,
                                // while any other code puts its desc into the tip and sends 1003.
                                String aliInfo = AuthService.alipayHavePay("身份证管理会员", "ZFB", mAliTradeNo);
                                if (!TextUtils.isEmpty(aliInfo)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(aliInfo);
                                        int status = jsonObject.optInt("code", -1);
                                        if (200 == status) {
                                            GlobalInfo.setMemberStatus(ToBeMemberActivity.this, 1);
                                            mTips = "支付成功，重启APP后生效";
                                            Message message = new Message();
                                            message.arg1 = 1001;
                                            mMyHandler.sendMessage(message);
                                        }
                                        else {
                                            String desc = jsonObject.optString("desc", "");
                                            mTips = "失败：" + desc;
                                            Message message = new Message();
                                            message.arg1 = 1003;
                                            mMyHandler.sendMessage(message);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    // An empty server reply leaves the outcome unknown, so only
                                    // the tip text changes here.
                                    mTips = "支付结果未知，请联系客服：13000000000，协助查询！";
                                }
                                Message message = new Message();
                                message.arg1 = 1003;
                                mMyHandler.sendMessage(message);
                            }
                        }).start();
                    } else {
                        // Any status other than 9000, including a user cancel, is shown as a plain
                        // failure.
                        Log.i(TAG, "支付失败");
                        mTips = "支付失败";
                        Message message = new Message();
                        message.arg1 = 1003;
                        mMyHandler.sendMessage(message);
                    }
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
        else if (id == R.id.goto_wx_pay_button) {
            gotoWxPay();
        }
    }

    /**
     * Starts WeChat Pay through WX_Pay; the outcome does not return here but arrives later as the
     * broadcast MyReceiver handles.
     */
    private void gotoWxPay()
    {
        WX_Pay wx_pay = new WX_Pay(ToBeMemberActivity.this);
        wx_pay.gotoGetPrepayIdAndPay();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Turns the arg1 codes from worker threads into main-thread UI work: 1000 shows the dialog,
     * 1001 handles a confirmed purchase and 1003 handles every other outcome; other codes are
     * ignored.
     */
    private class MyHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000: {
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                }
                break;
                // The isShowing check lets a dismiss be requested whether or not the dialog was
                // opened, as on the WeChat path, which never sends 1000.
                case 1001: {
                    if (mLoadProgressDialog != null) {
                        if (mLoadProgressDialog.isShowing()) {
                            mLoadProgressDialog.dismiss();
                        }
                    }

                    Toast.makeText(ToBeMemberActivity.this, mTips, Toast.LENGTH_SHORT).show();

                    // 开线程：先更新服务器用户信息，更新失败则向服务器插入用户信息
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The update request sends the stored phone number and isMember=1 as a
                            // form body; if the post throws, the result stays empty and the else
                            // branch below logs it.
                            String paramsUpdateSfz = "user_phone_number=" + GlobalInfo.getUserPhone(ToBeMemberActivity.this)
                                    + "&isMember=1&key=YOUR_SERVER_KEY";
                            String resultUpdateSfz = "";
                            try {
                                resultUpdateSfz = HttpUtil.postGeneralUrl("https://api.app-server.example/updateSfzNewUser",
                                        "application/x-www-form-urlencoded", paramsUpdateSfz, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(resultUpdateSfz)) {
                                try {
                                    JSONObject jsonObjectUpdateSfz = new JSONObject(resultUpdateSfz);
                                    int codeUpdateSfz = jsonObjectUpdateSfz.optInt("code");
                                    Log.i(TAG, "updateSfzNewUser, code is " + codeUpdateSfz);
                                    // Only code 200 counts as updated; any other code, including
                                    // the 0 that optInt returns when code is missing, falls
                                    // through to inserting the user.
                                    if (200 == codeUpdateSfz) {
                                        Log.i(TAG, "updateSfzNewUser, 成功");
                                    }
                                    else {
                                        String desc = jsonObjectUpdateSfz.optString("desc", "");
                                        Log.e(TAG, "updateSfzNewUser, desc is " + desc);

                                        // 获取用户ANDROID_ID作为被邀请码
                                        String ANDROID_ID = Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                                                Settings.Secure.ANDROID_ID);

                                        // The insert sends the phone number, stored password,
                                        // isMember=1 and the device ANDROID_ID as invite_person;
                                        // its reply is not read.
                                        String paramsInertSfz = "user_phone_number=" + GlobalInfo.getUserPhone(ToBeMemberActivity.this)
                                                + "&password=" + GlobalInfo.getUserPsw(ToBeMemberActivity.this)
                                                + "&isMember=1&invite_person=" + ANDROID_ID + "&key=YOUR_SERVER_KEY";
                                        try {
                                            HttpUtil.postGeneralUrl("https://api.app-server.example/inertSfzNewUser",
                                                    "application/x-www-form-urlencoded", paramsInertSfz, "UTF-8");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                Log.e(TAG, "updateSfzNewUser, response is null.");
                            }
                        }
                    }).start();
                }
                break;
                // Code 1003 covers every non-success outcome and also the case where the payment
                // result is unknown.
                case 1003: {
                    if (mLoadProgressDialog != null) {
                        if (mLoadProgressDialog.isShowing()) {
                            mLoadProgressDialog.dismiss();
                        }
                    }

                    Toast.makeText(ToBeMemberActivity.this, mTips, Toast.LENGTH_SHORT).show();
                    // 支付失败展示广告
                    if (Tools.isShowAd()) {
                        // Tools.isShowAd gates the GDT interstitial, while the brand check below
                        // can load the HMS interstitial as well, so both may load.
                        InterstitialAd();
                    }
                    // Upper-casing lets the brand check match values such as Huawei or honor
                    // regardless of case; only devices whose stored member status is 0 get the HMS
                    // interstitial.
                    String BRAND = SystemUtil.getDeviceBrand().toUpperCase();
                    if (BRAND.contains("HUAWEI") || BRAND.contains("HONOR")) {
                        if (0 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {
                            InsertAdHWAd();
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the WeChat Pay result broadcast: errCode 0 is success, -2 is a cancel, and any
     * other value, including the -1 default when the extra is missing, is a failure.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixvevik.ai.idcardrecognition.weixinpay".equals(intent.getAction())) {
                // 获取支付结果
                int errCode = intent.getIntExtra("errCode", -1);
                if (errCode == 0) {
                    // Success is stored locally before the server is told; the report reuses
                    // alipayHavePay with WX as both channel and trade number, and its reply is
                    // ignored.
                    GlobalInfo.setMemberStatus(MyApplication.getContext(), 1);
                    mTips = "支付成功，重启APP后生效";
                    // Sending 1001 reuses the same dismiss, toast and server user update as the
                    // Alipay path.
                    Message message = new Message();
                    message.arg1 = 1001;
                    mMyHandler.sendMessage(message);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AuthService.alipayHavePay("身份证管理会员", "WX", "WX");
                        }
                    }).start();
                }
                else if (errCode == -2) {
                    // onReceive already runs on the main thread, so the toast and ads here are
                    // shown directly instead of going through the handler.
                    Toast.makeText(ToBeMemberActivity.this, "取消支付", Toast.LENGTH_LONG).show();

                    // 显示广告
                    if (Tools.isShowAd()) {
                        InterstitialAd();
                    }
                    String BRAND = SystemUtil.getDeviceBrand().toUpperCase();
                    if (BRAND.contains("HUAWEI") || BRAND.contains("HONOR")) {
                        if (0 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {
                            InsertAdHWAd();
                        }
                    }
                }
                else {
                    Toast.makeText(ToBeMemberActivity.this, "支付失败", Toast.LENGTH_LONG).show();

                    // 显示广告
                    if (Tools.isShowAd()) {
                        InterstitialAd();
                    }
                    String BRAND = SystemUtil.getDeviceBrand().toUpperCase();
                    if (BRAND.contains("HUAWEI") || BRAND.contains("HONOR")) {
                        if (0 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {
                            InsertAdHWAd();
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests one HMS native ad for the top container. On load, the previous ad is destroyed, a
     * view is built with Tools.createNativeView, and the ad tip label is shown as a close control;
     * load failures are only logged.
     */
    private void LoadHWNativeAd()
    {
        String adId = "YOUR_HW_NATIVE_AD_ID";

        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(ToBeMemberActivity.this, adId);
        builder.setNativeAdLoadedListener (new NativeAd.NativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Call this method when an ad has been successfully loaded.
                if (globalNativeAd != null) {
                    // Destroying the earlier ad before dropping the reference releases it whenever
                    // the loader delivers again.
                    globalNativeAd.destroy();
                }
                globalNativeAd = nativeAd;
                View newAdView = Tools.createNativeView(globalNativeAd, mHWNativeContainer);
                // A null view from createNativeView leaves the container as it was and sets no
                // dislike listener.
                if (newAdView != null) {
                    globalNativeAd.setDislikeAdListener(new DislikeAdListener() {
                        @Override
                        public void onAdDisliked() {
                            // Call this method when the user dislikes the ad.
                            if (mHWNativeContainer != null) {
                                mHWNativeContainer.removeAllViews();
                            }
                        }
                    });

                    if (mHWNativeContainer != null) {
                        mHWNativeContainer.removeAllViews();
                        mHWNativeContainer.addView(newAdView);
                        // The tip label appears only once an ad is placed; clicking it clears the
                        // container and hides the label again.
                        TextView hw_tips_tv = (TextView) findViewById(R.id.ad_hw_tips);
                        hw_tips_tv.setVisibility(View.VISIBLE);
                        hw_tips_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                // Call this method when an ad fails to be loaded.
                Log.e(TAG, "onAdFailed:" + errorCode);
            }
        });

        // Configure video ads.
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();
        // Video ads start muted and multiple images are requested; setChoicesPosition sets where
        // the ad choices mark sits.
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();

        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        // Uses a default AdParam; results come back through the listeners set on the builder.
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Loads an HMS interstitial and shows it as soon as it loads; if loading fails, it falls back
     * to the GDT interstitial from InterstitialAd.
     */
    private void InsertAdHWAd()
    {
        String adId = "YOUR_HW_INTERSTITIAL_AD_ID";

        mHWInterstitialAd = new InterstitialAd(ToBeMemberActivity.this);
        mHWInterstitialAd.setAdId(adId);

        AdParam adParam = new AdParam.Builder().build();
        mHWInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // isLoaded is checked again before show, and the field read here may already hold
                // an instance created by a later call.
                if (mHWInterstitialAd != null && mHWInterstitialAd.isLoaded()) {
                    mHWInterstitialAd.show(ToBeMemberActivity.this);
                } else {
                    Log.e(TAG, "Ad did not load");
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG, "Ad onAdFailed," + errorCode);
                // Through this fallback, a failed HMS load still tries to show one interstitial.
                InterstitialAd();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdOpened() {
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

    /**
     * Current GDT interstitial; the listener reads this field, so it must be assigned before
     * loadAD lets callbacks arrive.
     */
    UnifiedInterstitialAD iad;
    /**
     * Creates a new GDT unified interstitial on each call, shows it on receipt if it is still
     * valid, and closes it as soon as it is clicked; the video-state callbacks are registered but
     * do nothing.
     */
    private void InterstitialAd()
    {
        iad = new UnifiedInterstitialAD(ToBeMemberActivity.this, "YOUR_GDT_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Shows the ad only while iad is non-null and isValid reports it as usable.
                if (iad != null && iad.isValid()) {
                    iad.show();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG, "onNoAD, error code: " + error.getErrorCode() + "error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
                if (iad != null) {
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

        // 注册插屏广告视频状态监听器
        iad.setMediaListener(new UnifiedInterstitialMediaListener() {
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
        // Loading starts only after both listeners are attached, so no callback arrives before
        // they are in place.
        iad.loadAD();
    }

    /**
     * Requests GDT express native ads at full width with automatic height, picks one at random and
     * renders it, and adds it to the top container only after rendering succeeds.
     */
    private void LoadGDTNativeAdTop()
    {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD adManager = new NativeExpressAD(this, adSize, "YOUR_GDT_NATIVE_POS_ID",
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        if (adList != null) {
                            if (adList.size() > 0) {
                                // The old view is destroyed before it is replaced, so a repeated
                                // load does not keep it alive.
                                if (mNativeExpressADViewTop != null) {
                                    mNativeExpressADViewTop.destroy();
                                }
                                // The index is uniform over the batch: for a list of 3, nextInt(3)
                                // yields 0, 1 or 2, and for a single ad, nextInt(1) always yields
                                // 0.
                                Random rand = new Random();
                                int i = rand.nextInt(adList.size());
                                mNativeExpressADViewTop = adList.get(i);
                                mNativeExpressADViewTop.render();
                            }
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView ad) {
                        // Clearing first keeps at most one express view in the container across
                        // renders.
                        if (mGDTNativeContainerTop != null) {
                            mGDTNativeContainerTop.removeAllViews();
                            if (mNativeExpressADViewTop != null) {
                                mGDTNativeContainerTop.addView(mNativeExpressADViewTop);
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView ad) {
                    }

                    @Override
                    public void onADExposure(NativeExpressADView ad) {
                    }

                    @Override
                    public void onADClicked(NativeExpressADView ad) {
                    }

                    @Override
                    public void onADClosed(NativeExpressADView ad) {
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView ad) {
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        Log.e(TAG, "onNoAD，error code: " + error.getErrorCode() + "，error msg: " + error.getErrorMsg());
                    }
                });

        adManager.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)// WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());

        // Asks for one ad per load.
        adManager.loadAD(1);
    }

    /**
     * Unregisters the receiver registered in onCreate, which would otherwise leak the activity;
     * System.gc only requests a collection.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(mMyReceiver);
        System.gc();
    }

    /**
     * Loads a KsAdSDK interstitial for the scene built from posId and shows the first ad in the
     * returned list with a default play configuration; errors are only logged.
     */
    private void ShowKSInsertAD()
    {
        long posId = 0L;
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "onNoAD, error code: " + i + "error msg: " + s);
            }

            @Override
            public void onRequestResult(int i) {
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                if (list != null && list.size() > 0) {
                    KsInterstitialAd ksInterstitialAd = list.get(0);
                    KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig
                            .Builder()
                            .build();
                    ksInterstitialAd.showInterstitialAd(ToBeMemberActivity.this, videoPlayConfig);
                }
            }
        });
    }

    /**
     * Loads Honor picture-text express ads for the slot and shows the first one in the Honor
     * container; both the tip label and the dislike menu clear it.
     */
    private void LoadHonorNativeAd()
    {
        String adId = "YOUR_HONOR_SLOT_ID";

        AdSlot adSlot = new AdSlot.Builder().setSlotId(adId).build();

        PictureTextAdLoad pictureTextAdLoad = new PictureTextAdLoad.Builder().setPictureTextAdLoadListener(new PictureTextAdLoadListener() {
            @Override
            public void onAdLoaded(List<PictureTextExpressAd> ads) {
                // Hook this callback after the ad data has been loaded
                Log.i(TAG, "onAdLoaded, ad load success");
                if (ads != null && ads.size() > 0) {

                    // Only the first ad of the list is used; any others are dropped.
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

                    // Looked up before the listeners are set, so both the dislike handler and the
                    // tip click can hide it.
                    TextView honor_tips_tv = (TextView) findViewById(R.id.ad_honor_tips);
                    mHonorPictureTextExpressAd.setDislikeClickListener(new DislikeItemClickListener() {
                        @Override
                        public void onFeedItemClick(int position, DislikeInfo dislikeInfo, View view) {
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

                    if (mHonorNativeContainer != null) {
                        mHonorNativeContainer.removeAllViews();
                        // The SDK supplies the ready view through getExpressAdView, and the tip
                        // label becomes visible only after that view is added.
                        mHonorNativeContainer.addView(mHonorPictureTextExpressAd.getExpressAdView());
                        honor_tips_tv.setVisibility(View.VISIBLE);
                        honor_tips_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mHonorNativeContainer.removeAllViews();
                                honor_tips_tv.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                // Ad loading failed
                Log.e(TAG, "onFailed: code: " + code + ", errorMsg: " + errorMsg);
            }
        }).setAdSlot(adSlot).build();

        pictureTextAdLoad.loadAd();
    }
}
