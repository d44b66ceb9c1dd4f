/*
 * Runs a paid face check: the user picks or shoots a photo, fills in an ID number and a name, pays
 * through Alipay or WX_Pay, and only after payment succeeds is AuthService.getIdPoliceCheckResult
 * called on a worker thread. Worker threads never touch views themselves. They post messages whose
 * arg1 is 1000 (show progress), 1001 (hide progress and render mResultJson) or 1002 (hide progress
 * and show mTips) to MyHandler, which runs on the main thread. Alipay is driven inline through
 * PayTask, while the WX_Pay outcome arrives later as a broadcast handled by MyReceiver, registered
 * in onCreate and unregistered in onDestroy. A member status of 1 stored through GlobalInfo marks
 * a paying user and, with the device brand, decides which native and interstitial ads are
 * requested.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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

import androidx.annotation.Nullable;
import androidx.core.app.ComponentActivity;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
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
import com.ixvevik.ai.idcardrecognition.dialog.MessageDialog;
import com.ixvevik.ai.idcardrecognition.service.AuthService;
import com.ixvevik.ai.idcardrecognition.support.AppPermissionUtil;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One View.OnClickListener serves the page buttons and the rows of both popup windows; onClick
 * tells them apart by view id, so any new clickable row needs a branch there.
 */
public class IdPoliceCheckActivity extends ComponentActivity implements View.OnClickListener {
    /**
     * Request code for the camera capture intent. onActivityResult uses it to tell a capture from
     * an album pick, so it must stay different from ANDROID10_PICK_IMAGE_CODE.
     */
    private final static int ANDROID10_REQUEST_TAKE_PHOTO_CODE = 1002;
    /**
     * Request code for the album picker, whose result carries the chosen image as data.getData()
     * rather than in mImageUri.
     */
    private final static int ANDROID10_PICK_IMAGE_CODE = 1003;
    private static final String TAG = "IdPoliceCheck";
    private Dialog mTipsDialog = null;//权限等等提示框
    private View mParentView = null;
    private PopupWindow mCameraPopWindow = null;
    private RelativeLayout mCameraLayout = null;
    private RelativeLayout mPickLayout = null;
    private RelativeLayout mCancelLayout = null;
    private ImageView mBackImageView = null;
    private ImageView mUserHeadImageView = null;
    /**
     * Set just before the camera starts, as the EXTRA_OUTPUT target, or from the picker's result.
     * dealSelectImage compresses whatever it points to at that moment.
     */
    private Uri mImageUri = null;//图片URI
    /**
     * Path of the compressed copy made by dealSelectImage. While it is empty gotoCheckIdName
     * refuses to offer payment, and both payment paths pass it to AuthService.
     */
    private String mImagePath = "";//图片文件路径
    private TextView mTipsTextView = null;
    private TextView mTips2TextView = null;
    private EditText mInputIdCardNumberEditText = null;
    private EditText mInputNameEditText = null;
    private Button mCheckButton = null;
    private Dialog mLoadProgressDialog = null;
    private TextView mResultTextView = null;//核验结果
    /**
     * Written by the payment worker threads and read by MyHandler case 1001 on the main thread. If
     * it is null there, the result view is left unchanged.
     */
    private JSONObject mResultJson = null;//人脸核验返回结果JSON
    /**
     * Text shown by MyHandler case 1002. The Alipay threads set it before posting that message,
     * but a JSON parse error leaves it with its earlier value, which starts as an empty string.
     */
    private String mTips = "";//支付提示信息
    /**
     * Created in initData on the main thread, so messages posted from worker threads are handled
     * on the main thread, where touching views is allowed.
     */
    private MyHandler mMyHandler = null;
    private PopupWindow mPayPopWindow = null;
    private RelativeLayout mWxLayout = null;
    private RelativeLayout mAliLayout = null;
    private RelativeLayout mCancelPayLayout = null;
    private FrameLayout mKSBannerContainer = null;//快手用来显示Banner广告的区域
    private RelativeLayout mGDTNativeContainer = null;//广点通用来显示Native广告的区域
    /**
     * The GDT template view now shown. Each new load destroys the old one before replacing it, and
     * onDestroy destroys the last one.
     */
    private NativeExpressADView mNativeExpressADView = null;//广点通原生模板广告
    private FrameLayout mKSNativeContainer = null;//快手用来显示Native广告的区域
    private RelativeLayout mHWNativeContainer = null;//华为用来显示Native广告的区域
    private FrameLayout mHonorNativeContainer = null;//荣耀用来显示Native广告的区域

    //微信支付广播接收器
    public class MyReceiver extends BroadcastReceiver {

        /**
         * Receives a WX_Pay outcome as a broadcast carrying an int extra errCode. A broadcast
         * without that extra reads as -1 and so falls into the failure branch.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixvevik.ai.idcardrecognition.weixinpay".equals(intent.getAction())) {
                // 0  支付成功
                // -2 用户取消
                // 其它 支付失败
                int errCode = intent.getIntExtra("errCode", -1);
                // On success the member status is stored as 1 first, then the check runs on a new
                // thread. The progress dialog is shown and hidden only by posting messages 1000
                // and 1001, because this thread may not touch views.
                if (errCode == 0) {//支付成功
                    Toast.makeText(IdPoliceCheckActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                    GlobalInfo.setMemberStatus(MyApplication.getContext(), 1);//标识付费成功

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //显示正在核验进度条
                            Message progressMsg = new Message();
                            // The message code travels in arg1; what is left at 0 and MyHandler
                            // ignores it.
                            progressMsg.arg1 = 1000;
                            mMyHandler.sendMessage(progressMsg);

                            // The reply is stored in the shared field before message 1001 is sent,
                            // so the handler finds it there when it renders.
                            mResultJson = AuthService.getIdPoliceCheckResult(IdPoliceCheckActivity.this,
                                    mImagePath,
                                    mInputIdCardNumberEditText.getText().toString(),
                                    mInputNameEditText.getText().toString());

                            //隐藏正在核验进度条
                            Message doneMsg = new Message();
                            // Must be sent after the assignment above. Case 1001 reads mResultJson
                            // only when it runs, and shows nothing new if the field is still null.
                            doneMsg.arg1 = 1001;
                            mMyHandler.sendMessage(doneMsg);

                            //核验完成后，上报微信支付
                            AuthService.alipayHavePay("人脸核验", "WX", "WX");
                        }
                    }).start();
                } else if (errCode == -2) {//用户取消支付
                    // A cancel shows a toast, then runs the same ad sequence as a failed payment.
                    // A GDT interstitial loads when Tools.isShowAd allows it. A Huawei
                    // interstitial also loads on devices whose brand contains HUAWEI or HONOR
                    // while the member status is still 0.
                    Toast.makeText(IdPoliceCheckActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                    if (Tools.isShowAd()) {
                        //显示插屏广告
                        InterstitialAd();
                    }
                    // Uppercasing makes the brand test case-insensitive; for example "Honor"
                    // becomes "HONOR" and matches the second contains check.
                    String brand = SystemUtil.getDeviceBrand().toUpperCase();
                    if (brand.contains("HUAWEI") || brand.contains("HONOR")) {//针对华为的分包
                        if (0 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {//免费版弹出插屏广告
                            //弹出插屏广告：华为
                            InsertAdHWAd();
                        }
                    }
                } else {//其它错误，失败
                    // Any other errCode, including the -1 default for a missing extra, is handled
                    // as a failure, with the same ad handling as a cancel.
                    Toast.makeText(IdPoliceCheckActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                    if (Tools.isShowAd()) {
                        //显示插屏广告
                        InterstitialAd();
                    }
                    String brand = SystemUtil.getDeviceBrand().toUpperCase();
                    if (brand.contains("HUAWEI") || brand.contains("HONOR")) {//针对华为的分包
                        if (0 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {//免费版弹出插屏广告
                            //弹出插屏广告：华为
                            InsertAdHWAd();
                        }
                    }
                }
            }
        }
    }

    /**
     * Created with the activity so that the same instance can be registered in onCreate and
     * unregistered in onDestroy.
     */
    private MyReceiver mMyReceiver = new MyReceiver();//微信广播接收器
    private IntentFilter mIntentFilter = new IntentFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view exists, so the receiver is listening before a
        // payment can start. The action string must equal the one the WX_Pay result is broadcast
        // with, or no result ever arrives.
        mIntentFilter.addAction("com.ixvevik.ai.idcardrecognition.weixinpay");
        registerReceiver(mMyReceiver, mIntentFilter);
        // requestWindowFeature has to be called before setContentView; the platform throws if a
        // feature is requested after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_id_police_check);

        // initView must run before initData, because initData writes the extras into the EditTexts
        // that initView looks up.
        initView();//界面布局初始化
        initData();//数据初始化

        // The Huawei native ad is requested for every user, while the GDT native ad is requested
        // only when the stored member status is 1.
        LoadHWNativeAd();//华为原生广告

        if (1 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {//会员状态为1时加载广点通广告
            LoadGDTNativeAd();//广点通Native广告
        }
        //图片压缩缓存地址初始化
        Tools.initPhoto();
    }

    /**
     * Binds the page views and builds the two popups once. Later code only shows or dismisses
     * these popups, so their rows keep the click listeners set here for the activity's whole life.
     */
    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mUserHeadImageView = (ImageView) findViewById(R.id.user_iv);
        mUserHeadImageView.setOnClickListener(this);
        // Raises the photo view above overlapping siblings so that it draws on top and takes the
        // tap that opens the picker popup.
        mUserHeadImageView.bringToFront();

        mTipsTextView = (TextView) findViewById(R.id.tips_tv);
        mTips2TextView = (TextView) findViewById(R.id.tips2_tv);

        mInputIdCardNumberEditText = (EditText) findViewById(R.id.id_card_number_EditText);
        mInputNameEditText = (EditText) findViewById(R.id.name_EditText);

        mCheckButton = (Button) findViewById(R.id.check_button);
        mCheckButton.setOnClickListener(this);

        mResultTextView = (TextView) findViewById(R.id.match_result_tv);

        //拍照
        mParentView = LayoutInflater.from(this).inflate(R.layout.activity_id_police_check, null, false);
        // The picker popup fills the screen in both directions. setOutsideTouchable lets a touch
        // outside its content dismiss it without going through cancel_layout.
        View v = LayoutInflater.from(this).inflate(R.layout.select_image_way_layout, null, false);
        mCameraPopWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCameraPopWindow.setOutsideTouchable(true);

        mCameraLayout = (RelativeLayout) v.findViewById(R.id.select_from_camera_layout);
        mCameraLayout.setOnClickListener(this);

        mPickLayout = (RelativeLayout) v.findViewById(R.id.select_from_album_layout);
        mPickLayout.setOnClickListener(this);

        mCancelLayout = (RelativeLayout) v.findViewById(R.id.cancel_layout);
        mCancelLayout.setOnClickListener(this);

        //支付微信和支付宝
        View payView = LayoutInflater.from(this).inflate(R.layout.select_aliwx_layout, null, false);
        // Second full-screen popup offering WX_Pay, Alipay or close. Only gotoCheckIdName shows
        // it, after every input is present.
        mPayPopWindow = new PopupWindow(payView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPayPopWindow.setOutsideTouchable(true);

        mWxLayout = (RelativeLayout) payView.findViewById(R.id.wxpay_layout);
        mWxLayout.setOnClickListener(this);

        mAliLayout = (RelativeLayout) payView.findViewById(R.id.alipay_layout);
        mAliLayout.setOnClickListener(this);

        mCancelPayLayout = (RelativeLayout) payView.findViewById(R.id.cancel_pay_layout);
        mCancelPayLayout.setOnClickListener(this);

        // Ad containers. Each loader clears its container before adding a view, so each slot shows
        // at most one ad.
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
        mGDTNativeContainer = findViewById(R.id.gdt_native_container);
        mKSNativeContainer = findViewById(R.id.ks_native_container);
        mHWNativeContainer = findViewById(R.id.hw_native_container_top);
        mHonorNativeContainer = findViewById(R.id.honor_native_container_top);
    }

    private void initData() {
        // Must exist before any payment starts, since every payment path and MyReceiver post to
        // mMyHandler.
        mMyHandler = new MyHandler();

        // A single dialog instance is reused: case 1000 shows it, and cases 1001 and 1002 dismiss
        // it.
        mLoadProgressDialog = LoadProgress.createDialog(IdPoliceCheckActivity.this, getString(R.string.harding_loading));//初始化加载进度条

        // Prefills the name and ID number from the launching intent's extras. A missing key yields
        // an empty string and leaves that field blank.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                String name = getIntent().getExtras().getString("PREFERENCES_GLOBAL_IDCARD_NAME", "");
                mInputNameEditText.setText(name);

                String number = getIntent().getExtras().getString("PREFERENCES_GLOBAL_IDCARD_NUMBER", "");
                mInputIdCardNumberEditText.setText(number);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Single dispatcher for page and popup clicks. Ids not listed below are ignored.
        int id = view.getId();
        if (id == R.id.go_back_imageView) {
            this.finish();
        } else if (id == R.id.user_iv) {//显示拍照选择界面
            // Tapping the photo toggles the picker popup. It is dismissed if showing; otherwise it
            // is shown below mParentView with a 40 px vertical offset.
            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            } else {
                mCameraPopWindow.showAsDropDown(mParentView, 0, 40);
            }
        } else if (id == R.id.select_from_camera_layout) {//相机
            // From Android 13 (API 33) image access needs READ_MEDIA_IMAGES instead of the storage
            // permissions, so each source has one checker for newer and one for older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//Android13
                checkAndRequestPermission33Camera();
            } else {
                checkAndRequestPermissionCamera();
            }
        } else if (id == R.id.select_from_album_layout) {//相册
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//Android13
                checkAndRequestPermission33Album();
            } else {
                checkAndRequestPermissionAlbum();
            }
        } else if (id == R.id.cancel_layout) {
            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            }
        } else if (id == R.id.check_button) {//核验
            // Validation and the pay popup live in gotoCheckIdName. Verification itself starts
            // only from a payment result.
            gotoCheckIdName();
        } else if (id == R.id.wxpay_layout) {//支付界面-微信支付
            // The pay popup closes right after the chosen payment starts. For WX_Pay nothing else
            // happens here until MyReceiver hears back.
            gotoWxPay();
            if (mPayPopWindow != null && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        } else if (id == R.id.alipay_layout) {//支付界面-支付宝支付
            gotoAliPay();
            if (mPayPopWindow != null && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        } else if (id == R.id.cancel_pay_layout) {//支付界面-关闭
            if (mPayPopWindow != null && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        }
    }

    /**
     * 跳转到核验中心步骤：
     * 1. 校验参数是否都填写了
     * 2. 弹出或关闭支付页面
     */
    private void gotoCheckIdName() {
        // Checks run in the order image, ID number, name. The first missing one gets a toast and
        // ends the method, so the pay popup appears only when all three are filled. isEmpty tests
        // length only, so a field holding just spaces passes.
        if (TextUtils.isEmpty(mImagePath)) {
            Toast.makeText(this, "请选择一张用户头像图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mInputIdCardNumberEditText.getText().toString())) {
            Toast.makeText(this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mInputNameEditText.getText().toString())) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // With complete input, the pay popup toggles the same way the photo picker does.
        if (mPayPopWindow != null && mPayPopWindow.isShowing()) {
            mPayPopWindow.setFocusable(false);
            mPayPopWindow.dismiss();
        } else {
            mPayPopWindow.showAsDropDown(mParentView, 0, 40);
        }
    }

    /**
     * 去支付宝支付
     */
    private void gotoAliPay() {
        //1. 跳转后显示下等待框，提示交易中
        Message msg = new Message();
        // Posted from the main thread before the payment thread starts, so the progress dialog is
        // already up while the Alipay flow runs.
        msg.arg1 = 1000;
        mMyHandler.sendMessage(msg);
        // Builds the order parameters, signs them with the key read from GlobalInfo, and joins the
        // query string and the signature with "&" into the one string PayTask receives.
        Map<String, String> params = OrderInfoUtil2_0.buildOrderIDPoliceCheck("YOUR_ALIPAY_APP_ID", true);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String sign = OrderInfoUtil2_0.getSign(params, GlobalInfo.getAlipayKey(this), true);
        final String orderInfo = orderParam + "&" + sign;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow returns, so it runs on its own thread. The
                // true argument asks the SDK to show its own loading screen.
                PayTask alipay = new PayTask(IdPoliceCheckActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                final String resultInfo = payResult.getResult();//同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // Only result status "9000" counts as paid. Any other status sets mTips to "支付失败"
                // and posts 1002, which dismisses the progress dialog.
                if (TextUtils.equals(resultStatus, "9000")) {//成功，继续进一步核验
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The trade number comes from alipay_trade_app_pay_response.trade_no
                            // in the synchronous result. If the result is empty, cannot be parsed,
                            // or lacks that field, an empty trade number is sent for confirmation.
                            String outTradeNo = "";
                            if (!TextUtils.isEmpty(resultInfo)) {
                                try {
                                    JSONObject object = new JSONObject(resultInfo);
                                    JSONObject response = object.optJSONObject("alipay_trade_app_pay_response");
                                    if (response != null) {
                                        outTradeNo = response.optString("trade_no", "");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            //网络层查询是否交费成功
                            String payResult = AuthService.alipayHavePay("人脸核验", "ZFB", outTradeNo);
                            //参考值为：{"code":200,"desc":"success","custom_param":"..."}
                            if (!TextUtils.isEmpty(payResult)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(payResult);
                                    int code = jsonObject.optInt("code", -1);
                                    if (200 == code) {//支付成功，更新使用状态
                                        // The progress dialog from the earlier message 1000 is
                                        // still showing, so no new show message is needed before
                                        // the check.
                                        GlobalInfo.setMemberStatus(MyApplication.getContext(), 1);

                                        //2.支付成功调用人脸核验
                                        mResultJson = AuthService.getIdPoliceCheckResult(IdPoliceCheckActivity.this,
                                                mImagePath,
                                                mInputIdCardNumberEditText.getText().toString(),
                                                mInputNameEditText.getText().toString());

                                        //隐藏正在核验进度条
                                        Message doneMsg = new Message();
                                        doneMsg.arg1 = 1001;
                                        mMyHandler.sendMessage(doneMsg);

                                        // Returns so that the failure message 1002 below is not
                                        // also posted after a successful check.
                                        return;
                                    } else {//支付失败
                                        String desc = jsonObject.optString("desc", "");
                                        mTips = "失败：" + desc;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // An empty confirmation reply leaves the outcome unknown; it is
                                // reported to the user rather than treated as a success.
                                mTips = "支付结果未知，请联系客服：10000000000，协助查询！";
                            }

                            //支付失败、提交失败、已提交、未付款之一错误，隐藏正在核验进度条
                            Message doneMsg = new Message();
                            // Reached on a non-200 code, a JSON error, or an empty reply. On a
                            // JSON error mTips still holds whatever text it had before.
                            doneMsg.arg1 = 1002;
                            mMyHandler.sendMessage(doneMsg);
                        }
                    }).start();
                } else {//支付失败
                    Log.i(TAG, "支付失败");
                    mTips = "支付失败";
                    //支付失败，隐藏正在核验进度条
                    Message doneMsg = new Message();
                    doneMsg.arg1 = 1002;
                    mMyHandler.sendMessage(doneMsg);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 去微信支付
     */
    private void gotoWxPay() {
        // Hands payment to WX_Pay. Its result comes back asynchronously through the broadcast that
        // MyReceiver handles, not through a return value here.
        WX_Pay wx_pay = new WX_Pay(IdPoliceCheckActivity.this);
        wx_pay.gotoIDPolicePayIdAndPay();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns early. mImagePath is left as it was, so a
        // previously chosen image stays selected.
        if (resultCode != RESULT_OK)
            return;
        // The camera writes into the Uri prepared before launch and returns no data, so the stored
        // mImageUri is used. The album instead returns its chosen Uri in data.
        if ((ANDROID10_REQUEST_TAKE_PHOTO_CODE) == requestCode) {
            if (null != mImageUri) {//图片URI不为空
                //处理拍摄的照片
                dealSelectImage();
            }
        } else if ((ANDROID10_PICK_IMAGE_CODE) == requestCode) {
            if (data == null) {
                return;
            }
            mImageUri = data.getData();
            if (null != mImageUri) {
                //处理选择到的照片
                dealSelectImage();
            }
        }
    }

    /**
     * 处理选择到的照片
     */
    private void dealSelectImage() {
        // Compresses the chosen image into a cached file, and that path is what AuthService later
        // receives. An empty result also empties mImagePath, so gotoCheckIdName will ask for an
        // image again.
        if (null != mImageUri) {
            mImagePath = Tools.compressImage(MyApplication.getContext(), mImageUri);
            if (TextUtils.isEmpty(mImagePath)) {
                Toast.makeText(IdPoliceCheckActivity.this, "图片压缩缓存失败，请反馈客服微信：10000000000", Toast.LENGTH_SHORT).show();
                return;
            }
            // Previews the compressed file rather than the original Uri, so the user sees exactly
            // what will be uploaded, then hides both hint texts.
            Glide.with(IdPoliceCheckActivity.this).load(mImagePath).into(mUserHeadImageView);
            mTipsTextView.setVisibility(View.GONE);
            mTips2TextView.setVisibility(View.GONE);
        }
    }

    /**
     * 检查和请求权限33相机
     */
    private void checkAndRequestPermission33Camera() {
        // Collects missing permissions. An empty list means everything is granted and the camera
        // starts at once, without a dialog.
        List<String> permissionsList = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.CAMERA);
        }
        if (permissionsList.size() == 0) {
            //已经有了权限
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A new output Uri is made for each capture. If none can be created the camera is not
            // launched, but the popup still closes.
            mImageUri = Tools.createImageUri(IdPoliceCheckActivity.this);
            if (null != mImageUri) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                // Lets the camera app write the photo into the Uri owned by this app.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, ANDROID10_REQUEST_TAKE_PHOTO_CODE);
            }
            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            }
        } else {//等待用户选择授权
            // When permission is missing, an explanation dialog comes first. One listener only
            // closes it; the other closes it and then asks for CAMERA through AppPermissionUtil.
            mTipsDialog = MessageDialog.show(IdPoliceCheckActivity.this, "权限申请：\n" +
                    "【1】使用核验功能，需要使用您的相机权限用于拍照获取图像。\n", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTipsDialog != null) {
                        mTipsDialog.dismiss();
                    }
                }
            }, R.string.button_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTipsDialog != null) {
                        mTipsDialog.dismiss();
                    }
                    String[] permissions = {
                            Manifest.permission.CAMERA
                    };
                    // If granted, the capture launch above is repeated. If denied, a second dialog
                    // appears whose confirming listener opens this app's detail settings through
                    // Tools.
                    AppPermissionUtil.requestPermissions(IdPoliceCheckActivity.this, permissions, new AppPermissionUtil.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {//设置了-始终允许
                            //已经有了权限,调用相机
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            mImageUri = Tools.createImageUri(IdPoliceCheckActivity.this);
                            if (null != mImageUri) {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                startActivityForResult(intent, ANDROID10_REQUEST_TAKE_PHOTO_CODE);
                            }
                            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                                mCameraPopWindow.setFocusable(false);
                                mCameraPopWindow.dismiss();
                            }
                        }

                        @Override
                        public void onPermissionDenied() {//拒绝授权
                            Log.e(IdPoliceCheckActivity.TAG, "没有授权，或者有一个权限没有授权");
                            mTipsDialog = MessageDialog.show(IdPoliceCheckActivity.this, "很抱歉，使用核验功能需要您的相机权限，用于拍照获取图像。",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mTipsDialog != null) {
                                                mTipsDialog.dismiss();
                                            }
                                        }
                                    }, R.string.button_cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mTipsDialog != null) {
                                                mTipsDialog.dismiss();
                                            }

                                            Tools.getAppDetailSettingIntent(IdPoliceCheckActivity.this);
                                        }
                                    }, R.string.button_sure);
                        }
                    });
                }
            }, R.string.button_sure);
        }
    }

    /**
     * 检查和请求权限33相册
     */
    private void checkAndRequestPermission33Album() {
        // Same flow as the camera variant, but it checks READ_MEDIA_IMAGES and opens the image
        // picker instead of the camera.
        List<String> permissionsList = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.READ_MEDIA_IMAGES);
        }
        if (permissionsList.size() == 0) {
            //已经有了权限
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, ANDROID10_PICK_IMAGE_CODE);
            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            }
        } else {//等待用户选择授权
            mTipsDialog = MessageDialog.show(IdPoliceCheckActivity.this, "权限申请：\n" +
                    "使用核验功能，需要您的媒体读取权限，使用您的相册功能用于获取图片进行核验。\n", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTipsDialog != null) {
                        mTipsDialog.dismiss();
                    }
                }
            }, R.string.button_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTipsDialog != null) {
                        mTipsDialog.dismiss();
                    }
                    String[] permissions = {
                            Manifest.permission.READ_MEDIA_IMAGES
                    };
                    AppPermissionUtil.requestPermissions(IdPoliceCheckActivity.this, permissions, new AppPermissionUtil.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {//设置了-始终允许
                            //已经有了权限
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, ANDROID10_PICK_IMAGE_CODE);
                            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                                mCameraPopWindow.setFocusable(false);
                                mCameraPopWindow.dismiss();
                            }
                        }

                        @Override
                        public void onPermissionDenied() {//拒绝授权
                            Log.e(IdPoliceCheckActivity.TAG, "没有授权，或者有一个权限没有授权");
                            mTipsDialog = MessageDialog.show(IdPoliceCheckActivity.this, "很抱歉，使用核验功能，需要您的媒体读取权限，使用您的相册功能用于获取图片进行核验。请到应用信息-权限，开启对应权限",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mTipsDialog != null) {
                                                mTipsDialog.dismiss();
                                            }
                                        }
                                    }, R.string.button_cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mTipsDialog != null) {
                                                mTipsDialog.dismiss();
                                            }

                                            Tools.getAppDetailSettingIntent(IdPoliceCheckActivity.this);
                                        }
                                    }, R.string.button_sure);
                        }
                    });
                }
            }, R.string.button_sure);
        }
    }

    /**
     * 检查和请求相机权限
     */
    private void checkAndRequestPermissionCamera() {
        // Variant for releases before Android 13. Its flow matches
        // checkAndRequestPermission33Camera; only the dialog texts differ.
        List<String> permissionsList = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.CAMERA);
        }
        if (permissionsList.size() == 0) {
            //已经有了权限
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mImageUri = Tools.createImageUri(IdPoliceCheckActivity.this);
            if (null != mImageUri) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, ANDROID10_REQUEST_TAKE_PHOTO_CODE);
            }
            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            }
        } else {//等待用户选择授权
            mTipsDialog = MessageDialog.show(IdPoliceCheckActivity.this, "权限申请：\n" +
                    "【1】使用核验功能，需要使用您的相机权限用于拍照核验。\n", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTipsDialog != null) {
                        mTipsDialog.dismiss();
                    }
                }
            }, R.string.button_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTipsDialog != null) {
                        mTipsDialog.dismiss();
                    }
                    String[] permissions = {
                            Manifest.permission.CAMERA
                    };
                    AppPermissionUtil.requestPermissions(IdPoliceCheckActivity.this, permissions, new AppPermissionUtil.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {//设置了-始终允许
                            //已经有了权限,调用相机
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            mImageUri = Tools.createImageUri(IdPoliceCheckActivity.this);
                            if (null != mImageUri) {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                startActivityForResult(intent, ANDROID10_REQUEST_TAKE_PHOTO_CODE);
                            }
                            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                                mCameraPopWindow.setFocusable(false);
                                mCameraPopWindow.dismiss();
                            }
                        }

                        @Override
                        public void onPermissionDenied() {//拒绝授权
                            Log.e(IdPoliceCheckActivity.TAG, "没有授权，或者有一个权限没有授权");
                            mTipsDialog = MessageDialog.show(IdPoliceCheckActivity.this, "很抱歉，使用图片核验功能需要您的相机权限用于拍照核验。",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mTipsDialog != null) {
                                                mTipsDialog.dismiss();
                                            }
                                        }
                                    }, R.string.button_cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mTipsDialog != null) {
                                                mTipsDialog.dismiss();
                                            }

                                            Tools.getAppDetailSettingIntent(IdPoliceCheckActivity.this);
                                        }
                                    }, R.string.button_sure);
                        }
                    });
                }
            }, R.string.button_sure);
        }
    }

    /**
     * 检查和请求相册读写权限
     */
    private void checkAndRequestPermissionAlbum() {
        // Variant for releases before Android 13. Both READ_EXTERNAL_STORAGE and
        // WRITE_EXTERNAL_STORAGE are checked, the picker starts only when neither is missing, and
        // the request asks for both together.
        List<String> permissionsList = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionsList.size() == 0) {
            //已经有了权限
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, ANDROID10_PICK_IMAGE_CODE);
            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            }
        } else {//等待用户选择授权
            mTipsDialog = MessageDialog.show(IdPoliceCheckActivity.this, "权限申请：\n" +
                    "【1】使用拍照核验功能，需要您的媒体读取权限，使用您的相册功能用于获取图片进行核验。\n", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTipsDialog != null) {
                        mTipsDialog.dismiss();
                    }
                }
            }, R.string.button_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTipsDialog != null) {
                        mTipsDialog.dismiss();
                    }
                    String[] permissions = {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    AppPermissionUtil.requestPermissions(IdPoliceCheckActivity.this, permissions, new AppPermissionUtil.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {//设置了-始终允许
                            //已经有了权限
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, ANDROID10_PICK_IMAGE_CODE);
                            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                                mCameraPopWindow.setFocusable(false);
                                mCameraPopWindow.dismiss();
                            }
                        }

                        @Override
                        public void onPermissionDenied() {//拒绝授权
                            Log.e(IdPoliceCheckActivity.TAG, "没有授权，或者有一个权限没有授权");
                            mTipsDialog = MessageDialog.show(IdPoliceCheckActivity.this, "很抱歉，使用核验功能需要您的读写SD卡权限，用于获取图片核验。请到应用信息-权限，开启对应权限",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mTipsDialog != null) {
                                                mTipsDialog.dismiss();
                                            }
                                        }
                                    }, R.string.button_cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mTipsDialog != null) {
                                                mTipsDialog.dismiss();
                                            }

                                            Tools.getAppDetailSettingIntent(IdPoliceCheckActivity.this);
                                        }
                                    }, R.string.button_sure);
                        }
                    });
                }
            }, R.string.button_sure);
        }
    }

    /**
     * Runs on the main thread and switches on arg1, not what. Codes other than 1000, 1001 and 1002
     * are ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000://显示正在核验进度条
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1001://隐藏正在核验进度条
                    // The isShowing guard skips dismissing a dialog that is not on screen.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    //判断是否有返回结果
                    if (mResultJson != null) {
                        //参考值为：{"log_id":19140205394025355651,"error_msg":"SUCCESS","error_code":0,"result":{"score":99.55040740966797,"id_card_number_type":1,"name_type":1}}
                        int error_code = mResultJson.optInt("error_code", -1);
                        // error_code 0 means the service accepted the check. A reply without that
                        // field reads as -1 and takes the error branch.
                        if (0 == error_code) {//核验成功
                            JSONObject resultJSONObject = mResultJson.optJSONObject("result");
                            if (resultJSONObject != null) {
                                // optInt drops the fraction. For example, a score of 99.5504
                                // becomes 99 and shows "是本人". A score of 85 or less, or a missing
                                // score read as 0, shows the low-match text instead.
                                int scorePercent = (int) resultJSONObject.optInt("score", 0);
                                if (scorePercent > 85) {//大于85%才算本人
                                    mResultTextView.setText("匹配度：" + scorePercent + "%，是本人！");
                                    mResultTextView.setTextColor(getResources().getColor(R.color.color_match_success));
                                } else {
                                    mResultTextView.setText("匹配度仅为：" + scorePercent + "%，匹配度过低，请再次确认是否本人！");
                                    mResultTextView.setTextColor(getResources().getColor(R.color.color_match_fail));
                                }

                            } else {
                                mResultTextView.setText("无结果返回，请联系开发商！");
                                mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                            }
                        } else {//核验失败
                            // Known English error messages are mapped to Chinese text by
                            // substring, tested in the order written, and the first match wins. An
                            // unknown message is shown as received; an absent one shows an empty
                            // string.
                            String error_msg = mResultJson.optString("error_msg", "");
                            if (error_msg.contains("id number and name not match")) {
                                mResultTextView.setText("身份证号码与姓名不匹配！");
                                mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                            } else if (error_msg.contains("param[id_card_number] format error")) {
                                mResultTextView.setText("身份证号码格式不正确！");
                                mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                            } else if (error_msg.contains("id number and name not match or id number not exist")) {
                                mResultTextView.setText("身份证号与姓名不匹配或该身份证号不存在！");
                                mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                            } else if (error_msg.contains("person picture is low quality")) {
                                mResultTextView.setText("确认图片上的人脸是否清晰, 不能有多张人脸, 不合格的话请重新拍摄！");
                                mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                            } else if (error_msg.contains("police picture is none or low quality")) {//此用户的信息没有被公安数据覆盖到！
                                mResultTextView.setText("此用户的信息没有被公安数据覆盖到！");
                                mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                            } else if (error_msg.contains("id number not exist")) {//公安库里不存在此身份证号！
                                mResultTextView.setText("公安库里不存在此身份证号！");
                                mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                            } else {
                                mResultTextView.setText(error_msg);
                                mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
                            }
                        }
                    }
                    break;
                case 1002://交易失败提示并隐藏正在核验进度条
                    // Dismisses the progress dialog, whether it was shown by Alipay's message 1000
                    // or not at all.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // The failure reason appears as a toast and also stays in the result view in
                    // black.
                    Toast.makeText(IdPoliceCheckActivity.this, mTips, Toast.LENGTH_SHORT).show();

                    mResultTextView.setText(mTips);
                    mResultTextView.setTextColor(getResources().getColor(R.color.color_black));

                    // After a failed Alipay payment, interstitials follow the same rules as a
                    // failed or cancelled WX_Pay payment in MyReceiver.
                    if (Tools.isShowAd()) {
                        //显示插屏广告
                        InterstitialAd();
                    }
                    String brand = SystemUtil.getDeviceBrand().toUpperCase();
                    if (brand.contains("HUAWEI") || brand.contains("HONOR")) {//针对华为的分包
                        if (0 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {//免费版弹出插屏广告
                            //弹出插屏广告：华为
                            InsertAdHWAd();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 加载广点通插屏广告
     */
    UnifiedInterstitialAD iad;

    /**
     * Each call builds a new UnifiedInterstitialAD and stores it in iad, replacing any earlier
     * one; a later call, including the Huawei fallback, overwrites it. Nothing is shown until the
     * SDK reports that the ad was received.
     */
    private void InterstitialAd() {
        iad = new UnifiedInterstitialAD(IdPoliceCheckActivity.this, "YOUR_GDT_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {//推荐调用show展示广告
                // Shown only while the ad is still valid; if it is received but no longer valid,
                // it is silently dropped.
                if (iad != null && iad.isValid()) {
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
                if (iad != null) {
                    // A click closes the interstitial at once.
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
        // The video callbacks are all empty, so video progress does not affect this screen.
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
        // Loading is asynchronous; display happens later in onADReceive.
        iad.loadAD();

    }

    /**
     * 快手展示插屏广告
     */
    private void ShowKSInsertAD() {
        // Loads interstitials for the given scene and shows only the first one returned. A null or
        // empty list shows nothing, and errors are only logged.
        KsScene scene = new KsScene.Builder(6361000258L).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene,
                new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        //加载失败，原因为：code + ":" + msg
                        Log.e(TAG, "onNoAD, error code: " + code + "error msg: " + msg);
                    }

                    @Override
                    public void onRequestResult(int adNumber) {
                    }

                    @Override
                    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> ksInterstitialAds) {
                        if (ksInterstitialAds != null && ksInterstitialAds.size() > 0) {
                            KsInterstitialAd ksInterstitialAd = ksInterstitialAds.get(0);
                            // The default play configuration is used when showing the ad.
                            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                                    .build();

                            ksInterstitialAd.showInterstitialAd(IdPoliceCheckActivity.this, config);
                        }
                    }
                });
    }

    /**
     * 华为插屏广告
     */
    private InterstitialAd mHWInterstitialAd = null;

    /**
     * Builds a new Huawei interstitial on each call. It is shown in onAdLoaded only if isLoaded
     * reports true.
     */
    private void InsertAdHWAd() {
        // 1. 初始化插屏广告
        mHWInterstitialAd = new InterstitialAd(IdPoliceCheckActivity.this);
        // 2. 设置广告id
        mHWInterstitialAd.setAdId("YOUR_HW_INTERSTITIAL_AD_ID");
        // 3. 创建广告请求对象
        AdParam adParam = new AdParam.Builder().build();
        // 4. 注册广告监听器
        mHWInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mHWInterstitialAd != null && mHWInterstitialAd.isLoaded()) {
                    // 插屏广告加载成功后展示
                    mHWInterstitialAd.show(IdPoliceCheckActivity.this);
                } else {
                    Log.e(TAG, "Ad did not load");
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG, "Ad onAdFailed," + errorCode);

                // If the Huawei ad fails to load, this falls back to the GDT interstitial.
                // Combined with the isShowAd call before it, a failure screen can therefore
                // request that interstitial twice.
                InterstitialAd();
            }

            @Override
            public void onAdOpened() {
                // Called when an ad is displayed on your app's page
            }

            @Override
            public void onAdClicked() {
                // Called when an ad is clicked
            }

            @Override
            public void onAdLeave() {
                // Called when a user has left the current app due to the access to an external link in the ad
            }

            @Override
            public void onAdClosed() {
                // Called when ad is closed
            }
        });
        // Asynchronous: the listener above decides later whether anything appears.
        mHWInterstitialAd.loadAd(adParam);
    }

    @Override
    protected void onDestroy() {
        // Clears the ad containers and destroys the GDT template view. It then unregisters the
        // receiver registered in onCreate, so no later WX_Pay broadcast reaches this activity.
        super.onDestroy();
        //广点通
        if (mGDTNativeContainer != null) {
            mGDTNativeContainer.removeAllViews();
        }
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }
        //快手
        if (mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }
        if (mKSNativeContainer != null) {
            mKSNativeContainer.removeAllViews();
        }

        unregisterReceiver(mMyReceiver);
        // System.gc only suggests a collection to the runtime; nothing depends on it running.
        System.gc();
    }

    /**
     * 加载华为高级原生广告
     */
    private NativeAd globalNativeAd;//广告对象

    /**
     * Requests one Huawei native ad for the top container. Each newly loaded ad destroys the
     * previous NativeAd before taking its place, so the old ad's resources are released.
     */
    private void LoadHWNativeAd() {
        NativeAdLoader.Builder nativeAdLoaderBuilder = new NativeAdLoader.Builder(IdPoliceCheckActivity.this, "YOUR_HW_NATIVE_AD_ID");
        // 定义NativeAdLoadedListener接口。实现了该接口，当广告源加载广告成功后，处理自己的业务逻辑。
        nativeAdLoaderBuilder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Called when an native ad is successfully loaded.
                if (globalNativeAd != null) {
                    // Call NativeAd.destroy() method to release the resource of current ad data before you load next ad data.
                    globalNativeAd.destroy();
                }
                globalNativeAd = nativeAd;

                // 创建原生广告视图
                View nativeView = Tools.createNativeView(nativeAd, mHWNativeContainer);
                if (nativeView != null) {
                    // Call method setDislikeAdListener() to register a listener, which will be called when the Choices icon is clicked.
                    globalNativeAd.setDislikeAdListener(new DislikeAdListener() {
                        @Override
                        public void onAdDisliked() {
                            if (mHWNativeContainer != null) {
                                mHWNativeContainer.removeAllViews();
                            }
                        }
                    });
                    // The container is cleared before adding, so only one ad shows. The ad_hw_tips
                    // label becomes visible, and tapping it removes the ad and hides the label.
                    if (mHWNativeContainer != null) {
                        mHWNativeContainer.removeAllViews();
                        mHWNativeContainer.addView(nativeView);
                        //显示广告标识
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
        }).setAdListener(new AdListener() {//define ad listener to handle ad events.
            @Override
            public void onAdFailed(int errorCode) {
                //the ad failed to load
                Log.e(TAG, "onAdFailed:" + errorCode);
            }
        });

        // Video ads start muted; the configuration also allows several images per ad.
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();

        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();
        // The ad options must be set before build(), since the built loader is what requests the
        // ad.
        NativeAdLoader nativeAdLoader = nativeAdLoaderBuilder.setNativeAdOptions(adConfiguration).build();
        // Call the loadAd() method in NativeAdLoader to load data.

        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * 快手banner广告
     */
    private void LoadKSBannerAd() {
        // KS feed ad for the banner container. Three ads are requested but only the first is used,
        // and an empty result is only logged.
        KsScene scene = new KsScene.Builder(6361000046L) // 快手平台的广告位id

                .adNum(3)// 请求广告数量
                .build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> feedAdList) {
                if (feedAdList != null && !feedAdList.isEmpty()) {
                    KsFeedAd ad = feedAdList.get(0);
                    // Sound is disabled, and video does not autoplay on mobile data.
                    ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .dataFlowAutoStart(false)
                            .build());

                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdShow() {
                            // The banner label turns visible only once the ad has actually shown.
                            // A dislike clears the container and hides the label again.
                            findViewById(R.id.ad_banner_tips1).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDislikeClicked() {// 会回调此方法
                            mKSBannerContainer.removeAllViews();
                            findViewById(R.id.ad_banner_tips1).setVisibility(View.GONE);
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                        }
                    });
                    View feedView = ad.getFeedView(IdPoliceCheckActivity.this);
                    // Adding a view that already has a parent throws IllegalStateException, so a
                    // feed view already attached elsewhere is skipped.
                    if (feedView != null && feedView.getParent() == null) {
                        //添加banner广告
                        mKSBannerContainer.removeAllViews();
                        mKSBannerContainer.addView(feedView);
                    }
                } else {
                    Log.e(TAG, "广告数据为空");
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);
            }
        });
    }

    /**
     * 广点通原生banner信息流广告
     */
    private void LoadGDTNativeAd() {
        // GDT native express ad at full width, with the SDK choosing the height. It loads up to
        // three ads and shows one picked at random.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this,
                new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_NATIVE_POS_ID",
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        if (adList != null && adList.size() > 0) {
                            if (mNativeExpressADView != null) {
                                mNativeExpressADView.destroy();
                            }
                            // Example: with three ads, nextInt(3) returns 0, 1 or 2, and that view
                            // replaces the previous one, which was destroyed just before.
                            int index = new Random().nextInt(adList.size());
                            mNativeExpressADView = adList.get(index);//随机
                            // render is asynchronous; the view is added only in onRenderSuccess.
                            mNativeExpressADView.render();
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                        if (mGDTNativeContainer != null) {
                            mGDTNativeContainer.removeAllViews();
                            if (mNativeExpressADView != null) {
                                // Adds the stored mNativeExpressADView rather than the adView
                                // argument, so the chosen ad is what gets attached.
                                mGDTNativeContainer.addView(mNativeExpressADView);
                                //展示广告标识
                                findViewById(R.id.ad_banner_tips2).setVisibility(View.VISIBLE);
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
                        //隐藏广告标识
                        findViewById(R.id.ad_banner_tips2).setVisibility(View.GONE);
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {
                    }

                    @Override
                    public void onNoAD(AdError e) {
                        Log.e(TAG, "onNoAD，error code: " + e.getErrorCode() +
                                "，error msg: " + e.getErrorMsg());
                    }
                });
        // Video autoplays only on Wi-Fi and starts muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)// WIFI下视频自动播放
                .setAutoPlayMuted(true)//自动播放情况下视频初始是否静音
                .build());

        nativeExpressAD.loadAD(3);//请求广告，参数为要拉取的广告的数量
    }

    /**
     * 快手原生banner区域广告
     */
    private void LoadKSNativeAd() {
        // Same flow as LoadKSBannerAd, but it fills the native container and toggles the
        // ad_banner_tips3 label.
        KsScene scene = new KsScene.Builder(6361000041L) // 快手平台的广告位id
                .adNum(3)// 请求广告数量
                .build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> feedAdList) {
                if (feedAdList != null && !feedAdList.isEmpty()) {
                    KsFeedAd ad = feedAdList.get(0);
                    ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .dataFlowAutoStart(false)
                            .build());

                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdShow() {
                            findViewById(R.id.ad_banner_tips3).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDislikeClicked() {// 会回调此方法
                            // A dislike clears this container and hides its label.
                            mKSNativeContainer.removeAllViews();
                            findViewById(R.id.ad_banner_tips3).setVisibility(View.GONE);
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }
                    });
                    View feedView = ad.getFeedView(IdPoliceCheckActivity.this);
                    if (feedView != null && feedView.getParent() == null) {
                        //添加banner广告
                        mKSNativeContainer.removeAllViews();
                        mKSNativeContainer.addView(feedView);
                    }
                } else {
                    Log.e(TAG, "广告数据为空");
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);
            }
        });
    }

    /**
     * 请求荣耀原生信息流广告位
     */
    private PictureTextExpressAd mHonorPictureTextExpressAd = null;

    /**
     * Requests Honor picture-text ads and keeps the first in mHonorPictureTextExpressAd. Its
     * listener only logs events; a dislike choice or a tap on the label removes the ad.
     */
    private void LoadHonorNativeAd() {
        AdSlot adSlot = new AdSlot.Builder().setSlotId("YOUR_HONOR_SLOT_ID").build();

        PictureTextAdLoad pictureTextAdLoad = new PictureTextAdLoad.Builder()
                .setPictureTextAdLoadListener(new PictureTextAdLoadListener() {
                    @Override
                    public void onAdLoaded(List<PictureTextExpressAd> ads) {
                        Log.i(TAG, "onAdLoaded, ad load success");
                        if (ads != null && ads.size() > 0) {
                            //选择数组第一个
                            mHonorPictureTextExpressAd = ads.get(0);
                            //注册广告监听器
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
                            //广告标识
                            TextView honor_tips_tv = findViewById(R.id.ad_honor_tips);
                            //设置接受Dislike事件的回调
                            mHonorPictureTextExpressAd.setDislikeClickListener(new DislikeItemClickListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onFeedItemClick(int position, DislikeInfo dislikeInfo, View view) {//会回调
                                    //移除广告
                                    mHonorNativeContainer.removeAllViews();
                                    honor_tips_tv.setVisibility(View.GONE);
                                }
                            });
                            //显示ad
                            if (mHonorNativeContainer != null) {
                                // The container is cleared, the express view is added, and the
                                // ad_honor_tips label is shown only when the container exists.
                                mHonorNativeContainer.removeAllViews();
                                mHonorNativeContainer.addView(mHonorPictureTextExpressAd.getExpressAdView());
                                //显示广告标识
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
                        Log.e(TAG, "onFailed: " + "code: " + errorCode + ", errorMsg: " + errorMsg);
                    }
                })
                .setAdSlot(adSlot)
                .build();
        // Loading is asynchronous. Results arrive in onAdLoaded, and failures are only logged in
        // onFailed.
        pictureTextAdLoad.loadAd();
    }
}
