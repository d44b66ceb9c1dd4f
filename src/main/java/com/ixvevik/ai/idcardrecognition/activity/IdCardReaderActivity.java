/*
 * Collects a buyer's name, phone and mailing address, streams a demo video, and starts an ID
 * reader purchase by one of two payment paths. The Alipay path builds and signs an order and runs
 * PayTask.payV2 on a worker thread. It writes the outcome text to mTips and sends a message with
 * arg1 1000 to MyHandler, which shows it as a toast on the main thread. A successful payment posts
 * the buyer's details to the server. The WX_Pay path starts payment and posts the details right
 * away. The banner ad logic matches the record list screen but requests one ad instead of two.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.support.HttpUtil;
import com.ixvevik.ai.idcardrecognition.support.OrderInfoUtil2_0;
import com.ixvevik.ai.idcardrecognition.support.PayResult;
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

/*
读取证件信息
 */
public class IdCardReaderActivity extends Activity implements View.OnClickListener {

    private ImageView mBackImageView = null;
    private VideoView videoView = null;

    private EditText mNameEditText = null;
    private EditText mPhoneEditText = null;
    private EditText mAddressEditText = null;
    private Button mGotoAliPayButton = null;
    private Button mGotoWxPayButton = null;

    /**
     * Created in initData on the main thread; a Handler built with no arguments binds to the
     * looper of the thread that creates it, so handleMessage runs on the UI thread.
     */
    private MyHandler mMyHandler = null;
    /**
     * The message itself carries no text: the pay thread writes this field before sending, and
     * handleMessage reads it when the toast is shown.
     */
    private String mTips = "";

    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;
    private FrameLayout mKSBannerContainer = null;
    private boolean mAdFallbackTried = false;

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 1000 is the only arg1 value gotoAliPay sends; any other message is passed on without
            // a toast.
            if (msg.arg1 == 1000) {
                Toast.makeText(IdCardReaderActivity.this, mTips, Toast.LENGTH_SHORT).show();
            }

            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_idcard_reader);
        initView();
        initData();

        if (Tools.isShowAd()) {
            //初始化广告
            Random random = new Random();
            int nIndex = random.nextInt(2);

            if (nIndex == 1) {
                LoadGDTBannerAd();
            } else {
                LoadKSBannerAd();
            }
        }
    }

    /**
     * initData relies on videoView being assigned here, so this must run first.
     */
    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        videoView    = (VideoView) this.findViewById(R.id.demo_videoview);

        mNameEditText = (EditText) findViewById(R.id.username_editText);
        mPhoneEditText = (EditText) findViewById(R.id.userphone_editText);
        mAddressEditText = (EditText) findViewById(R.id.useraddress_editText);

        mGotoAliPayButton = (Button) findViewById(R.id.goto_ali_pay_button);
        mGotoAliPayButton.setOnClickListener(this);

        mGotoWxPayButton = (Button) findViewById(R.id.goto_wx_pay_button);
        mGotoWxPayButton.setOnClickListener(this);
        mGDTBannerContainer = (RelativeLayout) findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = (FrameLayout) findViewById(R.id.ks_banner_container);
    }

    private void initData() {
        mMyHandler = new MyHandler();

        // start() is called before the stream is ready; VideoView holds the start request and
        // begins playback once the video is prepared.
        videoView.setVideoPath("https://media-res.example/nfc_1021.mp4");
        MediaController controller = new MediaController(this);

        videoView.setMediaController(controller);
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back_imageView) {
            finish();
        } else if (v.getId() == R.id.goto_ali_pay_button) { //跳转到支付宝支付
            // The fields are checked in order: name, phone, address. The first empty one shows its
            // toast and returns. TextUtils.isEmpty only tests for length zero, so a field holding
            // just a space passes.
            if(TextUtils.isEmpty(mNameEditText.getText().toString())) {
                Toast.makeText(IdCardReaderActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                return;
            }

            if(TextUtils.isEmpty(mPhoneEditText.getText().toString())) {
                Toast.makeText(IdCardReaderActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }

            if(TextUtils.isEmpty(mAddressEditText.getText().toString())) {
                Toast.makeText(IdCardReaderActivity.this, "请输入邮寄地址", Toast.LENGTH_SHORT).show();
                return;
            }

            gotoAliPay();
        } else if (v.getId() == R.id.goto_wx_pay_button) { //跳转到微信支付
            // Same three checks as the Alipay branch; both must stay in step if a field is added.
            if(TextUtils.isEmpty(mNameEditText.getText().toString())) {
                Toast.makeText(IdCardReaderActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                return;
            }

            if(TextUtils.isEmpty(mPhoneEditText.getText().toString())) {
                Toast.makeText(IdCardReaderActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }

            if(TextUtils.isEmpty(mAddressEditText.getText().toString())) {
                Toast.makeText(IdCardReaderActivity.this, "请输入邮寄地址", Toast.LENGTH_SHORT).show();
                return;
            }

            gotoWxPay();
        }
    }

    //跳转到支付宝支付
    private void gotoAliPay() {
        // The order map is serialized and signed separately. The string passed to payV2 is the
        // serialized parameters, then "&", then the sign output.
        Map<String, String> params = OrderInfoUtil2_0.buildIdReaderOrder("YOUR_ALIPAY_APP_ID", true);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String sign = OrderInfoUtil2_0.getSign(params, GlobalInfo.getAlipayKey(this), true);
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(IdCardReaderActivity.this);
                // payV2 blocks until the payment screen returns a result, which is why this runs
                // on payThread and not the UI thread.
                Map<String,String> result = alipay.payV2(orderInfo,true);
                Log.i(TAG, result.toString());

                PayResult payResult = new PayResult(result);
                /**
                 * 对于支付结果，请商家以服务端回调为准，因为存在各种各样的原因，客户端的支付结果未必准确
                 */
                payResult.getResult();
                String resultStatus = payResult.getResultStatus(); //获取支付结果码
                // Only the exact status string "9000" counts as success; any other value,
                // including null, goes to the failure branch, because TextUtils.equals accepts
                // nulls.
                if (TextUtils.equals(resultStatus, "9000")) {
                    mTips = "支付成功";
                    Message message = new Message();
                    message.arg1 = 1000;
                    mMyHandler.sendMessage(message);
                    // Called from the pay thread after the success toast is queued; notifyServer
                    // starts its own thread anyway.
                    notifyServer("ALIPAY");
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    Log.i(TAG, "支付失败");
                    mTips = "支付失败";
                    Message message = new Message();
                    message.arg1 = 1000;
                    mMyHandler.sendMessage(message);
                }
            }
        };

        //必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //跳转到微信支付/证件读取器
    private void gotoWxPay() {
        WX_Pay wx_pay = new WX_Pay(this);
        // The server is notified as soon as gotoPayIdReader returns, with channel "WXPAY"; this
        // path does not check any payment result.
        wx_pay.gotoPayIdReader();

        notifyServer("WXPAY");
    }

    //将购买人员信息通知服务器
    private void notifyServer(final String channel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The EditText values are read when this worker thread runs, not when notifyServer
                // is called. The body joins them with the fixed android_id value, the channel
                // argument and a key field.
                String key = "user_name=" + mNameEditText.getText().toString() + "&user_phone_number="
                        + mPhoneEditText.getText().toString() + "&android_id=" + "1234567890987654321"
                        + "&user_address=" + mAddressEditText.getText().toString() + "&user_buy_channel="
                        + channel + "&key=YOUR_SERVER_KEY";

                String backUrl = "https://orders-server.example/gotoSfzNFCUser";

                // A failed post is only printed; neither caller learns that the server was not
                // reached.
                try {
                    HttpUtil.postGeneralUrl(backUrl, "application/x-www-form-urlencoded", key, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //广点通的横幅广告
    private void LoadGDTBannerAd() {
        // Same setup as the list screen's loader, but loadAD(1) below asks for a single ad.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {
                    if (mBannerExpressADView != null) {
                        mBannerExpressADView.destroy();
                    }
                    // With one ad, nextInt(1) is always 0, so the choice is fixed; it still works
                    // if the SDK returns more.
                    int nIndex = new Random().nextInt(adList.size());
                    mBannerExpressADView = adList.get(nIndex);
                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                if (mGDTBannerContainer != null) {
                    mGDTBannerContainer.removeAllViews();
                    if (mBannerExpressADView != null) {
                        mGDTBannerContainer.addView(mBannerExpressADView);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                // Same one-time cross-fallback as in the KsAdSDK loader; whichever provider fails
                // first sets the flag.
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadKSBannerAd();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.loadAD(1);
    }

    //快手的横幅广告
    private void LoadKSBannerAd() {
        // adNum(1) asks for one feed ad; only index 0 is used in any case.
        KsScene scene = new KsScene.Builder(0L /* 快手广告位ID */).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                } else {
                    KsFeedAd ad = adList.get(0);
                    ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false) //设置视频声音 false 为静音 ; true,为有声音
                            .dataFlowAutoStart(false) //非wifi 网路下不播放，需要手动点击播放按钮
                            .build());
                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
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
                    View adView = ad.getFeedView(IdCardReaderActivity.this);
                    // A View that already has a parent cannot be added to another ViewGroup, so
                    // such a view is skipped.
                    if (adView != null && adView.getParent() == null) {
                        mKSBannerContainer.removeAllViews();
                        mKSBannerContainer.addView(adView);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }

        // Destroys only the last ad view kept by onADLoaded; earlier ones were destroyed when they
        // were replaced.
        if(mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }

        if(mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }

        System.gc();
    }

    /**
     * Declared after its uses, which is fine for a static field; the log lines above all use this
     * tag.
     */
    private final static String TAG = "IdCardReaderActivity";
}
