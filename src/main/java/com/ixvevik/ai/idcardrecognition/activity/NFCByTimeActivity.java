/*
 * Reads Chinese ID card data over NFC against a stored count of paid reads, shows the fields and
 * head photo, saves them locally, and sells more reads through WeChat Pay or Alipay. onCreate
 * registers a receiver for WeChat payment results, builds the views and the purchase popup, then
 * gotoStart either schedules the popup (no reads left) or sets up the card reader and the
 * foreground-dispatch PendingIntent. onResume turns on foreground dispatch and hands the current
 * intent to resolvIntent, which reads the card through NFCardReaderByRx callbacks; each successful
 * read lowers the stored count by one. Payment threads and the receiver report back through
 * MyHandler codes 1002 to 1005 and the shared mTips text, and a completed purchase raises the
 * count and reruns gotoStart.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.rennevia.mobilereader.HeadPicUtils;
import com.ixvevik.ai.idcardrecognition.MyApplication;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.dialog.MessageDialog;
import com.ixvevik.ai.idcardrecognition.service.AuthService;
import com.ixvevik.ai.idcardrecognition.support.AppPermissionUtil;
import com.ixvevik.ai.idcardrecognition.support.OrderInfoUtil2_0;
import com.ixvevik.ai.idcardrecognition.support.PayResult;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.ixvevik.ai.idcardrecognition.wxapi.WX_Pay;
import com.nfc.AuthorCallBack;
import com.nfc.DecodeHeadForNetCallBack;
import com.nfc.NFCardReaderByRx;
import com.nfc.ReadCallBack;
import com.nfc.UserInfo;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NFCByTimeActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "NFCByTimeActivity";
    /**
     * Shows the stored read count; refreshed in onResume, after each successful read and on
     * handler message 1005.
     */
    private TextView mRemainTimesTv = null;  //剩余次数
    /**
     * Being final and false, it is passed to the reader's init and makes headMsg take the local
     * HeadPicUtils decode branch rather than decodeImageForNet.
     */
    private final Boolean isUseNetImage = false;//是否使用网络解析
    private TextView mCurrentStatusTextView = null;//当前读取状态信息
    //身份证信息展示
    private TextView mIDInfoName = null;         //姓名
    private TextView mIDInfoSex = null;          //性别
    private TextView mIDInfoNationality = null;  //名族
    private TextView mIDInfoBirthday = null;     //出生日期
    private TextView mIDInfoAddress = null;          //住址
    private TextView mIDInfoNumber = null;          //公民身份证号
    private TextView mIDInfoSignOrganization = null; //发证机关
    private TextView mIDInfoLimitTime = null;       //有效期
    private ImageView mIDInfoHeaderImageView = null;  //头像

    /**
     * Set from each successful read; gotoSaveInfo does not use it and saves from the text views
     * instead.
     */
    private String mIdCard = "";  //身份编号
    private String mIdCardName = "";  //身份证姓名

    /**
     * Last decoded head photo; written to storage by gotoSaveInfo when non-null and recycled in
     * onDestroy.
     */
    private Bitmap mHeadBitmap = null;

//============= 微信支付==============
    //当前页面父布局
    private View mParentView = null;

    //弹出popwindow父布局
    private PopupWindow mPayPopWindow = null;

    /**
     * Six purchase options inside the popup; each click passes 10, 50 or 100 reads to gotoWxPay or
     * gotoAliPay.
     */
    private RelativeLayout mWx10Layout = null;
    private RelativeLayout mAli10Layout = null;
    private RelativeLayout mWx50Layout = null;
    private RelativeLayout mAli50Layout = null;
    private RelativeLayout mWx100Layout = null;
    private RelativeLayout mAli100Layout = null;

    /**
     * Dismisses the popup and also finishes the activity.
     */
    private RelativeLayout mCancelPayLayout = null; //关闭支付布局

    /**
     * Extra details typed by the user, saved together with the card fields.
     */
    private EditText mPhoneNumberEditText = null;
    private EditText mEducationEditText = null;
    private EditText mBankCardEditText = null;

    //nfc模块相关配置

    private PendingIntent mNfcPendingIntent = null;
    /**
     * Stays null while the read count is below one, because only gotoStart's reader branch assigns
     * it; onPause and onResume both check for null.
     */
    private NfcAdapter mNfcAdapter = null;

    /**
     * Shown on message 1002 and dismissed on 1003, 1004 and 1005.
     */
    private Dialog mSaveProgressDialog = null;  //保存过程中的提示框

    /**
     * Written by payment worker threads just before they send 1004; the handler shows it as a
     * toast and as the status line on the main thread.
     */
    private String mTips = "";

    /**
     * Created in initData on the main thread, so the no-argument Handler binds to the main looper
     * and worker threads can update views only by sending it messages.
     */
    private MyHandler mMyHandler = null;

    /**
     * Holds the WeChat purchase size, because the result broadcast carries only errCode;
     * MyReceiver reads it to pick the increment.
     */
    int mBuyTime = 0;  //购买nfc次数
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private MyReceiver mMyReceiver = new MyReceiver();  //注册广播接收者
    private IntentFilter mIntentFilter = new IntentFilter();

    /**
     * API 29 and up saves the head photo through Tools.saveSignImage, which returns a Uri; older
     * versions use SavePictureLocal, which returns a file path.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= 29;

    /**
     * initView must run before initData, because gotoStart there uses mPayPopWindow and the status
     * TextView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntentFilter.addAction("com.ixvevik.ai.idcardrecognition.weixinpay");
        registerReceiver(mMyReceiver, mIntentFilter);
        setContentView(R.layout.activity_nfc_bytime);
        initView();
        initData();
    }

    private void initView(){
        mRemainTimesTv = findViewById(R.id.remain_times_tv);
        findViewById(R.id.go_back_imageView).setOnClickListener(this);
        mIDInfoName = findViewById(R.id.info_name_textView);
        mIDInfoSex = findViewById(R.id.info_sex_textView);
        mIDInfoNationality = findViewById(R.id.info_nationality_textView);
        mIDInfoBirthday = findViewById(R.id.info_birthday_textView);
        mIDInfoAddress = findViewById(R.id.info_address_textView);
        mIDInfoNumber = findViewById(R.id.info_number_textView);
        mIDInfoSignOrganization = findViewById(R.id.info_sign_organization_textView);
        mIDInfoLimitTime = findViewById(R.id.info_limit_time_textView);
        mIDInfoHeaderImageView = findViewById(R.id.header_imageView);
        mPhoneNumberEditText = findViewById(R.id.phone_number_EditText);
        mEducationEditText = findViewById(R.id.education_EditText);
        mBankCardEditText = findViewById(R.id.bank_number_EditText);
        findViewById(R.id.save_button).setOnClickListener(this);
        mCurrentStatusTextView = findViewById(R.id.tips_textView);

        // Separately inflated copy of the activity layout, used only as the anchor for
        // showAsDropDown.
        mParentView = LayoutInflater.from(this).inflate(R.layout.activity_nfc_bytime, null, false);
        View payView = LayoutInflater.from(this).inflate(R.layout.select_aliwx_nfc_layout, null, false);
        mPayPopWindow = new PopupWindow(payView, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
        // Lets a touch outside the popup close it.
        mPayPopWindow.setOutsideTouchable(true);

        mWx10Layout = payView.findViewById(R.id.wxpay10_layout);
        mWx10Layout.setOnClickListener(this);

        mAli10Layout = payView.findViewById(R.id.alipay10_layout);
        mAli10Layout.setOnClickListener(this);


        mWx50Layout = payView.findViewById(R.id.wxpay50_layout);
        mWx50Layout.setOnClickListener(this);

        mAli50Layout = payView.findViewById(R.id.alipay50_layout);
        mAli50Layout.setOnClickListener(this);

        mWx100Layout = payView.findViewById(R.id.wxpay100_layout);
        mWx100Layout.setOnClickListener(this);


        mAli100Layout = payView.findViewById(R.id.alipay100_layout);
        mAli100Layout.setOnClickListener(this);


        mCancelPayLayout = payView.findViewById(R.id.cancel_pay_layout);
        mCancelPayLayout.setOnClickListener(this);
    }

    /**
     * The dialog and handler are created before gotoStart so payment paths started from the popup
     * can send messages to them.
     */
    private void initData(){
        mSaveProgressDialog = LoadProgress.createDialog(this, "处理中...");
        mMyHandler = new MyHandler();
        gotoStart();
    }

    /**
     * With a count below one it toggles the popup: it dismisses the popup if it is showing,
     * otherwise it shows it after 3000 ms. With reads left, it initialises the reader with the
     * stored key and secret, sends authorization results to the status line, and checks the NFC
     * adapter.
     */
    private void gotoStart(){
        if (GlobalInfo.getNFCCount(this) < 1){
            //剩余次数不足，请充值
            if (null != mPayPopWindow && mPayPopWindow.isShowing()){
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task can run after the user has left, so it shows the popup
                        // only while the activity is still alive.
                        if (!isFinishing() && !isDestroyed()){
                            mPayPopWindow.showAsDropDown(mParentView, 0, 40);
                        }
                    }
                }, 3000);

            }
        }else {
            /******************相关配置*****************/
            NFCardReaderByRx.getInstance().init(this, GlobalInfo.getNFCByTimeKey(NFCByTimeActivity.this),
                    GlobalInfo.getNFCByTimeSecret(NFCByTimeActivity.this), isUseNetImage,new AuthorCallBack() {
                        @Override
                        public void authorSuccess(String msg) {
                            mCurrentStatusTextView.setText("授权状态：授权成功");
                        }

                        @Override
                        public void authorFailed(String msg) {
                            mCurrentStatusTextView.setText(String.format("授权状态：%s", msg));
                        }
                    });

            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

            // finish() does not return from this method, so execution goes on; the next check
            // guards against null and is skipped, and the PendingIntent below is still created.
            if (mNfcAdapter == null) {
                Toast.makeText(this, "该设备不支持nfc！", Toast.LENGTH_SHORT).show();
                finish();
            }
            // When NFC is off, it opens the system NFC settings and closes this screen.
            if (mNfcAdapter != null && !mNfcAdapter.isEnabled()) {
                Toast.makeText(this, "请在系统设置中先启用NFC功能！", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
                finish();
            }
            // Relaunches this same activity with SINGLE_TOP, so tag intents reach the running
            // instance through onNewIntent; FLAG_MUTABLE lets the system add the tag extras to the
            // intent.
            mNfcPendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        }
    }

    /**
     * Foreground dispatch must be turned off while paused, pairing with the enable call in
     * onResume; any exception is only printed.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mNfcAdapter != null) {
                mNfcAdapter.disableForegroundDispatch(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both values are set only in gotoStart's reader branch, so with no reads left no dispatch
        // is enabled and no intent is parsed here.
        if (mNfcAdapter != null && mNfcPendingIntent != null) {
            mNfcAdapter.enableForegroundDispatch(this, mNfcPendingIntent,
                    new IntentFilter[]{}, null);
            // onNewIntent only stores the tag intent, and the system calls onResume after it, so
            // card reading actually starts here.
            resolvIntent(getIntent());
        }

        mRemainTimesTv.setText("剩余次数：" + GlobalInfo.getNFCCount(this));
    }

    /**
     * Only replaces the activity intent; reading is deferred to onResume, which follows this call.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            setIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析nfc读过来的数据
     *
     * @param intent
     */
    synchronized void resolvIntent(Intent intent) {
        try {
            String action = intent.getAction();

            if (GlobalInfo.getNFCCount(this) < 1) {
                if (null != mPayPopWindow && mPayPopWindow.isShowing()){
                    mPayPopWindow.setFocusable(false);
                    mPayPopWindow.dismiss();
                }else {
                    //剩余次数不足，请充值
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!NFCByTimeActivity.this.isFinishing() && !NFCByTimeActivity.this.isDestroyed()){
                                mPayPopWindow.showAsDropDown(mParentView, 0, 40);
                            }
                        }
                    }, 3000);

                }
            } else {
                if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {

                    NFCardReaderByRx.getInstance().readCardCore(intent, new ReadCallBack() {
                        @Override
                        public void processBack(String msg) {
                            mCurrentStatusTextView.setText(msg);
                        }

                        @Override
                        public void errorBack(String msg) {
                            mCurrentStatusTextView.setText(msg);
                        }

                        @Override
                        public void successRead(UserInfo userInfo) {
                            // A null UserInfo shows an error and skips readCardSuccess, so a
                            // failed parse does not use up a read.
                            if (userInfo != null) {
                                String name = userInfo.name;
                                mIdCardName = name;
                                String gender = userInfo.sex;
                                String folk = userInfo.nation;
                                String birthDay = userInfo.brithday;
                                mIdCard = userInfo.id;
                                String address = userInfo.address;
                                // The two validity parts are joined with a hyphen: for example,
                                // exper "A" and exper2 "B" give "A-B".
                                String idCardValidityTime = userInfo.exper + "-" + userInfo.exper2;
                                String signPlace = userInfo.issue;

                                mIDInfoName.setText(mIdCardName);
                                mIDInfoSex.setText(gender);
                                mIDInfoNationality.setText(folk);
                                mIDInfoBirthday.setText(birthDay);
                                mIDInfoAddress.setText(address);
                                mIDInfoNumber.setText(mIdCard);
                                mIDInfoSignOrganization.setText(signPlace);
                                mIDInfoLimitTime.setText(idCardValidityTime);

                                //解析成功
                                readCardSuccess();
                            } else {
                                mCurrentStatusTextView.setText("数据解析服务异常_返回用户信息为空，请联系13800000000（微信）、10000(QQ)");
                                Toast.makeText(NFCByTimeActivity.this, "数据解析服务异常_返回用户信息为空，请联系13800000000（微信）、10000(QQ)",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void headMsg(String data) {
                            // This buffer receives GetPicByBuff's output, and the same length is
                            // then passed to BitmapFactory.
                            byte[] img = new byte[38862];
                            HeadPicUtils headPicUtils = new HeadPicUtils();
                            if (isUseNetImage) {
                                byte[] mIdPic = headPicUtils.decodeImageByte(data);
                                NFCardReaderByRx.getInstance().decodeImageForNet(mIdPic, new DecodeHeadForNetCallBack() {
                                    @Override
                                    public void decodeSuccess(Bitmap bitmap) {
                                        if (bitmap != null) {
                                            mHeadBitmap = bitmap;
                                            //头像解析成功
                                            mIDInfoHeaderImageView.setImageBitmap(bitmap);
                                        }
                                    }

                                    @Override
                                    public void decodeFailed(String msg) {
                                        mCurrentStatusTextView.setText(msg);
                                    }
                                });
                            } else {
                                byte[] mIdPic = headPicUtils.decodeImageByte(data);
                                // A return of 1 means the photo was written into img; any other
                                // result only logs, and mHeadBitmap keeps whatever it held before.
                                if (headPicUtils.GetPicByBuff(mIdPic, img) == 1) {
                                    mHeadBitmap = BitmapFactory.decodeByteArray(img, 0, 38862);
                                    if (mHeadBitmap != null) {
                                        //头像解析成功
                                        mIDInfoHeaderImageView.setImageBitmap(mHeadBitmap);
                                    }
                                } else {
                                    Log.e("nfc","头像解析失败,请切换到网络解析");
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解析nfc成功
    private void readCardSuccess(){
        mCurrentStatusTextView.setText("读卡成功!");
        Toast.makeText(this, "读取成功", Toast.LENGTH_SHORT).show();

        //解析成功后，次数减一
        GlobalInfo.setNFCCount(this, GlobalInfo.getNFCCount(this) - 1);
        mRemainTimesTv.setText("剩余次数：" + GlobalInfo.getNFCCount(this));
    }

    /**
     * Save goes straight to gotoSaveInfo on API 33 and up and asks for storage permissions first
     * on older versions. Each payment option starts its payment and then closes the popup.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_back_imageView) {
                finish();
        } else if (id == R.id.save_button) {
                if (Build.VERSION.SDK_INT >= 33) {
                    gotoSaveInfo();
                }else {
                    checkAndRequestPermission();
                }

        } else if (id == R.id.wxpay10_layout) {
                gotoWxPay(10);
                if (null != mPayPopWindow && mPayPopWindow.isShowing()){
                    mPayPopWindow.setFocusable(false);
                    mPayPopWindow.dismiss();
                }
        } else if (id == R.id.alipay10_layout) {
                gotoAliPay(10);
                if (null != mPayPopWindow && mPayPopWindow.isShowing()){
                    mPayPopWindow.setFocusable(false);
                    mPayPopWindow.dismiss();
                }
        } else if (id == R.id.wxpay50_layout) {
                gotoWxPay(50);
                if (null != mPayPopWindow && mPayPopWindow.isShowing()){
                    mPayPopWindow.setFocusable(false);
                    mPayPopWindow.dismiss();
                }
        } else if (id == R.id.alipay50_layout) {
                gotoAliPay(50);
                if (null != mPayPopWindow && mPayPopWindow.isShowing()){
                    mPayPopWindow.setFocusable(false);
                    mPayPopWindow.dismiss();
                }
        } else if (id == R.id.wxpay100_layout) {
                gotoWxPay(100);
                if (null != mPayPopWindow && mPayPopWindow.isShowing()){
                    mPayPopWindow.setFocusable(false);
                    mPayPopWindow.dismiss();
                }
        } else if (id == R.id.alipay100_layout) {
                gotoAliPay(100);
                if (null != mPayPopWindow && mPayPopWindow.isShowing()){
                    mPayPopWindow.setFocusable(false);
                    mPayPopWindow.dismiss();
                }
        } else if (id == R.id.cancel_pay_layout) {
                if (null != mPayPopWindow && mPayPopWindow.isShowing()){
                    mPayPopWindow.setFocusable(false);
                    mPayPopWindow.dismiss();
                }
                finish();
        }
    }

    /**
     * Shows the progress dialog, builds an order for buyCount reads, signs it with the stored
     * Alipay key and appends "&" plus the signature. payV2 blocks, so it runs on a new thread.
     * Status "9000" leads to a second thread that records the payment with the server. A code of
     * 200 there stores the reader credentials, sets member status 1, adds the reads and sends
     * 1005; anything else sends 1004 with mTips.
     */
    private void gotoAliPay(int buyCount){
        Message message = new Message();
        message.what = 1002;
        mMyHandler.sendMessage(message);

        Map<String, String> params = OrderInfoUtil2_0.buildOrderNFCTimes("YOUR_ALIPAY_APP_ID", true, buyCount);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        String sign = OrderInfoUtil2_0.getSign(params, GlobalInfo.getAlipayKey(this), true);
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(NFCByTimeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                PayResult payResult = new PayResult((Map<String, String>) result);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {

                    //支付成功，则将数据上传服务器做记录
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String sendResult = "";
                            String alipayTradeNo = "";
                            try {
                                // The trade number comes from
                                // alipay_trade_app_pay_response.trade_no; a missing object or
                                // field, or an empty result, leaves it empty, and it is still sent
                                // to the server.
                                if (!TextUtils.isEmpty(resultInfo)) {
                                    JSONObject jsb = new JSONObject(resultInfo);
                                    JSONObject alipaytradeobj = jsb.optJSONObject("alipay_trade_app_pay_response");

                                    if (alipaytradeobj != null) {
                                        alipayTradeNo = alipaytradeobj.optString("trade_no", "");
                                    }
                                } else {
                                    alipayTradeNo = "";
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            sendResult = AuthService.alipayHavePay("NFC购买-" + buyCount, "ZFB", alipayTradeNo);
                            if (!TextUtils.isEmpty(sendResult)){
                                try {
                                    JSONObject jsb = new JSONObject(sendResult);
                                    int resultcode = jsb.optInt("code", -1);

                                    if (200 == resultcode){
                                        //支付记录成功
                                        GlobalInfo.setNFCAppKey(NFCByTimeActivity.this,
                                                "YOUR_NFC_APP_KEY");
                                        GlobalInfo.setNFCSecret(NFCByTimeActivity.this,
                                                "YOUR_NFC_SECRET");

                                        GlobalInfo.setMemberStatus(MyApplication.getContext(), 1); //会员升级

                                        //剩余次数变更
                                        if (10 == buyCount){
                                            GlobalInfo.setNFCCount(NFCByTimeActivity.this,
                                                    GlobalInfo.getNFCCount(NFCByTimeActivity.this) + 10);
                                        }else if (50 == buyCount){
                                            GlobalInfo.setNFCCount(NFCByTimeActivity.this,
                                                    GlobalInfo.getNFCCount(NFCByTimeActivity.this) + 50);
                                        }else if (100 == buyCount){
                                            GlobalInfo.setNFCCount(NFCByTimeActivity.this,
                                                    GlobalInfo.getNFCCount(NFCByTimeActivity.this) + 100);
                                        }

                                        Message message = new Message();
                                        message.what = 1005;
                                        mMyHandler.sendMessage(message);

                                        // Returning here skips the 1004 message below.
                                        return;
                                    }else {
                                        String msg = jsb.optString("desc", "");
                                        mTips = "失败：" + msg;
                                    }

                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }else {
                                mTips = "支付结果未知，请联系客服：13800000000，协助查询！";
                            }

                            // Reached after a non-200 code, an empty server reply or a JSON error
                            // in the reply.
                            Message message = new Message();
                            message.what = 1004;
                            mMyHandler.sendMessage(message);
                        }
                    }).start();
                } else {
                    Log.i(TAG,"支付失败");
                    mTips = "支付失败";
                    Message message = new Message();
                    message.what = 1004;
                    mMyHandler.sendMessage(message);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 微信发起支付
     */
    private void gotoWxPay(int buyCount){
        mBuyTime = buyCount;
        WX_Pay wx_pay = new WX_Pay(this);

        wx_pay.gotoNFCTimesPay(buyCount);
    }

    //保存信息
    private void gotoSaveInfo(){
        Message message = new Message();
        message.what = 1002;
        mMyHandler.sendMessage(message);

        /****
         * 保存读取内容
         */
        Tools.saveIDCardInfomation(
                this,
                mIDInfoName.getText().toString(),
                mIDInfoNumber.getText().toString(),
                mIDInfoNationality.getText().toString(),
                mIDInfoBirthday.getText().toString(),
                mIDInfoAddress.getText().toString(),
                mIDInfoSex.getText().toString(),
                "", "", mIDInfoSignOrganization.getText().toString(),
                mIDInfoLimitTime.getText().toString(),
                mPhoneNumberEditText.getText().toString(),
                mEducationEditText.getText().toString(),
                mBankCardEditText.getText().toString(),
                "", "", "", "", "","","");

        /******
         * 保存头像
         */
        if (mHeadBitmap != null) {
            if (isAndroidQ) {
                String photo = mIDInfoName.getText().toString() + "_" +
                        mIDInfoNumber.getText().toString() + ".jpeg";
                Uri uri = Tools.saveSignImage(this, mHeadBitmap, photo);

                if (uri != null){
                    Toast.makeText(this, "头像已保存SFZImage相册！", Toast.LENGTH_SHORT).show();
                }
            }else {
                String photo = mIDInfoName.getText().toString() + "_" +
                        mIDInfoNumber.getText().toString() + ".jpeg";
                String path = Tools.SavePictureLocal(this, mHeadBitmap, photo);

                if (!TextUtils.isEmpty(path)) {
                    Uri picUri = Uri.fromFile(new File(path));
                    Toast.makeText(NFCByTimeActivity.this,
                            "头像已保存至：" + path, Toast.LENGTH_SHORT).show();
                }
            }
        }

        // This toast does not depend on the results of the save calls above.
        Toast.makeText(NFCByTimeActivity.this, "数据保存成功！", Toast.LENGTH_SHORT).show();

        Message message2 = new Message();
        message2.what = 1003;
        mMyHandler.sendMessage(message2);
    }

    /**
     * START OF APP PERMISSOIN
     */
    private Dialog mTipsDialog = null;
    /**
     * Asks for external storage read and write. When both are granted it saves; otherwise it shows
     * a dialog whose confirm button opens this app's settings page through Tools.
     */
    private void checkAndRequestPermission(){
        AppPermissionUtil.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new AppPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Log.i(TAG, "已全部授权");
                        gotoSaveInfo();
                    }

                    @Override
                    public void onPermissionDenied() {
                        Log.e(TAG, "没有授权，或者有一个权限没有授权");
                        // Kept in a field so both dialog buttons can dismiss it.
                        mTipsDialog = MessageDialog.show(NFCByTimeActivity.this,
                                "使用本地保存数据功能需要您的读写SD卡权限，请到应用信息-权限，开启对应权限",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mTipsDialog != null) {
                                            mTipsDialog.dismiss();
                                        }
                                    }
                                }, R.string.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mTipsDialog != null) {
                                            mTipsDialog.dismiss();
                                        }

                                        Tools.getAppDetailSettingIntent(NFCByTimeActivity.this);
                                    }
                                }, R.string.sure);
                    }
                });
    }

    /**
     * The progress dialog is dismissed so no window outlives the activity; the bitmap is recycled;
     * the receiver from onCreate is unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mSaveProgressDialog != null && mSaveProgressDialog.isShowing()){
            mSaveProgressDialog.dismiss();
        }

        if (mHeadBitmap != null){
            mHeadBitmap.recycle();
            mHeadBitmap = null;
        }

        unregisterReceiver(mMyReceiver);

        System.gc();
    }

    /**
     * 1002 shows the progress dialog and 1003 dismisses it. 1004 dismisses it and shows mTips.
     * 1005 dismisses it, refreshes the count, shows a success toast and reruns gotoStart. Other
     * codes are ignored.
     */
    private class MyHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1002:
                    if (mSaveProgressDialog != null){
                        mSaveProgressDialog.show();
                    }
                    break;
                case 1003:
                    if (mSaveProgressDialog != null && mSaveProgressDialog.isShowing()){
                        mSaveProgressDialog.dismiss();
                    }
                    break;
                case 1004:
                    if (mSaveProgressDialog != null && mSaveProgressDialog.isShowing()){
                        mSaveProgressDialog.dismiss();
                    }

                    Toast.makeText(NFCByTimeActivity.this, mTips, Toast.LENGTH_SHORT).show();
                    mCurrentStatusTextView.setText(mTips);
                    break;
                case 1005:
                    if (mSaveProgressDialog != null && mSaveProgressDialog.isShowing()){
                        mSaveProgressDialog.dismiss();
                    }

                    mRemainTimesTv.setText("剩余次数：" + GlobalInfo.getNFCCount(NFCByTimeActivity.this));
                    Toast.makeText(NFCByTimeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    // After a purchase the count is normally at least one, so gotoStart now takes
                    // the reader-setup branch.
                    gotoStart();
                    break;
            }
        }
    }

    /**
     * Matches the action added to the filter in onCreate. errCode 0 stores the reader credentials,
     * adds mBuyTime reads, sets member status 1 and sends 1005 at once. It then records the
     * payment on a thread whose reply is ignored, sending "WX" as the trade number.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixvevik.ai.idcardrecognition.weixinpay".equals(intent.getAction())) {
                int tips = intent.getIntExtra("errCode", -1);
                switch (tips){
                    case 0:
                        //支付成功
                        GlobalInfo.setNFCAppKey(NFCByTimeActivity.this,
                                "YOUR_NFC_APP_KEY");
                        GlobalInfo.setNFCSecret(NFCByTimeActivity.this,
                                "YOUR_NFC_SECRET");

                        //剩余次数变更
                        if (10 == mBuyTime){
                            GlobalInfo.setNFCCount(NFCByTimeActivity.this,
                                    GlobalInfo.getNFCCount(NFCByTimeActivity.this) + 10);
                        }else if (50 == mBuyTime){
                            GlobalInfo.setNFCCount(NFCByTimeActivity.this,
                                    GlobalInfo.getNFCCount(NFCByTimeActivity.this) + 50);
                        }else if (100 == mBuyTime){
                            GlobalInfo.setNFCCount(NFCByTimeActivity.this,
                                    GlobalInfo.getNFCCount(NFCByTimeActivity.this) + 100);
                        }

                        GlobalInfo.setMemberStatus(MyApplication.getContext(), 1); //会员升级

                        Message message = new Message();
                        message.what = 1005;
                        mMyHandler.sendMessage(message);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String sendResult =
                                        AuthService.alipayHavePay("NFC购买-" + mBuyTime, "WX", "WX");
                            }
                        }).start();

                        break;
                    // -2 is handled as a cancelled payment; it finishes the activity, like the
                    // default failure case.
                    case -2:
                        Toast.makeText(NFCByTimeActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    // A missing errCode extra falls back to -1 and ends up here.
                    default:
                        Toast.makeText(NFCByTimeActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                }
            }
        }
    };
}
