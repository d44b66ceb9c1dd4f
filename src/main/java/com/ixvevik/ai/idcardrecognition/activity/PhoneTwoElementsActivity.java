/*
 * Runs a paid check that a name and an 11-character phone number belong together. Input is
 * validated first, then a popup offers WeChat Pay or Alipay, and only after a successful payment
 * is AuthService.checkMobTwoys called on a background thread. Both payment paths end in MyHandler
 * on the main thread: background work stores the parsed reply in mResultJson and then posts code
 * 1001 to render it, while Alipay failure posts 1002. The WeChat outcome arrives as a broadcast
 * caught by MyReceiver, which is registered in onCreate and unregistered in onDestroy. Around this
 * flow, several ad SDKs fill native containers or show interstitials, gated on member status,
 * Tools.isShowAd and the device brand.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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

/**
 *    手机号二要素验证
 */

public class PhoneTwoElementsActivity extends Activity implements OnClickListener {

    /**
     * Log tag shared by every log call here, including those made inside SDK callbacks.
     */
    private static final String TAG = "PhoneTwoElements";
    private ImageView mBackImageView = null;
    private EditText mInputNameEditText = null;
    private EditText mInputPhoneEditText = null;
    private Button mCheckButton = null;
    /**
     * Created once in initData and reused for every check: handler code 1000 shows it, and codes
     * 1001, 1002 and 1003 dismiss it if it is showing.
     */
    private Dialog mLoadProgressDialog = null;
    private TextView mResultTextView = null;

    /**
     * Built in initData on the main thread with no explicit Looper, so it binds to the main
     * looper. Every handleMessage therefore runs where views may be touched, even when the message
     * was posted from a background thread.
     */
    private MyHandler mMyHandler = null;

    /**
     * Parsed reply of the latest verification. It is written on a background thread and read in
     * MyHandler case 1001; posting the message after the write orders the write before the read.
     * Null means there was no reply or it was not valid JSON.
     */
    private JSONObject mResultJson = null;
    /**
     * Anchor passed to showAsDropDown when the payment popup opens; it is a separate inflation of
     * the activity layout, not the content view set in onCreate.
     */
    private View mParentView = null;

    /**
     * Full-screen popup holding the WeChat, Alipay and cancel rows. TwoElementsCheck opens it, and
     * each of the three rows dismisses it.
     */
    private PopupWindow mPayPopWindow = null;

    private RelativeLayout mWxLayout = null;
    private RelativeLayout mAliLayout = null;
    private RelativeLayout mCancelPayLayout = null;

    private FrameLayout mKSBannerContainer = null;

    //广点通原生广告位
    private RelativeLayout mGDTNativeContainer = null;
    /**
     * The express ad view currently held. A newer load destroys it before replacing it, and
     * onDestroy destroys the last one.
     */
    private NativeExpressADView mNativeExpressADView = null;

    //快手原生广告位
    private FrameLayout mKSNativeContainer = null;

    //华为原生广告
    private RelativeLayout mHWNativeContainer = null;

    //荣耀原生广告位
    private FrameLayout mHonorNativeContainer = null;

    //当前展示的华为原生广告
    private NativeAd globalNativeAd = null;

    /**
     * Listens for the WeChat payment result broadcast; each registration in onCreate is matched by
     * the unregister in onDestroy.
     */
    private MyReceiver mMyReceiver = new MyReceiver();
    /**
     * Holds only the single WeChat result action added in onCreate.
     */
    private IntentFilter mIntentFilter = new IntentFilter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before any view exists, so the WeChat result can be delivered
        // for the whole life of the activity.
        super.onCreate(savedInstanceState);
        //微信支付标记
        mIntentFilter.addAction("com.ixvevik.ai.idcardrecognition.weixinpay");
        //注册广播
        registerReceiver(mMyReceiver, mIntentFilter);
        // A window feature must be requested before setContentView; Android rejects the request
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_two_elements_check);

        // Views and the popup must exist, and initData must have built the handler and dialog,
        // before any ad callback or payment message can touch them.
        initView();
        initData();

        // 加载华为原生广告
        LoadHWNativeAd();

        // The GDT native ad loads only when member status equals 1, while the HMS native ad above
        // loads in every case.
        if(1 == GlobalInfo.getMemberStatus(MyApplication.getContext())){
            // 加载广点通
            LoadGDTNativeAd();
        }
    }

    /**
     * Binds the on-screen views and makes this activity the click listener for the back icon, the
     * check button and the three popup rows. The popup rows are looked up through the popup's own
     * inflated view because they are not part of the activity layout.
     */
    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mInputNameEditText = (EditText) findViewById(R.id.name_EditText);
        mInputPhoneEditText = (EditText) findViewById(R.id.phone_EditText);

        mCheckButton = (Button) findViewById(R.id.check_button);
        mCheckButton.setOnClickListener(this);

        mResultTextView = (TextView) findViewById(R.id.check_result_tv);


        // Inflated with a null parent, so this copy is never attached to the window; it serves
        // only as the popup anchor.
        mParentView = LayoutInflater.from(this).inflate(R.layout.activity_phone_two_elements_check, null, false);

        View view = LayoutInflater.from(this).inflate(R.layout.select_aliwx_layout, null, false);
        // MATCH_PARENT in both directions makes the popup cover the screen; setOutsideTouchable
        // lets touches outside it dismiss it.
        mPayPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPayPopWindow.setOutsideTouchable(true);
        mWxLayout = (RelativeLayout) view.findViewById(R.id.wxpay_layout);
        mWxLayout.setOnClickListener(this);
        mAliLayout = (RelativeLayout) view.findViewById(R.id.alipay_layout);
        mAliLayout.setOnClickListener(this);
        mCancelPayLayout = (RelativeLayout) view.findViewById(R.id.cancel_pay_layout);
        mCancelPayLayout.setOnClickListener(this);

        mKSBannerContainer = (FrameLayout) findViewById(R.id.ks_banner_container);

        mGDTNativeContainer = (RelativeLayout) findViewById(R.id.gdt_native_container);
        mKSNativeContainer = (FrameLayout) findViewById(R.id.ks_native_container);
        mHWNativeContainer = (RelativeLayout)findViewById(R.id.hw_native_container_top);
        mHonorNativeContainer = (FrameLayout) findViewById(R.id.honor_native_container_top);
    }

    /**
     * Creates the handler and the progress dialog that later payment and verification steps depend
     * on.
     */
    private void initData() {
        mMyHandler = new MyHandler();
        mLoadProgressDialog = LoadProgress.createDialog(this, getString(R.string.harding_loading));
    }

    /**
     * Dispatches on view id. Each popup row closes the popup only if it is currently showing, and
     * clears focusability before dismissing it.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.go_back_imageView) {
            finish();
        } else if (id == R.id.check_button) {
            // Blanks the previous verdict so an old result is not shown while a new payment is
            // pending.
            mResultTextView.setText("------");
            TwoElementsCheck();

        } else if (id == R.id.wxpay_layout) {//微信支付
            // The WeChat payment is started before the popup closes; its outcome reaches this
            // activity only later, through MyReceiver.
            gotoWxPay();
            //关闭PoPwindow
            if (mPayPopWindow != null && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        } else if (id == R.id.alipay_layout) {//支付宝支付
            //支付宝支付
            gotoAliPay();
            //关闭PoPwindow
            if (mPayPopWindow != null && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        } else if (id == R.id.cancel_pay_layout) {
            //关闭PoPwindow
            if (mPayPopWindow != null && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        }
    }

    /**
     * Validates the two inputs and, if they pass, toggles the payment popup; it never calls the
     * verification service itself. Length is the only phone-format check here: a 10-character
     * entry is rejected and any 11 characters pass.
     */
    private void TwoElementsCheck() {

        String name = mInputNameEditText.getText().toString();
        if(TextUtils.isEmpty(name)){
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = mInputPhoneEditText.getText().toString();
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }else if(phone.length() != 11){
            Toast.makeText(this, "手机号码位数不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // A second tap while the popup is visible closes it; otherwise the popup opens below
        // mParentView, offset 40 pixels down.
        if (mPayPopWindow != null && mPayPopWindow.isShowing()) {
            mPayPopWindow.setFocusable(false);
            mPayPopWindow.dismiss();
        } else {
            mPayPopWindow.showAsDropDown(mParentView, 0, 40);
        }
    }

    /**
     * Shows the progress dialog, builds and signs an order, then runs the payment and, on success,
     * the verification, each off the main thread. The handler receives 1000 first, then either
     * 1001 or 1002.
     */
    private void gotoAliPay() {
        // Runs on the main thread, because it is called from onClick, so the dialog appears before
        // the payment thread starts.
        Message msg = new Message();
        msg.arg1 = 1000;//正在启动支付宝弹出dialog
        mMyHandler.sendMessage(msg);

        // The order map is serialized, signed with the key from GlobalInfo, and the signature is
        // appended as the last field.
        Map<String, String> params = OrderInfoUtil2_0.buildOrderTwoElementsCheck("YOUR_ALIPAY_APP_ID", true);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String sign = OrderInfoUtil2_0.getSign(params, GlobalInfo.getAlipayKey(this), true);
        // Declared final so the anonymous Runnable below can capture it.
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The activity is passed so the SDK can present its payment UI. payV2 blocks until
                // the payment ends and returns the result as a map.
                PayTask alipay = new PayTask(PhoneTwoElementsActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // PayResult splits the map; only resultStatus decides between the success and
                // failure paths.
                final PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {

                    // A second background thread runs the verification, and posts 1001 when it
                    // finishes whether or not a reply was parsed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Stays empty when resultInfo is empty, is not JSON, or lacks the
                            // nested object or its trade_no field; the service then receives an
                            // empty trade number.
                            String tradeNo = "";

                            if(!TextUtils.isEmpty(resultInfo)){
                                try {
                                    // For example,
                                    // {"alipay_trade_app_pay_response":{"trade_no":"T1"}} yields
                                    // "T1".
                                    JSONObject json = new JSONObject(resultInfo).optJSONObject("alipay_trade_app_pay_response");
                                    if(null != json){
                                        tradeNo = json.optString("trade_no","");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Passes phone, name, the channel tag "ZFB" and the trade number; the
                            // returned string is parsed below.
                            String checkResultStr = AuthService.checkMobTwoys(mInputPhoneEditText.getText().toString(),
                                    mInputNameEditText.getText().toString(),
                                    "ZFB",
                                    tradeNo);
                            // Reset before parsing so that an empty or unparsable reply leaves
                            // null. Case 1001 then shows the no-result message instead of an older
                            // verdict.
                            mResultJson = null;

                            if(!TextUtils.isEmpty(checkResultStr)){
                                 try {
                                    mResultJson = new JSONObject(checkResultStr);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Posted only after mResultJson has been assigned, so the handler sees
                            // this run's reply.
                            Message msg2 = new Message();
                            msg2.arg1 = 1001;//后台校验完毕
                            mMyHandler.sendMessage(msg2);
                        }
                    }).start();

                } else {
                    // Any status other than "9000", including a user cancel, takes this path; 1002
                    // dismisses the dialog and may trigger interstitial ads.
                    Log.i(TAG, "支付失败");

                    Message msg1 = new Message();
                    msg1.arg1 = 1002;//支付失败
                    mMyHandler.sendMessage(msg1);
                }
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Delegates the whole WeChat payment to WX_Pay; this activity learns the outcome only through
     * MyReceiver.
     */
    private void gotoWxPay() {
        WX_Pay mWxpay = new WX_Pay(this);
        mWxpay.gotoTwoElementsPayIdAndPay();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requests two feed ads and shows only the first, in mKSBannerContainer. The ad_banner_tips1
     * label appears on show, and it is hidden along with the container contents on dislike.
     */
    private void LoadKSBannerAd(){
        long posId = 6361000046L; //Banner广告
        KsScene scene = new KsScene.Builder(posId)
                .adNum(2)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // A null or empty list falls through to the log line below.
                if (list != null && !list.isEmpty()) {
                    //数组索引0，1，2根据自己广告位需求进行代码位的逻辑处理
                    KsFeedAd mFeedAd = list.get(0);
                    KsAdVideoPlayConfig mConfig = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)//是否开启声音
                            .dataFlowAutoStart(false)//2g/3g/4g下是否自动播放
                            .build();
                    mFeedAd.setVideoPlayConfig(mConfig);

                    mFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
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
                    View mFeedView = mFeedAd.getFeedView(PhoneTwoElementsActivity.this);
                    //获取广告布局，添加广告布局后,渲染操作将自动进行
                    if (mFeedView != null && mFeedView.getParent() == null) {
                        mKSBannerContainer.removeAllViews();
                        mKSBannerContainer.addView(mFeedView);
                    }
                    // Returns early so the empty-data log below runs only when no ad arrived.
                    return;
                }
                //结果为空时的逻辑处理
                Log.e(TAG, "广告数据为空");
            }
        });
    }

    /**
     * Requests two full-width, auto-height express ads, keeps one chosen at random and renders it;
     * the render-success callback places it in mGDTNativeContainer and shows the ad_banner_tips2
     * label.
     */
    private void LoadGDTNativeAd(){
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH,
                ADSize.AUTO_HEIGHT),
                "2052048093778781", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {
                    // Destroys the previously held view before it is overwritten so it is not left
                    // alive.
                    if(mNativeExpressADView != null){
                        mNativeExpressADView.destroy();
                    }
                    int index = 0;
                    Random random = new Random();
                    // With two ads, nextInt(2) yields 0 or 1; with a single ad, index is always 0.
                    index = random.nextInt(adList.size());
                    mNativeExpressADView = adList.get(index);
                    mNativeExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                // Clears the container first so only one ad is ever shown, and adds the stored
                // mNativeExpressADView rather than the adView argument.
                if(mGDTNativeContainer != null){
                    mGDTNativeContainer.removeAllViews();
                    if(null != mNativeExpressADView){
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
                // Only the tip label is hidden here; the container keeps its child.
                findViewById(R.id.ad_banner_tips2).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG, "onNoAD，error code: " + error.getErrorCode() + "，error msg: "
                        + error.getErrorMsg());
            }

        });

        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build();
        // 在加载广告前设置视频参数
        nativeExpressAD.setVideoOption(videoOption);
        // Asks for 2 ads, which matches the random pick in onADLoaded.
        nativeExpressAD.loadAD(2);
    }

    /**
     * Same flow as LoadKSBannerAd, but it targets mKSNativeContainer and the ad_banner_tips3
     * label.
     */
    private void LoadKSNativeAd(){
        long posId = 6361000041L; //Native广告
        KsScene scene = new KsScene.Builder(posId)
                .adNum(2)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list != null && !list.isEmpty()) {
                    //数组索引0，1，2根据自己广告位需求进行代码位的逻辑处理
                    KsFeedAd mFeedAd = list.get(0);
                    KsAdVideoPlayConfig mConfig = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)//是否开启声音
                            .dataFlowAutoStart(false)//2g/3g/4g下是否自动播放
                            .build();
                    mFeedAd.setVideoPlayConfig(mConfig);

                    mFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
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
                    View mFeedView = mFeedAd.getFeedView(PhoneTwoElementsActivity.this);
                    //获取广告布局，添加广告布局后,渲染操作将自动进行
                    if (mFeedView != null && mFeedView.getParent() == null) {
                        mKSNativeContainer.removeAllViews();
                        mKSNativeContainer.addView(mFeedView);
                    }
                    return;
                }
                //结果为空时的逻辑处理
                Log.e(TAG, "广告数据为空");
            }
        });
    }

    /**
     * Held in a field so the listener callbacks can reach the ad; each call to InterstitialAd
     * replaces it.
     */
    UnifiedInterstitialAD iad = null;
    /**
     * Creates a GDT interstitial and loads it; it is shown as soon as it is received and valid,
     * and closed as soon as it is clicked. It is called on payment failure or cancel, and as the
     * fallback when the HMS interstitial fails.
     */
    private void InterstitialAd() {
        iad = new UnifiedInterstitialAD(this,// 展示广告的Activity
                "6022488395081235",
                new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        // 如果加载插屏成功时调用
                        if (null != iad && iad.isValid()) {
                            iad.show();
                        }
                    }

                    @Override
                    public void onVideoCached() {
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // 当拉取广告发生错误时调用
                        Log.e(TAG,
                                "onNoAD, error code: " + error.getErrorCode() + "error msg: "
                                        + error.getErrorMsg());
                    }

                    @Override
                    public void onADOpened() {
                    }

                    @Override
                    public void onADExposure() {
                    }

                    @Override
                    public void onADClicked() {//当广告点击时调用
                        // A click closes the interstitial straight away, after the SDK has
                        // reported it.
                        if(null != iad){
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

        // Every video callback is a no-op here.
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

    /**
     * Loads an interstitial with the default video config and, if at least one arrives, shows the
     * first immediately over this activity.
     */
    private void ShowKSInsertAD(){
        long posId = 6361000258L; //插屏广告

        KsScene scene = new KsScene.Builder(posId)
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.e(TAG,"onNoAD, error code: " + code
                                + "error msg: " + msg);
                    }

                    @Override
                    public void onRequestResult(int adNumber) {

                    }

                    @Override
                    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                        if (list != null && list.size() > 0) {
                            KsInterstitialAd mInterstitialAd = list.get(0);
                            KsVideoPlayConfig mConfig = new KsVideoPlayConfig.Builder()
                                    .build();
                            mInterstitialAd.showInterstitialAd(PhoneTwoElementsActivity.this,mConfig);
                        }
                    }
                });
    }

    /**
     * Loads one HMS native ad. On load, the previously held ad is destroyed, a view is built with
     * Tools.createNativeView and placed in mHWNativeContainer. A dislike clears the container, and
     * the ad_hw_tips label also acts as a close control.
     */
    private void LoadHWNativeAd(){
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, "q6th0ecry3");
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(final NativeAd nativeAd) {
                if(null != globalNativeAd){
                    globalNativeAd.destroy();
                }
                // The new ad is kept even when no view can be built for it, so the next load
                // destroys it.
                globalNativeAd = nativeAd;
                // A null view leaves the container untouched and skips the listener and label
                // setup.
                View view = Tools.createNativeView(nativeAd, mHWNativeContainer);
                if(null != view) {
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
                        mHWNativeContainer.addView(view);
                        final TextView hw_tips_tv = (TextView) findViewById(R.id.ad_hw_tips);
                        hw_tips_tv.setVisibility(View.VISIBLE);
                        hw_tips_tv.setOnClickListener(new OnClickListener() {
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
                // A load failure is only logged; the container stays as it was.
                Log.e(TAG,"onAdFailed:"+errorCode);
            }
        });

        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true).build();
        // Places the choices icon bottom-right, starts video muted and allows several images per
        // ad.
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(NativeAdConfiguration.ChoicesPosition.BOTTOM_RIGHT)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        AdParam adParam = new AdParam.Builder().build();
        nativeAdLoader.loadAd(adParam);
    }

    /**
     * Loads an HMS interstitial and shows it once loaded. On failure it falls back to
     * InterstitialAd, so a failed load still tries the GDT network.
     */
    private void InsertAdHWAd(){
        //插屏广告
        mHWInterstitialAd = new InterstitialAd(this);
        mHWInterstitialAd.setAdId("o6y3jpibvm");
        AdParam adParam = new AdParam.Builder().build();
        mHWInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows only if the ad is actually loaded; otherwise the failure is logged.
                if(null != mHWInterstitialAd && mHWInterstitialAd.isLoaded()){
                    mHWInterstitialAd.show(PhoneTwoElementsActivity.this);
                }else{
                    Log.e(TAG,"Ad did not load");
                }
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeave() {
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG,"Ad onAdFailed,"+errorCode);
                InterstitialAd();
            }

            @Override
            public void onAdClicked() {

            }
        });
        mHWInterstitialAd.loadAd(adParam);

    }

    /**
     * Loads picture-text ads and shows only the first, in mHonorNativeContainer. The ad listener
     * only logs, while both a dislike choice and a tap on the ad_honor_tips label clear the
     * container and hide the label.
     */
    private void LoadHonorNativeAd(){
        AdSlot mAdSlot = new AdSlot.Builder().setSlotId("1788750513027809280").build();
        PictureTextAdLoad mPictureTextAdLoad = new PictureTextAdLoad.Builder()
                .setPictureTextAdLoadListener(new PictureTextAdLoadListener() {
                    @Override
                    public void onAdLoaded(List<PictureTextExpressAd> list) {
                        Log.i(TAG, "onAdLoaded, ad load success");
                        if (list != null && list.size() > 0) {
                            // Kept in a field so later callbacks act on this ad.
                            mHonorPictureTextExpressAd = list.get(0);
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

                            // Looked up once so the dislike listener and the click listener share
                            // the same label.
                            final TextView honor_tips_tv = (TextView) findViewById(R.id.ad_honor_tips);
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

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.e(TAG, "onFailed: code: " + code + ", errorMsg: " + msg);
                    }
                })
                .setAdSlot(mAdSlot)  // set params for request
                .build();

        // Loading is asynchronous; results arrive only through the listener set above.
        mPictureTextAdLoad.loadAd();
    }

    /**
     * Clears the KS and GDT containers, destroys the held GDT view and unregisters the receiver
     * that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mGDTNativeContainer != null) {
            mGDTNativeContainer.removeAllViews();
        }

        if(null != mNativeExpressADView){
            mNativeExpressADView.destroy();
        }

        if(mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }

        if(mKSNativeContainer != null) {
            mKSNativeContainer.removeAllViews();
        }

        //注销广播
        unregisterReceiver(mMyReceiver);

        // Only asks the VM to collect; collection is not guaranteed.
        System.gc();
    }

    /**
     * Dispatches on msg.arg1, not msg.what; arg1 values outside 1000 to 1003 do nothing. Because
     * the handler is bound to the main looper, every branch may update views.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000: //弹出加载dialog
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1001: //后台校验完毕
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()){
                        mLoadProgressDialog.dismiss();
                    }
                    if (mResultJson != null) {
                        // A missing "code" becomes -1 and falls to the generic failure branch,
                        // while a missing "desc" adds nothing to the text.
                        int code = mResultJson.optInt("code", -1);
                        String codeInfo = mResultJson.optString("desc","");

                        // For example, {"code":1,"desc":"x"} renders the mismatch message followed
                        // by "x" in red.
                        if (0 == code){
                            mResultTextView.setText("姓名、手机号校验一致！"+codeInfo);
                            mResultTextView.setTextColor(getResources().getColor(R.color.color_match_green));
                        }else if (1 == code){
                            mResultTextView.setText("姓名、手机号校验不一致！"+codeInfo);
                            mResultTextView.setTextColor(getResources().getColor(R.color.color_match_red));
                        }else if (2 == code){
                            mResultTextView.setText("查无记录！"+codeInfo);
                            mResultTextView.setTextColor(getResources().getColor(R.color.color_black));
                        }else if (3 == code){
                            mResultTextView.setText("不支持的号段！"+codeInfo);
                            mResultTextView.setTextColor(getResources().getColor(R.color.color_black));
                        }else if (4 == code){
                            mResultTextView.setText("姓名格式错误！"+codeInfo);
                            mResultTextView.setTextColor(getResources().getColor(R.color.color_black));
                        }else if (5 == code){
                            mResultTextView.setText("身份证号格式错误！"+codeInfo);
                            mResultTextView.setTextColor(getResources().getColor(R.color.color_black));
                        }else if (95 == code){
                            mResultTextView.setText("该号码请求过于频繁！"+codeInfo);
                            mResultTextView.setTextColor(getResources().getColor(R.color.color_black));
                        }else if (96 == code){
                            mResultTextView.setText("交易失败，运营商异常或维护导致的原因，请截图并联系客服！"+codeInfo);
                            mResultTextView.setTextColor(getResources().getColor(R.color.color_black));
                        }else{
                            mResultTextView.setText("交易失败，请截图并联系客服！"+codeInfo);
                            mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                        }
                    }else{
                        // Reached when the service returned nothing or its reply was not valid
                        // JSON.
                        mResultTextView.setText("查询无结果返回，请截图并联系客服！");
                        mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                    }
                    break;
                case 1002: //调用支付，支付失败
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()){
                        mLoadProgressDialog.dismiss();
                    }
                    Toast.makeText(PhoneTwoElementsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    mResultTextView.setText("用户支付失败！");
                    mResultTextView.setTextColor(getResources().getColor(R.color.color_black));

                    // Both interstitials may fire: the GDT one when Tools.isShowAd allows it, and
                    // the HMS one for non-members on matching brands.
                    if(Tools.isShowAd()){
                        InterstitialAd();
                    }
                    String brand = SystemUtil.getDeviceBrand();
                    // Upper-casing makes the match case-insensitive, so "Huawei" and "honor" both
                    // qualify.
                    if(brand.toUpperCase().contains("HUAWEI") || brand.toUpperCase().contains("HONOR")){
                        if(GlobalInfo.getMemberStatus(MyApplication.getContext()) == 0){
                            //华为、荣耀，显示插屏广告
                            InsertAdHWAd();
                        }
                    }
                    break;
                // Only dismisses the dialog; it neither changes the result text nor shows ads.
                case 1003:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()){
                        mLoadProgressDialog.dismiss();
                    }
                    break;
            }
        }
    }


    /**
     * Replaced on every InsertAdHWAd call, so the load callback checks the current instance.
     */
    private InterstitialAd mHWInterstitialAd = null;
    /**
     * Holds the first picture-text ad from the latest LoadHonorNativeAd.
     */
    private PictureTextExpressAd mHonorPictureTextExpressAd = null;

    /**
     * Handles the WeChat payment result. Success marks the user as a member and runs the
     * verification on a background thread; cancel and other failures only toast and may show
     * interstitial ads.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixvevik.ai.idcardrecognition.weixinpay".equals(intent.getAction())) {
                //获取errCode
                int mErrCode = intent.getIntExtra("errCode", -1);
                if (mErrCode == 0) {
                    Toast.makeText(PhoneTwoElementsActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                    //支付成功后，设置用户为会员
                    GlobalInfo.setMemberStatus(MyApplication.getContext(), 1);
                    // Posting 1000 from this background thread is fine, because the handler shows
                    // the dialog on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.arg1 = 1000;//弹出加载dialog
                            mMyHandler.sendMessage(msg);

                            // With no trade number available on this path, "WX" is passed as both
                            // the channel and the trade argument.
                            String checkResultStr = AuthService.checkMobTwoys(mInputPhoneEditText.getText().toString(),
                                    mInputNameEditText.getText().toString(),
                                    "WX",
                                    "WX");
                            mResultJson = null;

                            if(!TextUtils.isEmpty(checkResultStr)){
                                try {
                                    mResultJson = new JSONObject(checkResultStr);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            Message msg2 = new Message();
                            msg2.arg1 = 1001;//后台校验完毕
                            mMyHandler.sendMessage(msg2);
                        }
                    }).start();
                } else if (mErrCode == -2) {
                    // Cancel shows no change in the result text; it only toasts and may trigger
                    // interstitials.
                    Toast.makeText(PhoneTwoElementsActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                    if(Tools.isShowAd()){
                        InterstitialAd();
                    }
                    String brand = SystemUtil.getDeviceBrand();
                    if(brand.toUpperCase().contains("HUAWEI") || brand.toUpperCase().contains("HONOR")){
                        //华为、荣耀，显示插屏广告
                        if(GlobalInfo.getMemberStatus(MyApplication.getContext()) == 0){
                            InsertAdHWAd();
                        }
                    }
                } else {
                    // Any errCode other than 0 or -2 is treated as a failed payment.
                    Toast.makeText(PhoneTwoElementsActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                    if(Tools.isShowAd()){
                        InterstitialAd();
                    }
                    String brand = SystemUtil.getDeviceBrand();
                    if(brand.toUpperCase().contains("HUAWEI") || brand.toUpperCase().contains("HONOR")){
                        //华为、荣耀，显示插屏广告
                        if(GlobalInfo.getMemberStatus(MyApplication.getContext()) == 0){
                            InsertAdHWAd();
                        }
                    }
                }
            }
        }
    }

}
