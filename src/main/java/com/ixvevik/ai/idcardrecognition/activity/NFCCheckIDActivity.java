/*
 * An activity that unlocks the NFC ID-reading screen, takes payment for it, and shows feed ads.
 * Tapping the NFC button checks device support and then a locally stored app key; if there is
 * none, it asks the server on a worker thread and either stores the returned key and secret or
 * shows a dialog. The payment buttons start Alipay or WeChat payment and post the phone number to
 * the server. Worker threads talk to the UI through MyHandler, keyed on Message.arg1, and through
 * runOnUiThread. Two ad loaders each start at creation, and the first failure of either triggers
 * one extra load of the other.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.alipay.sdk.app.PayTask;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.idcardrecognition.MyApplication;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.dialog.MessageDialog;
import com.ixvevik.ai.idcardrecognition.support.AppPermissionUtil;
import com.ixvevik.ai.idcardrecognition.support.HttpUtil;
import com.ixvevik.ai.idcardrecognition.support.OrderInfoUtil2_0;
import com.ixvevik.ai.idcardrecognition.support.PayResult;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.ixvevik.ai.idcardrecognition.wxapi.WX_Pay;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each button's click goes to the single onClick, which switches on the view id; fields are
 * touched from worker threads as well as the UI thread.
 */
public class NFCCheckIDActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "NFCCheckIDActivity";

    private ImageView mBackImageView = null;
    private Button mStartNFCButton = null;
    private VideoView videoView = null;
    private EditText mPhoneEditText = null;

    private Button mGotoAliPayButton = null;
    private Button mGotoWxPayButton = null;

    /**
     * Text for the 1002 toast; the payment thread sets it before sending the message, so the
     * handler reads the matching text.
     */
    private String mTips = "";
    private Dialog mLoadProgressDialog = null;
    /**
     * Created in initData on the UI thread, so its messages run on the main looper even when sent
     * from worker threads.
     */
    private MyHandler mMyHandler = null;
    /**
     * Holds whichever message dialog was shown last, so each dialog's button listener can dismiss
     * it through this shared reference.
     */
    private Dialog mTipsDialog = null;

    private RelativeLayout mGDTNativeContainer = null;
    /**
     * The ad view currently shown; it is kept so it can be destroyed when a newer ad loads or the
     * activity ends.
     */
    private NativeExpressADView mNativeExpressADView = null;

    private FrameLayout mKSNativeContainer = null;
    /**
     * Shared by both ad loaders so that, across both, only the first failure starts a reload of
     * the other network; later failures only log.
     */
    private boolean mAdFallbackTried = false;

    /**
     * initView must run before initData, because initData starts the tutorial video on the
     * VideoView that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_nfc_check_id);

        // 初始化View
        initView();
        initData();
        // Both loaders start at once; each fills its own container, so both kinds of ad can show
        // together.
        if (Tools.isShowAd()) {
            LoadKSNativeAd();
            LoadGDTNativeAd();
        }
    }

    /**
     * Looks up the views and registers this activity as the click listener for the back, NFC and
     * two payment buttons; the phone field and video view take no listener.
     */
    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mStartNFCButton = findViewById(R.id.goto_nfc_button);
        mStartNFCButton.setOnClickListener(this);

        //视频教程
        videoView = findViewById(R.id.demo_videoview);
        mPhoneEditText = findViewById(R.id.userphone_editText);

        mGotoAliPayButton = findViewById(R.id.goto_ali_pay_button);
        mGotoAliPayButton.setOnClickListener(this);

        mGotoWxPayButton = findViewById(R.id.goto_wx_pay_button);
        mGotoWxPayButton.setOnClickListener(this);

        mGDTNativeContainer = findViewById(R.id.gdt_native_container);
        mKSNativeContainer = findViewById(R.id.ks_native_container);
    }


    /**
     * @Description 初始化数据
     */
    private void initData() {
        // The progress dialog is built once here and only shown or dismissed later by handler
        // messages 1000 and 1001.
        mLoadProgressDialog = LoadProgress.createDialog(this,
                getString(R.string.harding_query_data));
        mMyHandler = new NFCCheckIDActivity.MyHandler();

        // The result only logs or shows a dialog; nothing below waits for permission to be
        // granted.
        checkAndRequestPermission();

        String url = "https://res.example/nfc_1022.mp4";
        // The tutorial video streams from a remote path, with a MediaController to give playback
        // controls.
        videoView.setVideoPath(url);
        MediaController controller = new MediaController(this);
        videoView.setMediaController(controller);
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * Handles the back button, the NFC button (local key check, then server check) and the two
     * payment buttons, which both need a non-empty phone number first.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.go_back_imageView) {
            finish();
        } else if (id == R.id.goto_nfc_button) {
            //判断设备是否支持NFC
            if (!isSupportNFC()) {
                Toast.makeText(this, "抱歉，您的设备不支持NFC功能", Toast.LENGTH_SHORT).show();
                return;
            }

            //本地判断是否已经开通过了
            if (!TextUtils.isEmpty(GlobalInfo.getNFCAppKey(this))) {
                // A key saved by an earlier successful server check skips the network request
                // entirely.
                startActivity(new Intent(this, NFCNewActivity.class));
                return;
            }

            //服务器判断是否开通
            Message msg = new Message();
            // Shows the progress dialog through the handler before the worker thread starts, so it
            // is visible while the request runs.
            msg.arg1 = 1000;
            mMyHandler.sendMessage(msg);

            //查询当前用户是否开通此服务
            String androidId =
                    Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // The HTTP request blocks, so it runs on its own thread; every dialog it shows is
            // posted back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url =
                            "https://server.example/querySfzNFCUser?android_id=" + androidId + "&key="
                                    + "YOUR_API_KEY";
                    String retStr = HttpUtil.GetRequest(MyApplication.getContext(), url);

                    // The progress dialog is dismissed as soon as the request returns, before
                    // parsing, so a JSONException that is only printed still clears it.
                    Message msg = new Message();
                    msg.arg1 = 1001;
                    mMyHandler.sendMessage(msg);

                    if (!TextUtils.isEmpty(retStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(retStr);
                            int code = jsonObject.optInt("code");
                            Log.i(TAG, "querySfzNFCUser, code is " + code);
                            // Only code 200 reads the data array; any other code logs the server's
                            // desc and shows the "no record" dialog.
                            if (200 == code) {
                                //请求成功
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                if (dataArray != null) {
                                    if (dataArray.length() > 0) {
                                        // The first element of data decides: a non-empty appKey
                                        // means the service is enabled, and an empty or missing
                                        // one gets the "not enabled" dialog.
                                        if (!TextUtils.isEmpty(dataArray.optJSONObject(0).optString("appKey", ""))) {
                                            // Key and secret are both stored, so the next tap
                                            // takes the local shortcut above; appSecret falls back
                                            // to an empty string if it is absent.
                                            GlobalInfo.setNFCAppKey(NFCCheckIDActivity.this,
                                                    dataArray.optJSONObject(0).optString(
                                                            "appKey", ""));
                                            GlobalInfo.setNFCSecret(NFCCheckIDActivity.this,
                                                    dataArray.optJSONObject(0).optString(
                                                            "appSecret", ""));

                                            Intent intent =
                                                    new Intent(NFCCheckIDActivity.this,
                                                            NFCNewActivity.class);
                                            startActivity(intent);
                                            // This screen finishes after the NFC screen starts, so
                                            // back navigation skips it.
                                            NFCCheckIDActivity.this.finish();
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mTipsDialog = MessageDialog.show(
                                                            NFCCheckIDActivity.this,
                                                            "您尚未开通NFC，请先付费开通该服务！13800000000（微信客服）、QQ客服：100000000。",
                                                            null, R.string.button_cancel,
                                                            new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    if (mTipsDialog != null) {
                                                                        mTipsDialog.dismiss();
                                                                    }
                                                                }
                                                            }, R.string.button_ok);
                                                }
                                            });
                                        }
                                    } else {
                                        // An empty data array gets the same "no record" dialog as
                                        // a missing array or a non-200 code.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTipsDialog = MessageDialog.show(NFCCheckIDActivity.this,
                                                        "没找到您的NFC开通记录，请先付费开通该服务！13800000000（微信客服）、QQ客服：100000000。", null,
                                                        R.string.button_cancel, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (mTipsDialog != null) {
                                                                    mTipsDialog.dismiss();
                                                                }
                                                            }
                                                        }, R.string.button_ok);
                                            }
                                        });
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTipsDialog = MessageDialog.show(NFCCheckIDActivity.this,
                                                    "没找到您的NFC开通记录，请先付费开通该服务！13800000000（微信客服）、QQ客服：100000000。", null,
                                                    R.string.button_cancel, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (mTipsDialog != null) {
                                                                mTipsDialog.dismiss();
                                                            }
                                                        }
                                                    }, R.string.button_ok);
                                        }
                                    });
                                }
                            } else {
                                // The server's desc is only logged; the user sees the fixed "no
                                // record" dialog.
                                Log.e(TAG,
                                        "querySfzNFCUser, desc is " + jsonObject.optString(
                                                "desc", ""));
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTipsDialog = MessageDialog.show(NFCCheckIDActivity.this,
                                                "没找到您的NFC开通记录，请先付费开通该服务！13800000000（微信客服）、QQ客服：100000000。", null,
                                                R.string.button_cancel, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (mTipsDialog != null) {
                                                            mTipsDialog.dismiss();
                                                        }
                                                    }
                                                }, R.string.button_ok);
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed, so no dialog appears in this
                            // case.
                            e.printStackTrace();
                        }
                    } else {
                        // An empty or null response gets a separate server-error dialog instead of
                        // the "no record" one.
                        Log.e(TAG, "querySfzNFCUser, response is null.");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTipsDialog = MessageDialog.show(NFCCheckIDActivity.this,
                                        "后台服务器异常，13800000000（微信客服）、请联系QQ客服：100000000。", null,
                                        R.string.button_cancel, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (mTipsDialog != null) {
                                                    mTipsDialog.dismiss();
                                                }
                                            }
                                        }, R.string.button_ok);
                            }
                        });
                    }
                }
            }).start();
        } else if (id == R.id.goto_ali_pay_button) {
            // 判断已经输入手机号码
            if (TextUtils.isEmpty(mPhoneEditText.getText().toString())) {
                //请输入手机号码
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The phone number is checked here but not used by the Alipay order; notifyServer
            // reads it again after a successful payment.
            gotoAliPay();
        } else if (id == R.id.goto_wx_pay_button) {
            // 判断已经输入手机号码
            if (TextUtils.isEmpty(mPhoneEditText.getText().toString())) {
                //请输入手机号码
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            gotoWxPay();
        }
    }


    /**
     * 跳转支付宝支付
     */
    private void gotoAliPay() {
        String appId = "YOUR_ALIPAY_APP_ID";
        // Builds the order parameters; the signature below covers these same params, so they must
        // not change between the two calls.
        Map<String, String> params = OrderInfoUtil2_0.buildIdNFCOrder(appId, true);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        //获取签名后的支付请求
        String sign = OrderInfoUtil2_0.getSign(params, GlobalInfo.getAlipayKey(this), true);
        // The final order string is the encoded params, then "&", then the signature string.
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //调用支付宝支付
                PayTask alipay = new PayTask(NFCCheckIDActivity.this);
                // payV2 blocks until the payment flow ends, which is why it runs on payThread and
                // not the UI thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i(TAG, result.toString());
                PayResult payResult = new PayResult(result);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.getResult();// 同步返回需要验签的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Success and failure both send message 1002, so the user gets a toast either
                    // way; only success goes on to notifyServer.
                    mTips = "支付成功";
                    Message msg = new Message();
                    msg.arg1 = 1002;
                    mMyHandler.sendMessage(msg);

                    //通知服务器已经购买
                    notifyServer("ALIPAY");
                } else {
                    Log.i(TAG, "支付失败");
                    mTips = "支付失败";
                    Message msg = new Message();
                    msg.arg1 = 1002;
                    mMyHandler.sendMessage(msg);
                }
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 跳转微信支付
     */
    private void gotoWxPay() {
        // 微信支付
        WX_Pay mWX_Pay = new WX_Pay(this);
        // notifyServer runs straight after the WeChat payment is started, with no check of its
        // result.
        mWX_Pay.gotoPayNFC();
        //通知服务器已经购买
        notifyServer("WXPAY");
    }

    /**
     * Posts the phone number, device ANDROID_ID and pay channel to the server as a form body on a
     * worker thread; any exception is only printed.
     */
    private void notifyServer(final String payType) {
        String android_id =
                Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The phone number fills both user_name and user_phone_number, user_address is a
                // fixed string, and values are joined without URL-encoding.
                String context = "user_name=" + mPhoneEditText.getText().toString()
                        + "&user_phone_number=" + mPhoneEditText.getText().toString()
                        + "&android_id=" + android_id
                        + "&user_address=" + "地址"
                        + "&user_buy_channel=" + payType
                        + "&key=YOUR_API_KEY";

                try {
                    // The HTTP result is ignored, so a failed post leaves no trace but the printed
                    // exception.
                    HttpUtil.postGeneralUrl("https://server.example/gotoSfzNFCUser",
                            "application/x-www-form-urlencoded", context, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //判断设备是否支持NFC
    private boolean isSupportNFC() {
        //判断设备硬件是否具备NFC功能
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            // Only checks that the hardware declares the NFC feature; it does not check whether
            // NFC is switched on.
            return false;
        } else {
            return true;
        }
    }

    /**
     * 跳转到NFCByTimeActivity
     *
     * @param view
     */
    public void gotoNfcByTime(View view) {
        //判断设备是否支持NFC
        if (!isSupportNFC()) {
            Toast.makeText(this, "抱歉，您的设备不支持NFC功能", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike the NFC button, this path needs a by-time key that is already stored, and shows a
        // toast instead of asking the server.
        if (TextUtils.isEmpty(GlobalInfo.getNFCByTimeKey(this))) {
            Toast.makeText(this, "授权ID获取失败，请联系客服处理！", Toast.LENGTH_SHORT).show();
            return;
        }

        startActivity(new Intent(this, NFCByTimeActivity.class));
    }

    // 请求NFC权限
    private void checkAndRequestPermission() {
        // Only the NFC permission is requested, right at creation.
        String[] permissions = new String[]{
                Manifest.permission.NFC
        };

        // A grant only logs; the dialog below appears only on denial.
        AppPermissionUtil.requestPermissions(this, permissions,
                new AppPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Log.i(TAG, "已全部授权");
                    }

                    @Override
                    public void onPermissionDenied() {
                        Log.e(TAG, "没有授权，或者有一个权限没有授权");
                        // Cancel only closes the dialog; the confirm button also opens this app's
                        // detail settings page so the user can grant the permission there.
                        mTipsDialog = MessageDialog.show(NFCCheckIDActivity.this,
                                "很抱歉，使用该功能需要您的NFC权限，请到应用信息，开启NFC权限",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mTipsDialog != null) {
                                            mTipsDialog.dismiss();
                                        }
                                    }
                                }, R.string.cancel,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mTipsDialog != null) {
                                            mTipsDialog.dismiss();
                                        }
                                        // 跳转到应用信息处理
                                        Tools.getAppDetailSettingIntent(NFCCheckIDActivity.this);
                                    }
                                }, R.string.sure);
                    }
                });
    }

    /**
     * @Description 加载优量汇广告
     */
    private void LoadGDTNativeAd() {
        // Full width with automatic height lets the ad fill the container across and size itself
        // vertically.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD mNativeExpressAD = new NativeExpressAD(this, adSize, "2052048093778781", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {// 广告加载成功
                // A null or empty list is ignored with no fallback; only onNoAD triggers the other
                // network.
                if (adList != null && adList.size() > 0) {
                    // The earlier ad view is destroyed before being replaced, so at most one is
                    // held at a time.
                    if (mNativeExpressADView != null) {
                        mNativeExpressADView.destroy();
                    }
                    // Picks one loaded ad at random; with two ads, nextInt(2) returns 0 or 1.
                    int position = new Random().nextInt(adList.size());
                    mNativeExpressADView = adList.get(position);
                    // The view is added to the container only in onRenderSuccess, after rendering
                    // finishes.
                    mNativeExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                // Adds the field mNativeExpressADView, not the adView argument, so the ad picked
                // most recently is shown.
                if (mGDTNativeContainer != null) {
                    mGDTNativeContainer.removeAllViews();
                    if (mNativeExpressADView != null) {
                        mGDTNativeContainer.addView(mNativeExpressADView);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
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
            public void onNoAD(AdError adError) {
                // 广告加载失败
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());

                //尝试加载快手广告
                if (!mAdFallbackTried) {
                    // The flag is set before the call so the KS loader's own error path cannot
                    // bounce back here.
                    mAdFallbackTried = true;
                    LoadKSNativeAd();
                }
            }
        });
        // 设置广告视频播放策略
        mNativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // Asks for up to two ads, which onADLoaded chooses between at random.
        mNativeExpressAD.loadAD(2);
    }

    /**
     * @Description 加载快手广告
     */
    private void LoadKSNativeAd() {
        // Requests two feed ads, though onFeedAdLoad only shows the first.
        KsScene scene = new KsScene.Builder(6361000041L)
                .adNum(2)
                .build();

        // Results come back through this listener; onError falls back to the other network once
        // and onFeedAdLoad fills mKSNativeContainer.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);
                //尝试加载优量汇广告
                if (!mAdFallbackTried) {
                    // Mirrors the GDT fallback: whichever loader fails first sets the flag, so a
                    // second failure does not reload.
                    mAdFallbackTried = true;
                    LoadGDTNativeAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> feedAdList) {
                // An empty result only logs; unlike onError, it does not fall back.
                if (feedAdList == null || feedAdList.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }

                // Only the first ad is used; any others in the list are dropped.
                KsFeedAd nativeAd = feedAdList.get(0);
                // Video plays muted and does not start on its own without WiFi.
                nativeAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false) //无声音播放
                        .dataFlowAutoStart(false) //非WiFi环境不自动播放
                        .build());

                nativeAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onDislikeClicked() {
                        // Dismissing the ad clears the whole container, so no ad space is left
                        // showing.
                        mKSNativeContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }
                });

                View view = nativeAd.getFeedView(NFCCheckIDActivity.this);
                // The parent check keeps a view that already has a parent from being added again,
                // which Android rejects with an exception.
                if (view != null && view.getParent() == null) {
                    mKSNativeContainer.removeAllViews();
                    mKSNativeContainer.addView(view);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing dialog here keeps its window from leaking once the activity is
        // gone.
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }
        if (mGDTNativeContainer != null) {
            mGDTNativeContainer.removeAllViews();
        }
        // Ad views are destroyed after the containers are emptied.
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }
        if (mKSNativeContainer != null) {
            mKSNativeContainer.removeAllViews();
        }
        // Only a hint; the runtime may ignore it.
        System.gc();
    }

    /**
     * Runs on the main looper and switches on arg1, not what, so every sender must set arg1.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                // 1000 shows the progress dialog before the NFC query starts.
                case 1000:
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                // 1001 hides it once the query returns, whether or not it succeeded.
                case 1001:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                // 1002 shows mTips, which the Alipay thread sets before sending this message.
                case 1002:
                    Toast.makeText(NFCCheckIDActivity.this, mTips, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }
}
