/*
 * Screen that collects a name, an ID card number and a phone number, takes a payment through
 * Alipay or the WX_Pay helper, and then asks AuthService whether the three values match, showing
 * the reply in a text view. The check button only validates input and toggles a pay chooser popup.
 * Each pay path runs the server check on a worker thread, stores the parsed reply in mResultJson
 * and posts an arg1 code to MyHandler, which updates the UI on the main thread. Alipay results
 * come back from a blocking PayTask call. WX_Pay results are handled by MyReceiver, which is
 * registered in onCreate and unregistered in onDestroy. Failed or cancelled payments may trigger
 * interstitial ads, and several loaders fill native ad containers and their tip labels.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.annotation.SuppressLint;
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

//手机号三要素
public class PhoneThreeElementsActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "PhoneThreeElements";
    private ImageView mBackImageView = null;
    private EditText mInputNameEditText = null;
    private EditText mInputIdCardNumberEditText = null;
    private EditText mInputPhoneEditText = null;
    private Button mCheckButton = null;
    private Dialog mLoadProgressDialog = null;
    private TextView mResultTextView = null;
    /**
     * Parsed server reply, shared between threads. A worker thread writes it and the handler reads
     * it for code 1001. It stays null when the call returns nothing or the reply is not valid
     * JSON.
     */
    private JSONObject mResultJson = null;
    /**
     * Created in initData. Worker threads post arg1 codes here so that all view changes happen on
     * the main thread.
     */
    private MyHandler mMyHandler = null;
    /**
     * Anchor view passed to showAsDropDown when the pay chooser is opened.
     */
    private View mParentView = null;
    /**
     * Pay chooser with three rows: the WX_Pay path, Alipay and cancel. Each row routes back
     * through onClick, which dismisses the chooser.
     */
    private PopupWindow mPayPopWindow = null;
    private RelativeLayout mWxLayout = null;
    private RelativeLayout mAliLayout = null;
    private RelativeLayout mCancelPayLayout = null;
    /**
     * Each ad container below is filled by its matching loader. Every loader removes all views
     * before adding, so a container shows at most one ad.
     */
    private FrameLayout mKSBannerContainer = null;
    private RelativeLayout mGDTNativeContainer = null;
    /**
     * Kept so that the next GDT load and onDestroy can destroy the previously chosen express view.
     */
    private NativeExpressADView mNativeExpressADView = null;
    private PictureTextExpressAd mHonorPictureTextExpressAd = null;
    private FrameLayout mKSNativeContainer = null;
    private RelativeLayout mHWNativeContainer = null;
    private FrameLayout mHonorNativeContainer = null;
    /**
     * Inner class instance, so its callbacks can reach the form fields and the handler of this
     * activity.
     */
    private MyReceiver mMyReceiver = new MyReceiver();
    private IntentFilter mIntentFilter = new IntentFilter();
    /**
     * Replaced by a new GDT interstitial on every InterstitialAd call. Its own listener reads it
     * back to show or close the ad.
     */
    UnifiedInterstitialAD iad;
    private com.huawei.hms.ads.InterstitialAd mHWInterstitialAd;
    /**
     * Holds the last loaded HW native ad so that the next load can destroy it before replacing it.
     */
    private NativeAd globalNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action is added to the filter before registering so that MyReceiver matches the
        // pay-result broadcast. onReceive checks the same string again.
        mIntentFilter.addAction("com.ixvevik.ai.idcardrecognition.weixinpay");//添加一个接收动作
        // Paired with unregisterReceiver in onDestroy. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay balanced.
        registerReceiver(mMyReceiver, mIntentFilter);//注册广播接收器
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_phone_three_elements_check);
        // initView must run before initData and the ad loaders, because they use the views and
        // containers it looks up.
        initView();
        initData();
        LoadHWNativeAd();
        // Only members (status 1) get the GDT native ad. The payment failure paths test for status
        // 0 before showing the HW interstitial.
        if (1 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {
            LoadGDTNativeAd();
        }
    }

    /**
     * Looks up the form fields and ad containers, and builds the pay chooser popup from its own
     * layout.
     */
    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mInputNameEditText = findViewById(R.id.name_EditText);
        mInputIdCardNumberEditText = findViewById(R.id.id_card_number_EditText);
        mInputPhoneEditText = findViewById(R.id.phone_EditText);
        mCheckButton = findViewById(R.id.check_button);
        mCheckButton.setOnClickListener(this);
        mResultTextView = findViewById(R.id.check_result_tv);

        //获取引用的popwindow的布局
        mParentView = LayoutInflater.from(this).inflate(R.layout.activity_phone_three_elements_check, null, false);
        // The popup content is a separately inflated layout. Its rows must be found on
        // popupWindow, because findViewById on the activity does not search the popup hierarchy.
        View popupWindow = LayoutInflater.from(this).inflate(R.layout.select_aliwx_layout, null, false);
        // Fills the screen and allows outside touches. In onClick the chooser is dismissed after
        // any of its three rows is chosen.
        mPayPopWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPayPopWindow.setOutsideTouchable(true);
        mWxLayout = popupWindow.findViewById(R.id.wxpay_layout);
        mWxLayout.setOnClickListener(this);
        mAliLayout = popupWindow.findViewById(R.id.alipay_layout);
        mAliLayout.setOnClickListener(this);
        mCancelPayLayout = popupWindow.findViewById(R.id.cancel_pay_layout);
        mCancelPayLayout.setOnClickListener(this);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
        mGDTNativeContainer = findViewById(R.id.gdt_native_container);
        mKSNativeContainer = findViewById(R.id.ks_native_container);
        mHWNativeContainer = findViewById(R.id.hw_native_container_top);
        mHonorNativeContainer = findViewById(R.id.honor_native_container_top);
    }

    private void initData() {
        // A Handler built with no Looper binds to the current thread, here the main thread, so its
        // messages run there.
        mMyHandler = new MyHandler();
        // The loading dialog that codes 1000 to 1003 show and dismiss. It must exist before any
        // pay path posts a message.
        mLoadProgressDialog = LoadProgress.createDialog(this, getString(R.string.harding_loading));
    }

    @Override
    public void onClick(View v) {
        // Handles both the activity views and the popup rows, since initView sets this listener on
        // all of them.
        int id = v.getId();
        if (id == R.id.go_back_imageView) {
            PhoneThreeElementsActivity.this.finish();
        } else if (id == R.id.check_button) {
            // The result is reset to dashes before validation, so a rejected form also clears the
            // previous result.
            mResultTextView.setText("------");
            ThreeElementsCheck();
        } else if (id == R.id.wxpay_layout) {
            // Payment starts before the chooser closes. Dismissing it only hides the rows and does
            // not affect the pay flow already started.
            gotoWxPay();
            if (null != mPayPopWindow && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        } else if (id == R.id.alipay_layout) {
            gotoAliPay();
            if (null != mPayPopWindow && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        } else if (id == R.id.cancel_pay_layout) {
            if (null != mPayPopWindow && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        }
    }

    /**
     * Validates the three inputs and then toggles the pay chooser. The identity check itself runs
     * only after a payment. Only lengths are tested, not content, so any 18 characters pass the ID
     * test, while "1380013800" (10 characters) fails the phone test. Each failure shows one toast
     * and stops at the first bad field, checked in the order name, ID card, phone.
     */
    private void ThreeElementsCheck() {
        String name = mInputNameEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(PhoneThreeElementsActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String idcard = mInputIdCardNumberEditText.getText().toString();
        if (TextUtils.isEmpty(idcard)) {
            Toast.makeText(PhoneThreeElementsActivity.this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The ID card number must be exactly 18 characters; 17 or 19 are both rejected.
        if (idcard.length() != 18) {
            Toast.makeText(PhoneThreeElementsActivity.this, "身份证号码位数不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        String phonenumber = mInputPhoneEditText.getText().toString();
        if (TextUtils.isEmpty(phonenumber)) {
            Toast.makeText(PhoneThreeElementsActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phonenumber.length() != 11) {
            Toast.makeText(PhoneThreeElementsActivity.this, "手机号码位数不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // A second tap while the chooser is open closes it instead of opening it again.
        if (null != mPayPopWindow && mPayPopWindow.isShowing()) {
            mPayPopWindow.setFocusable(false);
            mPayPopWindow.dismiss();
        } else {
            // Drops the chooser below mParentView, shifted down by 40 pixels.
            mPayPopWindow.showAsDropDown(mParentView, 0, 40);//设置显示位置
        }
    }

    /**
     * Pays with Alipay, then runs the server check. Code 1000 shows the loading dialog first. The
     * signed order is built on the calling thread, and the blocking payV2 call runs on a new
     * thread. Status "9000" leads to the check and code 1001. Every other status posts 1002, which
     * dismisses the dialog and reports failure.
     */
    private void gotoAliPay() {
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);
        // The same flag goes to both the order builder and getSign, so both calls use one setting.
        boolean rsa2 = true;
        Map<String, String> params = OrderInfoUtil2_0.buildOrderThreeElementsCheck("YOUR_ALIPAY_APP_ID", rsa2);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String sign = OrderInfoUtil2_0.getSign(params, GlobalInfo.getAlipayKey(this), rsa2);
        // The encoded parameters and the signature are joined with "&" into the single string
        // passed to payV2.
        final String orderInfo = orderParam + "&" + sign;//完整的符合支付宝参数规范的订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PhoneThreeElementsActivity.this);
                // payV2 blocks until the payment UI returns, which is why it runs off the main
                // thread. The true argument asks the SDK to show its own loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                final String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支持的公钥做验签
                // Only this exact status string leads to the identity check. Any other value,
                // including null, goes to the failure branch.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The trade number stays empty if the result is empty, is not JSON or
                            // has no response object. The check is still sent, with an empty trade
                            // number.
                            String alipaytradeno = "";
                            if (!TextUtils.isEmpty(resultInfo)) {
                                try {
                                    JSONObject mOrderInfoJson = new JSONObject(resultInfo);
                                    JSONObject mAppPayResponseJson = mOrderInfoJson.optJSONObject("alipay_trade_app_pay_response");
                                    if (null != mAppPayResponseJson) {
                                        alipaytradeno = mAppPayResponseJson.optString("trade_no", "");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Sends the form values as they are at this moment, together with the
                            // literal "ZFB" and the trade number read above.
                            String resultcheck = AuthService.checkMobThreeys(mInputPhoneEditText.getText().toString(), mInputIdCardNumberEditText.getText().toString(),
                                    mInputNameEditText.getText().toString(), "ZFB", alipaytradeno);
                            // Cleared first so that a failed call or an unparsable reply leaves
                            // null, which the 1001 handler reports as "no result" instead of
                            // showing an earlier reply.
                            mResultJson = null;
                            if (!TextUtils.isEmpty(resultcheck)) {
                                try {
                                    mResultJson = new JSONObject(resultcheck);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Posted only after mResultJson is set, so the handler on the main
                            // thread reads the finished value.
                            Message message = new Message();
                            message.arg1 = 1001;
                            mMyHandler.sendMessage(message);
                        }
                    });
                    thread.start();
                } else {
                    Log.i(TAG, "支付失败");
                    Message message = new Message();
                    // Code 1002 dismisses the dialog, shows the failure text and may start
                    // interstitial ads.
                    message.arg1 = 1002;
                    mMyHandler.sendMessage(message);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Nothing is returned here. For this path, the identity check runs in MyReceiver when the
     * weixinpay broadcast reports errCode 0.
     */
    private void gotoWxPay() {
        WX_Pay wxPay = new WX_Pay(this);
        wxPay.gotoThreeElementsPayIdAndPay();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads KS feed ads into the banner container. Two are requested, but only the first is used.
     * Video is muted and does not autoplay on mobile data. The tips label appears when the ad is
     * shown and hides when the ad is disliked, which also empties the container.
     */
    private void LoadKSBannerAd() {
        KsScene scene = new KsScene.Builder(0L).adNum(2).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i + "-" + s);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // A null or empty list is only logged, and the container keeps whatever it held.
                if (null != list && !list.isEmpty()) {
                    final KsFeedAd ksFeedAd = list.get(0);
                    KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .dataFlowAutoStart(false)
                            .build();
                    ksFeedAd.setVideoPlayConfig(videoPlayConfig);
                    ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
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
                    View feedView = ksFeedAd.getFeedView(PhoneThreeElementsActivity.this);
                    // addView throws IllegalStateException for a view that already has a parent,
                    // so such a view is skipped. Old content is removed first, so only one ad
                    // shows.
                    if (feedView != null && feedView.getParent() == null) {
                        mKSBannerContainer.removeAllViews();
                        mKSBannerContainer.addView(feedView);
                    }
                } else {
                    Log.e(TAG, "广告数据为空");
                }
            }
        });
    }

    /**
     * Requests two GDT express ads, picks one at random and renders it. The view is added to the
     * container only when rendering succeeds. The chosen view is kept in mNativeExpressADView so
     * that the next load and onDestroy can destroy it.
     */
    private void LoadGDTNativeAd() {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this,
                new com.qq.e.ads.nativ.ADSize(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT),
                "YOUR_GDT_NATIVE_POS_ID",
                new NativeExpressAD.NativeExpressADListener() {
                    // 请勿在回调中修改 mNativeExpressADView 的布局参数， 否则会导致模板渲染失败
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        if (null != list && list.size() > 0) {
                            // Each reload destroys the previous view before the reference is
                            // replaced.
                            if (null != mNativeExpressADView) {
                                mNativeExpressADView.destroy();
                            }
                            //获取随机索引数据
                            int index = new Random().nextInt(list.size());
                            // nextInt(size) returns 0 to size-1, so with two ads the index is 0 or
                            // 1.
                            mNativeExpressADView = list.get(index);
                            // Rendering completes in a callback; the view is attached only in
                            // onRenderSuccess.
                            mNativeExpressADView.render();
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        if (null != mGDTNativeContainer) {
                            mGDTNativeContainer.removeAllViews();
                            if (null != mNativeExpressADView) {
                                // Adds the stored view, not the callback argument, and then shows
                                // the ad tip label.
                                mGDTNativeContainer.addView(mNativeExpressADView);
                                findViewById(R.id.ad_banner_tips2).setVisibility(View.VISIBLE);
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
                        // Closing the ad hides only the tip label. The view stays in the container
                        // until the next render or onDestroy.
                        findViewById(R.id.ad_banner_tips2).setVisibility(View.GONE);
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Log.e(TAG, String.format("onNoAD，error code: %s，error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
                    }
                });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build()
        );
        // Asks for up to two ads; the random pick above chooses among those delivered.
        nativeExpressAD.loadAD(2);
    }

    /**
     * Works like LoadKSBannerAd, but fills the KS native container and toggles ad_banner_tips3
     * instead.
     */
    private void LoadKSNativeAd() {
        KsScene scene = new KsScene.Builder(0L).adNum(2).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i + "-" + s);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (null != list && !list.isEmpty()) {
                    final KsFeedAd ksFeedAd = list.get(0);
                    KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .dataFlowAutoStart(false)
                            .build();
                    ksFeedAd.setVideoPlayConfig(videoPlayConfig);
                    ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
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
                    View feedView = ksFeedAd.getFeedView(PhoneThreeElementsActivity.this);
                    if (feedView != null && feedView.getParent() == null) {
                        mKSNativeContainer.removeAllViews();
                        mKSNativeContainer.addView(feedView);
                    }
                } else {
                    Log.e(TAG, "广告数据为空");
                }
            }
        });
    }

    /**
     * Creates a new GDT interstitial on each call, replacing iad, and shows it as soon as it is
     * received and still valid. A click closes it at once. It is called on failed or cancelled
     * payments when Tools.isShowAd() is true, and as the fallback when the HW interstitial fails
     * to load.
     */
    private void InterstitialAd() {
        iad = new UnifiedInterstitialAD(this, "YOUR_GDT_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Shows the ad only if the field still holds an ad that reports itself valid.
                if (iad != null && iad.isValid()) {
                    iad.show();
                }
            }

            @Override
            public void onVideoCached() {
                // 视频素材加载完成，可在此回调后进行视频广告展示
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, String.format("onNoAD, error code: %s" + "error msg: %s", adError.getErrorCode(),
                        adError.getErrorMsg()));
            }

            @Override
            public void onADOpened() {
                // 插屏广告打开时回调此方法
            }

            @Override
            public void onADExposure() {
                // 插屏广告曝光回调
            }

            @Override
            public void onADClicked() {
                // 广告被点击后会回调此方法
                if (iad != null) {
                    // The interstitial is closed right after a click.
                    iad.close();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // 插屏广告被关闭时回调此方法
            }

            @Override
            public void onRenderSuccess() {
                // 渲染成功，可以在此回调后进行广告展示
            }

            @Override
            public void onRenderFail() {
                // 渲染失败，不进行广告展示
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
        // Loading starts only after both listeners are attached, so no callback is missed.
        iad.loadAD();
    }

    /**
     * Loads one KS interstitial with default play settings and shows the first result over this
     * activity. Errors are only logged, and an empty list shows nothing.
     */
    private void ShowKSInsertAD() {
        KsScene scene = new KsScene.Builder(0L).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onRequestResult(int i) {
            }

            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "onNoAD, error code: " + i + "error msg: " + s);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                if (list != null && list.size() > 0) {
                    KsInterstitialAd interstitialAd = list.get(0);
                    KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                            .build();
                    interstitialAd.showInterstitialAd(PhoneThreeElementsActivity.this, videoPlayConfig);//PhoneThreeElementsActivity为当前页面的activity
                }
            }
        });
    }

    /**
     * 加载插屏广告
     */
    private void InsertAdHWAd() {
        // Builds a new HW interstitial on each call and shows it from onAdLoaded. If loading
        // fails, it falls back to the GDT interstitial. Only reached for HUAWEI or HONOR brands
        // whose member status is 0.
        mHWInterstitialAd = new InterstitialAd(this);
        mHWInterstitialAd.setAdId("YOUR_HW_INTERSTITIAL_AD_ID");
        //通过AdParam类构建一个AdParam对象来加载广告
        AdParam adParam = new AdParam.Builder().build();
        mHWInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // 判断广告是否可展示。
                if (mHWInterstitialAd != null && mHWInterstitialAd.isLoaded()) {
                    // Shown with this activity as host, and only once the SDK reports the ad as
                    // loaded.
                    mHWInterstitialAd.show(PhoneThreeElementsActivity.this);
                } else {
                    Log.e(TAG, "Ad did not load");
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                // 加载广告失败时的处理。
                Log.e(TAG, "Ad onAdFailed," + errorCode);
                // A failed HW load tries the GDT interstitial, so the user may still see one ad.
                InterstitialAd();
            }

            @Override
            public void onAdOpened() {
                // 在打开广告组件时调用，例如该组件代替当前界面覆盖了屏幕，或者打开浏览器。
            }

            @Override
            public void onAdClicked() {
                // 在广告被点击时调用。
            }

            @Override
            public void onAdLeave() {
                // 当广告跳转离开当前应用程序时调用，例如跳转应用商店。
            }

            @Override
            public void onAdClosed() {
                // 当用户关闭广告组件后调用。
            }
        });
        // 加载广告。
        mHWInterstitialAd.loadAd(adParam);
    }

    /**
     * Loads one HW native ad at startup into the top HW container. Each loaded ad destroys and
     * replaces the previous one held in globalNativeAd. Tools.createNativeView builds the view; if
     * it returns null, nothing is shown. Both the dislike callback and a tap on the tips label
     * remove the ad.
     */
    private void LoadHWNativeAd() {
        AdParam adParam = new AdParam.Builder().build();
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, "YOUR_HW_NATIVE_AD_ID");
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                //destroy old nativeAd and update
                if (null != globalNativeAd) {
                    globalNativeAd.destroy();
                }
                globalNativeAd = ad;
                // The ad view is built against mHWNativeContainer. The dislike listener and the
                // container update below run only when a view comes back.
                View nativeView = Tools.createNativeView(ad, mHWNativeContainer);
                if (nativeView != null) {
                    globalNativeAd.setDislikeAdListener(new DislikeAdListener() {
                        @Override
                        public void onAdDisliked() {
                            if (null != mHWNativeContainer) {
                                mHWNativeContainer.removeAllViews();
                            }
                        }
                    });
                    if (null != mHWNativeContainer) {
                        mHWNativeContainer.removeAllViews();
                        mHWNativeContainer.addView(nativeView);
                        // The tips label doubles as a close button: a tap removes the ad and hides
                        // the label.
                        TextView hw_tips_tv = findViewById(R.id.ad_hw_tips);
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
        });
        // Load failures are only logged; the container stays as it was.
        builder.setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                // 加载广告失败时的处理。
                Log.e(TAG, "onAdFailed:" + errorCode);
            }
        });
        //构造VideoConfiguration对象，配置视频的静音。
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();
        // 构造NativeAdConfiguration对象，设置相关属性。
        NativeAdConfiguration nativeAdConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();
        // The options built above apply to every ad this loader returns.
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(nativeAdConfiguration).build();
        // 加载广告。
        nativeAdLoader.loadAd(adParam);
    }

    /**
     * Loads Honor picture-text ads and shows the first one in the Honor container with its tips
     * label. Choosing a dislike item or tapping the label both remove the ad. The ad listener only
     * logs.
     */
    private void LoadHonorNativeAd() {
        String slotId = "YOUR_HONOR_SLOT_ID";
        AdSlot mAdSlot = new AdSlot.Builder()
                .setSlotId(slotId)
                .build();
        new PictureTextAdLoad.Builder()
                .setPictureTextAdLoadListener(new PictureTextAdLoadListener() {
                    @Override
                    public void onAdLoaded(List<PictureTextExpressAd> ads) {
                        Log.i(TAG, "onAdLoaded, ad load success");
                        if (null != ads && ads.size() > 0) {
                            mHonorPictureTextExpressAd = ads.get(0);

                            //设置监听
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
                            // Looked up once and captured by both the dislike listener and the
                            // label click handler below.
                            TextView honor_tips_tv = findViewById(R.id.ad_honor_tips);
                            mHonorPictureTextExpressAd.setDislikeClickListener(new DislikeItemClickListener() {

                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onFeedItemClick(int i, DislikeInfo dislikeInfo, View view) {
                                    mHonorNativeContainer.removeAllViews();
                                    honor_tips_tv.setVisibility(View.GONE);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            if (null != mHonorNativeContainer) {
                                mHonorNativeContainer.removeAllViews();
                                // The container is cleared first, so repeated loads never stack
                                // ads.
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
                    public void onFailed(String errorCode, String errorMsg) {
                        Log.e(TAG, "onFailed: code: " + errorCode + ", errorMsg: " + errorMsg);
                    }
                })
                .setAdSlot(mAdSlot)
                .build().loadAd();
    }


    /**
     * Clears the ad containers, destroys the GDT express view and unregisters the receiver that
     * onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mGDTNativeContainer) {
            mGDTNativeContainer.removeAllViews();
        }
        if (null != mNativeExpressADView) {
            mNativeExpressADView.destroy();
        }
        if (null != mKSBannerContainer) {
            mKSBannerContainer.removeAllViews();
        }
        if (null != mKSNativeContainer) {
            mKSNativeContainer.removeAllViews();
        }
        // Must match the registerReceiver call in onCreate.
        unregisterReceiver(mMyReceiver);//销毁时注销接收器
        System.gc();
    }

    /**
     * Runs on the main thread and dispatches on arg1. Code 1000 shows the loading dialog. Code
     * 1001 dismisses it and renders mResultJson. Code 1002 dismisses it, reports a failed payment
     * and may start interstitial ads. Code 1003 only dismisses it. Worker threads post here
     * instead of touching views.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000:
                    if (null != mLoadProgressDialog) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1001:
                    if (null != mLoadProgressDialog && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    if (null != mResultJson) {
                        // Missing keys read as empty strings, so a reply without "code" goes to
                        // the else branch and shows its message, which may be empty.
                        String code = mResultJson.optString("code", "");
                        String message = mResultJson.optString("message", "");
                        // Only the string "0" counts as a completed check. A reply with code "0"
                        // but no result object shows the "no data" text.
                        if ("0".equals(code)) {
                            JSONObject resultJson = mResultJson.optJSONObject("result");
                            if (null != resultJson) {
                                String res = resultJson.optString("res", "");
                                String description = resultJson.optString("description", "");
                                String sex = resultJson.optString("sex", "");
                                String address = resultJson.optString("address", "");
                                // Fields are joined with "_". For example, res "A", description
                                // "B", an empty sex and address "C" give "A_B__C".
                                mResultTextView.setText(res + "_" + description + "_" + sex + "_" + address);
                                mResultTextView.setTextColor(getResources().getColor(R.color.color_match_green));
                            } else {
                                mResultTextView.setText("查询无数据返回，请截图并联系客服！");
                                mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                            }
                        } else {
                            mResultTextView.setText(message);
                            mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                        }
                    } else {
                        mResultTextView.setText("查询无结果返回，请截图并联系客服！");
                        mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                    }
                    break;
                case 1002:
                    if (null != mLoadProgressDialog && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    Toast.makeText(PhoneThreeElementsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    mResultTextView.setText("用户支付失败！");
                    mResultTextView.setTextColor(getResources().getColor(R.color.color_black));
                    // The GDT interstitial depends only on Tools.isShowAd(); the HW interstitial
                    // below also depends on brand and membership.
                    if (Tools.isShowAd()) {
                        InterstitialAd();
                    }
                    // The brand is uppercased before matching, so "Huawei" becomes "HUAWEI" and
                    // matches. Non-members on those brands also get the HW interstitial.
                    String brand = SystemUtil.getDeviceBrand();
                    brand = brand.toUpperCase();
                    if (brand.contains("HUAWEI") || brand.contains("HONOR")) {
                        if (0 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {
                            InsertAdHWAd();
                        }
                    }
                    break;
                case 1003:
                    // Only closes the loading dialog and leaves the result text unchanged.
                    if (null != mLoadProgressDialog && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Handles the pay-result broadcast for the WX_Pay path. errCode defaults to -1 when the extra
     * is missing. Value 0 marks the user as a member and runs the check on a worker thread. Value
     * -2 is shown as a cancellation, and any other value, including the -1 default, as a failure.
     * Both non-zero branches start the same interstitial ads as handler code 1002.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixvevik.ai.idcardrecognition.weixinpay".equals(intent.getAction())) {//判断是否是自定义广播
                int errCode = intent.getIntExtra("errCode", -1);
                if (errCode == 0) {
                    Toast.makeText(PhoneThreeElementsActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                    // Member status is set to 1 before the check runs, so it changes even if the
                    // check fails. With status 1, the HW interstitial is skipped and the GDT
                    // native ad loads on the next onCreate.
                    GlobalInfo.setMemberStatus(MyApplication.getContext(), 1);//更新会员状态
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted from the worker thread, but the handler shows the dialog on
                            // the main thread before the blocking check.
                            Message message = new Message();
                            message.arg1 = 1000;
                            mMyHandler.sendMessage(message);
                            // Passes the literal "WX" as both the payment tag and the reference,
                            // where the Alipay path passes "ZFB" and a trade number.
                            String result = AuthService.checkMobThreeys(mInputPhoneEditText.getText().toString(), mInputIdCardNumberEditText.getText().toString(),
                                    mInputNameEditText.getText().toString(), "WX", "WX");
                            // Cleared first so that an empty or unparsable reply leaves null,
                            // which code 1001 reports as "no result".
                            mResultJson = null;
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    mResultJson = new JSONObject(result);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Posted after mResultJson is set, so the handler renders this reply.
                            Message message1 = new Message();
                            message1.arg1 = 1001;
                            mMyHandler.sendMessage(message1);
                        }
                    });
                    thread.start();
                } else if (errCode == -2) {
                    // A cancellation only shows a toast. The result text keeps the dashes set when
                    // the check button was pressed.
                    Toast.makeText(PhoneThreeElementsActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                    if (Tools.isShowAd()) {
                        InterstitialAd();
                    }
                    String brand = SystemUtil.getDeviceBrand();
                    brand = brand.toUpperCase();
                    if (brand.contains("HUAWEI") || brand.contains("HONOR")) {
                        if (0 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {
                            InsertAdHWAd();
                        }
                    }
                } else {
                    // Any other errCode, including the -1 default for a missing extra, is treated
                    // as a failed payment.
                    Toast.makeText(PhoneThreeElementsActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                    if (Tools.isShowAd()) {
                        InterstitialAd();
                    }
                    String brand = SystemUtil.getDeviceBrand();
                    brand = brand.toUpperCase();
                    if (brand.contains("HUAWEI") || brand.contains("HONOR")) {
                        if (0 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {
                            InsertAdHWAd();
                        }
                    }
                }
            }
        }
    }
}
