/*
 * Runs the app's home screen. Each button either opens another screen directly or starts an image
 * capture, album pick or multi-pick, after checking login, membership or the stored OCR quota and
 * asking for runtime permissions through explanatory dialogs. A chosen image is compressed to a
 * file path and then sent, through MyHandler and mCurrentType, to the matching result activity; a
 * multi-pick goes straight to the batch result screen. Quota is bought either through Alipay on
 * background threads or through WX_Pay, whose outcome arrives as a broadcast to MyReceiver; both
 * add 1000 to the count and set member status. Several ad loaders fill layout containers or show
 * interstitials, and a failed HW or Honor interstitial falls back to the InterstitialAd method.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ComponentActivity;

import com.alipay.sdk.app.PayTask;
import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.api.interstitial.InterstitialAdLoadListener;
import com.hihonor.adsdk.base.api.interstitial.InterstitialExpressAd;
import com.hihonor.adsdk.base.bean.DislikeInfo;
import com.hihonor.adsdk.base.callback.DislikeItemClickListener;
import com.hihonor.adsdk.interstitial.InterstitialAdLoad;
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
import com.ixvevik.ai.idcardrecognition.dialog.MessageDialog;
import com.ixvevik.ai.idcardrecognition.service.AuthService;
import com.ixvevik.ai.idcardrecognition.support.AppPermissionUtil;
import com.ixvevik.ai.idcardrecognition.support.OrderInfoUtil2_0;
import com.ixvevik.ai.idcardrecognition.support.PayResult;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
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

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own View.OnClickListener. Every button and popup row registered in initView
 * is routed to the single onClick below, which tells them apart by view id, so a new button needs
 * both a registration there and a branch there.
 */
public class MainActivity extends ComponentActivity implements View.OnClickListener {
    /**
     * These codes serve three roles. They are values of mCurrentType that pick the result screen,
     * request codes for startActivityForResult, and msg.arg1 values read by MyHandler: 1000 shows
     * progress, 1001 hides it, 1002 opens the result screen, and 1003 hides progress and toasts
     * mTips. REQUEST_TAKE_PHOTO_CODE and REQUEST_CODE_VEHICLE are both 1003, so the meaning
     * depends only on where the value is used.
     */
    private static final int REQUEST_CODE_ID_CARD = 1000;
    private static final int REQUEST_CODE_BANK_CARD = 1001;
    private static final int REQUEST_CODE_DRIVER = 1002;
    private static final int REQUEST_CODE_VEHICLE = 1003;
    private static final int REQUEST_TAKE_PHOTO_CODE = 1003;
    private static final int REQUEST_CODE_HOUSEHOLD = 1004;
    private static final int ANDROID10_PICK_IMAGE_CODE = 1005;
    private static final int REQUEST_CODE_MANY_HIGH_V = 1006;
    private static final String TAG = "MainActivity";
    /**
     * This is a second inflation of activity_main, not the view given to setContentView. It is
     * used only as the anchor passed to showAsDropDown for the camera chooser and the pay chooser.
     */
    private View mParentView = null;
    /**
     * A full-screen chooser with camera, album and cancel rows. Each path that launches the camera
     * or the single-image picker dismisses it afterwards, and gotoTakePicture toggles it.
     */
    private PopupWindow mCameraPopWindow = null;
    private RelativeLayout mCameraLayout = null;
    private RelativeLayout mPickLayout = null;
    private RelativeLayout mCancelLayout = null;
    private ImageButton mIdCardTakePictureBtn = null;
    private ImageButton mIdCardBatchVipBtn = null;
    private ImageButton mIdReaderBtn = null;
    private ImageButton mIdNFCBtn = null;
    private ImageButton mIdCardManualInputBtn = null;
    private ImageButton mIdCardRecordBtn = null;
    private ImageButton mTobeMemberBtn = null;
    private ImageButton mNetNameBtn = null;
    private ImageButton mSFZCheckBtn = null;
    private ImageButton mPhoneCheckBtn = null;
    private ImageButton mHouseholdTakePictureBtn = null;
    private ImageButton mHouseholdManualInputBtn = null;
    private ImageButton mHouseholdRecordBtn = null;
    private ImageButton mBankCardTakePictureBtn = null;
    private ImageButton mBankCardManualInputBtn = null;
    private ImageButton mBankCardRecordBtn = null;
    private ImageButton mDriverLicenseTakePictureBtn = null;
    private ImageButton mDriverLicenseManualInputBtn = null;
    private ImageButton mDriverLicenseRecordBtn = null;
    private ImageButton mVehicleLicenseTakePictureBtn = null;
    private ImageButton mVehicleLicenseManualInputBtn = null;
    private ImageButton mVehicleLicenseRecordBtn = null;
    /**
     * Shown and hidden only through MyHandler messages 1000, 1001 and 1003, so threads other than
     * the main one never touch it directly.
     */
    private Dialog mLoadProgressDialog = null;
    /**
     * Created in initData on the main thread. Everything it handles therefore runs on the UI
     * thread, even when the message was sent from a payment thread.
     */
    private MyHandler mMyHandler = null;
    /**
     * Path of the compressed copy of the last single image. dealSelectImage sets it, and MyHandler
     * passes it as the IMAGE_PATH extra.
     */
    private String mImagePath = "";
    /**
     * Says which result screen the next single image goes to. onClick sets it before
     * gotoTakePicture(1), and MyHandler reads it on message 1002. It starts at 0, which matches no
     * case, so nothing opens if no capture button set it.
     */
    private int mCurrentType = 0;
    /**
     * Holds either the output Uri created just before the camera starts or the Uri returned by the
     * album picker. The camera branch of onActivityResult reads this field rather than the result
     * Intent.
     */
    private Uri mImageUri;
    /**
     * The most recent permission dialog. Its button listeners dismiss it through this field, and
     * each new dialog overwrites it.
     */
    private Dialog mTipsDialog = null;
    /**
     * Message text written by the Alipay threads just before they send 1003. MyHandler shows it as
     * a toast on the main thread.
     */
    private String mTips = "";
    /**
     * Each GDT container is paired with an ExpressADView field that keeps the currently rendered
     * view, so the next load can destroy it before replacing it.
     */
    private RelativeLayout mGDTNativeContainerTop = null;
    private NativeExpressADView mNativeExpressADViewTop = null;
    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;
    /**
     * KS feed containers are cleared at the start of each load and filled with the first returned
     * feed view.
     */
    private FrameLayout mKSBannerContainer = null;
    private RelativeLayout mGDTNativeContainer = null;
    private NativeExpressADView mNativeExpressADView = null;
    private FrameLayout mKSNativeContainer = null;
    private FrameLayout mKsSmallContainer = null;

    private RelativeLayout mGDTBigNativeContainer = null;
    private NativeExpressADView mBigNativeExpressADView = null;

    /**
     * Target of LoadHWNativeAd; the ad_hw_tips label clears it when tapped.
     */
    private RelativeLayout mHWNativeContainer = null;
    /**
     * Pay chooser with rows wxpay_layout, alipay_layout and cancel_pay_layout. It opens from the
     * ID card and batch buttons when the quota is below 1.
     */
    private PopupWindow mPayPopWindow = null;
    private RelativeLayout mWxLayout = null;
    private RelativeLayout mAliLayout = null;
    private RelativeLayout mCancelPayLayout = null;

    /**
     * The current HW native ad. It is destroyed before a newer one replaces it, and again in
     * onDestroy.
     */
    private NativeAd globalNativeAd = null;
    /**
     * Kept as a field so onAdLoaded can check isLoaded on the same instance before showing it.
     */
    private InterstitialAd mHWInterstitialAd;

    /**
     * Honor native container, the ad currently shown in it, and the last loaded Honor
     * interstitial, which is released when closed.
     */
    private FrameLayout mHonorNativeContainer = null;
    private PictureTextExpressAd mHonorPictureTextExpressAd = null;
    private InterstitialExpressAd mInterstitialExpressAd;

    /**
     * Order matters here. The receiver is registered before any payment can start, the layout is
     * set before initView looks up buttons, and initData creates MyHandler before any click can
     * post to it. mIntentFilter and mMyReceiver are field initializers, so they already exist here
     * even though they are declared near the end of the class.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyReceiver.onReceive compares against this same action string; the two must change
        // together.
        mIntentFilter.addAction("com.ixvevik.ai.idcardrecognition.weixinpay");
        registerReceiver(mMyReceiver, mIntentFilter);
        // requestWindowFeature must run before setContentView; called after content is added, the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        initView();

        initData();

        Tools.initPhoto();

        // Called before any ad or picker work. Its reflection failures are caught inside, so
        // onCreate always continues.
        closeAndroidPDialog();


        // Only users with member status 0 get the HW interstitial, 3200 ms after creation. The
        // no-argument Handler binds to the looper of the thread running onCreate, so the load
        // starts on the UI thread.
        if (GlobalInfo.getMemberStatus(MyApplication.getContext()) == 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    InsertAdHWAd();
                }
            }, 3200);
        }


        // The HW native ad loads for every user. The GDT native ad below loads only when member
        // status is 1.
        LoadHWNativeAd();

        if (1 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {
            LoadGDTNativeAd();
        }


        AuthService.getCommonAuth();


    }

    /**
     * Wires every button to onClick and builds the two popups from their own layouts; the popup
     * rows also route to onClick. The WrongViewCast suppression covers the casts of found views to
     * the layout types used here.
     */
    @SuppressLint("WrongViewCast")

    private void initView() {
        mParentView = LayoutInflater.from(this).inflate(R.layout.activity_main, null, false);

        View view = LayoutInflater.from(this).inflate(R.layout.select_image_way_layout, null, false);
        // Both popups are sized MATCH_PARENT in each direction and so cover the whole screen once
        // shown.
        mCameraPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCameraPopWindow.setOutsideTouchable(true);
        mCameraLayout = (RelativeLayout) view.findViewById(R.id.select_from_camera_layout);
        mCameraLayout.setOnClickListener(this);
        mPickLayout = (RelativeLayout) view.findViewById(R.id.select_from_album_layout);
        mPickLayout.setOnClickListener(this);
        mCancelLayout = (RelativeLayout) view.findViewById(R.id.cancel_layout);
        mCancelLayout.setOnClickListener(this);

        // findViewById here searches the content view set in onCreate, not mParentView, so these
        // are the buttons the user actually sees.
        mIdCardTakePictureBtn = (ImageButton) findViewById(R.id.idcard_take_picture_button);
        mIdCardTakePictureBtn.setOnClickListener(this);

        mIdCardBatchVipBtn = (ImageButton) findViewById(R.id.batch_vip9_button);
        mIdCardBatchVipBtn.setOnClickListener(this);

        mIdReaderBtn = (ImageButton) findViewById(R.id.id_reader_button);
        mIdReaderBtn.setOnClickListener(this);

        mIdNFCBtn = (ImageButton) findViewById(R.id.nfc_check_button);
        mIdNFCBtn.setOnClickListener(this);

        mIdCardManualInputBtn = (ImageButton) findViewById(R.id.idcard_manual_input_button);
        mIdCardManualInputBtn.setOnClickListener(this);

        mIdCardRecordBtn = (ImageButton) findViewById(R.id.idcard_record_button);
        mIdCardRecordBtn.setOnClickListener(this);

        mTobeMemberBtn = (ImageButton) findViewById(R.id.tobe_member_button);
        mTobeMemberBtn.setOnClickListener(this);

        mNetNameBtn = (ImageButton) findViewById(R.id.cname_check_button);
        mNetNameBtn.setOnClickListener(this);

        mSFZCheckBtn = (ImageButton) findViewById(R.id.sfz_check_ibtn);
        mSFZCheckBtn.setOnClickListener(this);

        mPhoneCheckBtn = (ImageButton) findViewById(R.id.phone_check_ibtn);
        mPhoneCheckBtn.setOnClickListener(this);

        mHouseholdTakePictureBtn = (ImageButton) findViewById(R.id.household_take_picture_button);
        mHouseholdTakePictureBtn.setOnClickListener(this);

        mHouseholdManualInputBtn = (ImageButton) findViewById(R.id.household_manual_input_button);
        mHouseholdManualInputBtn.setOnClickListener(this);

        mHouseholdRecordBtn = (ImageButton) findViewById(R.id.household_record_button);
        mHouseholdRecordBtn.setOnClickListener(this);

        mBankCardTakePictureBtn = (ImageButton) findViewById(R.id.bankcard_take_picture_button);
        mBankCardTakePictureBtn.setOnClickListener(this);

        mBankCardManualInputBtn = (ImageButton) findViewById(R.id.bankcard_manual_input_button);
        mBankCardManualInputBtn.setOnClickListener(this);

        mBankCardRecordBtn = (ImageButton) findViewById(R.id.bankcard_record_button);
        mBankCardRecordBtn.setOnClickListener(this);

        mDriverLicenseTakePictureBtn = (ImageButton) findViewById(R.id.driving_license_take_picture_button);
        mDriverLicenseTakePictureBtn.setOnClickListener(this);

        mDriverLicenseManualInputBtn = (ImageButton) findViewById(R.id.driving_license_manual_input_button);
        mDriverLicenseManualInputBtn.setOnClickListener(this);

        mDriverLicenseRecordBtn = (ImageButton) findViewById(R.id.driving_license_record_button);
        mDriverLicenseRecordBtn.setOnClickListener(this);


        mVehicleLicenseTakePictureBtn = (ImageButton) findViewById(R.id.vehicle_license_take_picture_button);
        mVehicleLicenseTakePictureBtn.setOnClickListener(this);

        mVehicleLicenseManualInputBtn = (ImageButton) findViewById(R.id.vehicle_license_manual_input_button);
        mVehicleLicenseManualInputBtn.setOnClickListener(this);

        mVehicleLicenseRecordBtn = (ImageButton) findViewById(R.id.vehicle_license_record_button);
        mVehicleLicenseRecordBtn.setOnClickListener(this);

        // Ad containers are looked up once here. The Load methods call removeAllViews on several
        // of them without a null check, so they must run after initView.
        mGDTNativeContainerTop = (RelativeLayout) findViewById(R.id.gdt_native_container_top);

        mKsSmallContainer = (FrameLayout) findViewById(R.id.ks_small_container);

        mGDTBannerContainer = (RelativeLayout) findViewById(R.id.gdt_banner_container);

        mKSBannerContainer = (FrameLayout) findViewById(R.id.ks_banner_container);

        mGDTNativeContainer = (RelativeLayout) findViewById(R.id.gdt_native_container);

        mKSNativeContainer = (FrameLayout) findViewById(R.id.ks_native_container);

        mGDTBigNativeContainer = (RelativeLayout) findViewById(R.id.gdt_big_container);

        mHWNativeContainer = (RelativeLayout) findViewById(R.id.hw_native_container_top);

        mHonorNativeContainer = (FrameLayout) findViewById(R.id.honor_native_container_top);


        // The pay chooser has its own inflated layout; its three rows use the same onClick as the
        // main buttons.
        View vAlipay = LayoutInflater.from(this).inflate(R.layout.be_member_pay_layout, null, false);
        mPayPopWindow = new PopupWindow(vAlipay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPayPopWindow.setOutsideTouchable(true);
        mWxLayout = (RelativeLayout) vAlipay.findViewById(R.id.wxpay_layout);
        mWxLayout.setOnClickListener(this);

        mAliLayout = (RelativeLayout) vAlipay.findViewById(R.id.alipay_layout);
        mAliLayout.setOnClickListener(this);

        mCancelPayLayout = (RelativeLayout) vAlipay.findViewById(R.id.cancel_pay_layout);
        mCancelPayLayout.setOnClickListener(this);

    }

    /**
     * Runs after initView. The progress dialog starts with the harding_initing string, and the
     * handler is created on the main thread, so its messages are processed there.
     */
    private void initData() {
        mLoadProgressDialog = LoadProgress.createDialog(MainActivity.this, getString(R.string.harding_initing));
        mMyHandler = new MyHandler();
    }

    /**
     * Dispatches on msg.arg1 rather than msg.what. Background threads only send messages; the
     * dialog, toast and activity work they trigger happens here on the main looper.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000:
                    // isFinishing keeps the dialog from being shown over an activity that is
                    // closing, and the isShowing check stops a repeated 1000 from calling show
                    // again.
                    if (!isFinishing() && mLoadProgressDialog != null && !mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1001:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                // dealSelectImage sends this message once mImagePath holds a compressed file, and
                // mCurrentType picks the screen. For example, after the bank card button
                // mCurrentType is 1001, so BankCardResultActivity opens with IMAGE_PATH set.
                case 1002:
                    switch (mCurrentType) {
                        case REQUEST_CODE_ID_CARD:
                            Intent intent = new Intent(MainActivity.this, IDCardResultActivity.class);
                            intent.putExtra("IMAGE_PATH", mImagePath);
                            startActivity(intent);
                            break;
                        case REQUEST_CODE_BANK_CARD:
                            Intent intent2 = new Intent(MainActivity.this, BankCardResultActivity.class);
                            intent2.putExtra("IMAGE_PATH", mImagePath);
                            startActivity(intent2);
                            break;
                        case REQUEST_CODE_DRIVER:
                            Intent intent3 = new Intent(MainActivity.this, DriverLicenseResultActivity.class);
                            intent3.putExtra("IMAGE_PATH", mImagePath);
                            startActivity(intent3);
                            break;
                        case REQUEST_CODE_VEHICLE:
                            Intent intent4 = new Intent(MainActivity.this, VehicleLicenseResultActivity.class);
                            intent4.putExtra("IMAGE_PATH", mImagePath);
                            startActivity(intent4);
                            break;
                        case REQUEST_CODE_HOUSEHOLD:
                            Intent intent5 = new Intent(MainActivity.this, HouseHoldResultActivity.class);
                            intent5.putExtra("IMAGE_PATH", mImagePath);
                            startActivity(intent5);
                            break;
                    }
                    break;


                // The Alipay flow sends this after setting mTips. The progress dialog opened by
                // message 1000 closes first, then the text is toasted.
                case 1003:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }

                    Toast.makeText(MainActivity.this, mTips, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Users with super member status 1 capture ID cards freely. Others need an OCR count of at
        // least 1; with a count of 0 the pay chooser is toggled instead of the camera chooser.
        if (id == R.id.idcard_take_picture_button) {
            if (1 == GlobalInfo.getSuperMemberStatus(this)) {
                mCurrentType = REQUEST_CODE_ID_CARD;
                gotoTakePicture(1);
            } else {
                if (GlobalInfo.getIDOCRCount(this) < 1) {
                    if (mPayPopWindow != null && mPayPopWindow.isShowing()) {
                        mPayPopWindow.setFocusable(false);
                        mPayPopWindow.dismiss();
                    } else {
                        mPayPopWindow.showAsDropDown(mParentView, 0, 40);
                    }
                } else {
                    mCurrentType = REQUEST_CODE_ID_CARD;
                    gotoTakePicture(1);
                }
            }
        } else if (id == R.id.batch_vip9_button) {
            // Uses the same quota gate as the single capture. Category 9 skips the chooser and
            // opens a multi-image picker. mCurrentType is left unchanged because this result goes
            // straight to IDCardBatchResultActivity.
            if (1 == GlobalInfo.getSuperMemberStatus(this)) {
                gotoTakePicture(9);
            } else {
                if (GlobalInfo.getIDOCRCount(this) < 1) {
                    if (mPayPopWindow != null && mPayPopWindow.isShowing()) {
                        mPayPopWindow.setFocusable(false);
                        mPayPopWindow.dismiss();
                    } else {
                        mPayPopWindow.showAsDropDown(mParentView, 0, 40);
                    }
                } else {
                    gotoTakePicture(9);
                }
            }
        } else if (id == R.id.id_reader_button) {
            startActivity(new Intent(this, IdCardReaderActivity.class));
        } else if (id == R.id.nfc_check_button) {
            startActivity(new Intent(this, NFCCheckIDActivity.class));
        } else if (id == R.id.idcard_manual_input_button) {
            startActivity(new Intent(this, IDCardResultActivity.class));
        } else if (id == R.id.idcard_record_button) {
            startActivity(new Intent(this, IDFileListsActivity.class));
        } else if (id == R.id.tobe_member_button) {
            // A user counts as logged in when a non-empty phone is stored; otherwise a toast is
            // shown and LoginActivity opens.
            if (TextUtils.isEmpty(GlobalInfo.getUserPhone(this))) {
                Toast.makeText(this, "请您先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                startActivity(new Intent(this, ToBeMemberActivity.class));
            }
        } else if (id == R.id.cname_check_button) {
            startActivity(new Intent(this, NetNameCheckActivity.class));
        } else if (id == R.id.sfz_check_ibtn) {

            // First requires login, then member status other than 0. A non-member is sent to
            // ToBeMemberActivity with a toast instead of the check screen.
            if (TextUtils.isEmpty(GlobalInfo.getUserPhone(this))) {
                Toast.makeText(this, "请您先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                if (GlobalInfo.getMemberStatus(this) == 0) {
                    startActivity(new Intent(this, ToBeMemberActivity.class));
                    Toast.makeText(this, "会员专享功能，请先开通会员！", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, BelongIdCardCheckActivity.class));
                }
            }

        } else if (id == R.id.phone_check_ibtn) {
            if (TextUtils.isEmpty(GlobalInfo.getUserPhone(this))) {
                Toast.makeText(this, "请您先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                if (GlobalInfo.getMemberStatus(this) == 0) {
                    startActivity(new Intent(this, ToBeMemberActivity.class));
                    Toast.makeText(this, "会员专享功能，请先开通会员！", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, BelongPhoneCheckActivity.class));
                }
            }

        } else if (id == R.id.household_take_picture_button) {
            // Household, bank card, driver and vehicle captures set mCurrentType and toggle the
            // chooser, with no quota or membership check.
            mCurrentType = REQUEST_CODE_HOUSEHOLD;
            gotoTakePicture(1);
        } else if (id == R.id.household_manual_input_button) {
            startActivity(new Intent(this, HouseHoldResultActivity.class));
        } else if (id == R.id.household_record_button) {
            startActivity(new Intent(this, HouseholdRecordListsActivity.class));
        } else if (id == R.id.bankcard_take_picture_button) {
            mCurrentType = REQUEST_CODE_BANK_CARD;
            gotoTakePicture(1);
            } else if (id == R.id.bankcard_manual_input_button) {
            startActivity(new Intent(this, BankCardResultActivity.class));
        } else if (id == R.id.bankcard_record_button) {
            startActivity(new Intent(this, BankCardResultListsActivity.class));
        } else if (id == R.id.driving_license_take_picture_button) {
            mCurrentType = REQUEST_CODE_DRIVER;
            gotoTakePicture(1);
            } else if (id == R.id.driving_license_manual_input_button) {
            startActivity(new Intent(this, DriverLicenseResultActivity.class));
        } else if (id == R.id.driving_license_record_button) {
            startActivity(new Intent(this, DriverLicenseListsActivity.class));
        } else if (id == R.id.vehicle_license_take_picture_button) {
            mCurrentType = REQUEST_CODE_VEHICLE;
            gotoTakePicture(1);
            } else if (id == R.id.vehicle_license_manual_input_button) {
            startActivity(new Intent(this, VehicleLicenseResultActivity.class));
        } else if (id == R.id.vehicle_license_record_button) {
            startActivity(new Intent(this, VehicleLicenseListsActivity.class));
        } else if (id == R.id.select_from_camera_layout) {
            // From API 33 on, the album checks use READ_MEDIA_IMAGES; below it they use the two
            // external storage permissions. The camera pair checks only CAMERA on both sides.
            if (Build.VERSION.SDK_INT >= 33) {
                checkAndRequestPermission33Camera();
            } else {
                checkAndRequestPermissionCamera();
            }
        } else if (id == R.id.select_from_album_layout) {
            if (Build.VERSION.SDK_INT >= 33) {
                checkAndRequestPermission33Album();
            } else {
                checkAndRequestPermissionAlbum();
            }
        } else if (id == R.id.cancel_layout) {
            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            }
        } else if (id == R.id.wxpay_layout) {
            // gotoWxPay sets isMainPay, so MyReceiver handles the payment result broadcast that
            // follows.
            gotoWxPay();

            if (mPayPopWindow != null && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }

        } else if (id == R.id.alipay_layout) {
            // gotoAliPay only starts threads and returns at once, so the chooser closes while the
            // payment is still running.
            gotoAliPay();

            if (mPayPopWindow != null && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }

        } else if (id == R.id.cancel_pay_layout) {
            if (mPayPopWindow != null && mPayPopWindow.isShowing()) {
                mPayPopWindow.setFocusable(false);
                mPayPopWindow.dismiss();
            }
        }

    }

    /**
     * A category above 1 means the multi-image picker (onClick passes 9). Category 1 toggles the
     * camera/album chooser, so a second call while it shows closes it.
     */
    private void gotoTakePicture(int category) {
        if (category > 1) {
            if (Build.VERSION.SDK_INT >= 33) {
                checkAndRequestPermission33AlbumMany();
            } else {
                checkAndRequestPermissionAlbumMany();
            }
        } else {
            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            } else {
                mCameraPopWindow.showAsDropDown(mParentView, 0, 40);
            }
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or picker does nothing. Request codes are
     * 1003 for the camera, 1005 for a single pick and 1006 for a multi-pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO_CODE) {
                // The camera wrote into the mImageUri passed as EXTRA_OUTPUT, which is why the
                // result Intent is not read here.
                if (mImageUri != null) {
                    dealSelectImage();
                }
            } else if (requestCode == ANDROID10_PICK_IMAGE_CODE) {
                // The picker returns the chosen image's Uri in data.getData(), and it replaces
                // mImageUri before compression.
                mImageUri = data.getData();

                if (mImageUri != null) {
                    dealSelectImage();
                }
            } else if (requestCode == REQUEST_CODE_MANY_HIGH_V) {
                // Multiple selections arrive through getClipData. When no clip data is returned,
                // for example for a single selection, the user gets the long-press hint instead.
                if (data != null) {
                    if (data.getClipData() != null) {
                        String sImagePath = "";

                        List<String> IMAGE_BATCH_PATH = new ArrayList<String>();

                        // Each Uri is compressed in selection order. For three selected images the
                        // list holds three paths in that order and is passed as a Serializable
                        // under IMAGE_BATCH_PATH.
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            Uri uri = data.getClipData().getItemAt(i).getUri();

                            sImagePath = Tools.compressImage(MyApplication.getContext(), uri);
                            Log.i(TAG, sImagePath);

                            IMAGE_BATCH_PATH.add(sImagePath);
                        }

                        Intent intent = new Intent(this, IDCardBatchResultActivity.class);

                        Bundle bundle = new Bundle();

                        bundle.putSerializable("IMAGE_BATCH_PATH", (Serializable) IMAGE_BATCH_PATH);

                        intent.putExtras(bundle);

                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "请长按图片来选择多张图片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请长按图片来选择多张图片", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Compression runs synchronously on the main thread. An empty returned path is treated as a
     * failure and shown as a toast, and nothing opens.
     */
    private void dealSelectImage() {
        if (mImageUri != null) {
            mImagePath = Tools.compressImage(MyApplication.getContext(), mImageUri);

            if (TextUtils.isEmpty(mImagePath)) {
                Toast.makeText(this, "图片压缩缓存失败，请反馈客服微信：13000000000", Toast.LENGTH_SHORT).show();
            } else {
                Message msg = new Message();
                // arg1 1002, the value of REQUEST_CODE_DRIVER, is MyHandler's "open result screen"
                // message. The target screen comes from mCurrentType, not from this value.
                msg.arg1 = REQUEST_CODE_DRIVER;
                mMyHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Opens a fixed web address through ACTION_VIEW. If no installed app handles that Intent,
     * startActivity throws ActivityNotFoundException.
     */
    public void gotoCheckWebUrl(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/#/"));
        startActivity(intent);
    }

    /**
     * Checks only CAMERA. If it is granted, the method creates the output Uri, starts the camera
     * and closes the chooser. If not, an explanatory dialog appears, and only its second listener
     * starts the system request. A later denial shows a dialog whose second listener opens the app
     * settings page through Tools.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)

    private void checkAndRequestPermission33Camera() {
        List<String> lackedPermissions = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.CAMERA);
        }
        if (lackedPermissions.size() == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // If createImageUri returns null, the camera is not started, but the chooser below
            // still closes.
            mImageUri = Tools.createImageUri(this);

            if (mImageUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                // FLAG_GRANT_WRITE_URI_PERMISSION lets the camera app write into this content Uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                startActivityForResult(intent, REQUEST_TAKE_PHOTO_CODE);
            }

            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            }
        } else {
            // The first listener only dismisses the dialog. The second dismisses it and then asks
            // the system for CAMERA.
            mTipsDialog = MessageDialog.show(MainActivity.this,
                    "权限申请：\n【1】使用图片文字识别功能，需要使用您的相机权限用于拍照检测文字。\n",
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

                            AppPermissionUtil.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA},
                                    new AppPermissionUtil.OnPermissionListener() {

                                        @Override
                                        public void onPermissionGranted() {
                                            // Repeats the granted path above, because the grant
                                            // arrives asynchronously through the listener.
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                            mImageUri = Tools.createImageUri(MainActivity.this);

                                            if (mImageUri != null) {
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                                                startActivityForResult(intent, REQUEST_TAKE_PHOTO_CODE);
                                            }

                                            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                                                mCameraPopWindow.setFocusable(false);
                                                mCameraPopWindow.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onPermissionDenied() {
                                            Log.e(TAG, "没有授权，或者有一个权限没有授权");

                                            // mTipsDialog is reassigned so that this second
                                            // dialog's own listeners dismiss it.
                                            mTipsDialog = MessageDialog.show(MainActivity.this,
                                                    "很抱歉，使用该功能需要您的相机权限，请到应用信息-权限，开启对应权限",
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
                                                            Tools.getAppDetailSettingIntent(MainActivity.this);
                                                        }
                                                    }, R.string.button_sure);
                                        }
                                    });
                        }
                    }, R.string.button_sure);
        }
    }

    /**
     * Same flow as the API 33 camera check, used below API 33; CAMERA is the only permission
     * either variant checks.
     */
    private void checkAndRequestPermissionCamera() {
        List<String> lackedPermissions = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.CAMERA);
        }
        if (lackedPermissions.size() == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            mImageUri = Tools.createImageUri(this);

            if (mImageUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                startActivityForResult(intent, REQUEST_TAKE_PHOTO_CODE);
            }

            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            }
        } else {
            mTipsDialog = MessageDialog.show(MainActivity.this,
                    "权限申请：\n【1】使用图片文字识别功能，需要使用您的相机权限用于拍照检测文字。\n",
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

                            AppPermissionUtil.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA},
                                    new AppPermissionUtil.OnPermissionListener() {

                                        @Override
                                        public void onPermissionGranted() {
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                            mImageUri = Tools.createImageUri(MainActivity.this);

                                            if (mImageUri != null) {
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                                                startActivityForResult(intent, REQUEST_TAKE_PHOTO_CODE);
                                            }

                                            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                                                mCameraPopWindow.setFocusable(false);
                                                mCameraPopWindow.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onPermissionDenied() {
                                            Log.e(TAG, "没有授权，或者有一个权限没有授权");

                                            mTipsDialog = MessageDialog.show(MainActivity.this,
                                                    "很抱歉，使用该功能需要您的相机权限，请到应用信息-权限，开启对应权限",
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
                                                            Tools.getAppDetailSettingIntent(MainActivity.this);
                                                        }
                                                    }, R.string.button_sure);
                                        }
                                    });
                        }
                    }, R.string.button_sure);
        }
    }

    /**
     * Needs READ_MEDIA_IMAGES. It opens ACTION_PICK for one image, answered under 1005, then
     * closes the chooser.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)

    private void checkAndRequestPermission33Album() {
        List<String> lackedPermissions = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        }
        if (lackedPermissions.size() == 0) {

            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, ANDROID10_PICK_IMAGE_CODE);

            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            }
        } else {
            mTipsDialog = MessageDialog.show(MainActivity.this,
                    "权限申请：\n使用该功能，需要您的媒体读取权限，使用您的相册功能用于获取图片进行处理。\n",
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

                            AppPermissionUtil.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                                    new AppPermissionUtil.OnPermissionListener() {

                                        @Override
                                        public void onPermissionGranted() {
                                            Intent intent = new Intent(Intent.ACTION_PICK);
                                            intent.setType("image/*");
                                            startActivityForResult(intent, ANDROID10_PICK_IMAGE_CODE);

                                            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                                                mCameraPopWindow.setFocusable(false);
                                                mCameraPopWindow.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onPermissionDenied() {
                                            Log.e(TAG, "没有授权，或者有一个权限没有授权");

                                            mTipsDialog = MessageDialog.show(MainActivity.this,
                                                    "很抱歉，使用拍照识别功能，需要您的媒体读取权限，" +
                                                            "使用您的相册功能用于获取图片进行处理。请到应用信息-权限，开启对应权限",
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
                                                            Tools.getAppDetailSettingIntent(MainActivity.this);
                                                        }
                                                    }, R.string.button_sure);
                                        }
                                    });
                        }
                    }, R.string.button_sure);
        }
    }

    /**
     * Below API 33 both READ and WRITE_EXTERNAL_STORAGE must be granted. If either is missing the
     * dialog appears, and it requests both together.
     */
    private void checkAndRequestPermissionAlbum() {
        List<String> lackedPermissions = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // lackedPermissions is used only to test whether it is empty, so adding a permission check
        // means adding another if that appends to it.
        if (lackedPermissions.size() == 0) {

            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, ANDROID10_PICK_IMAGE_CODE);

            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            }
        } else {
            mTipsDialog = MessageDialog.show(MainActivity.this,
                    "权限申请：\n【1】使用该功能，需要您的媒体读取权限，使用您的相册功能用于获取图片进行处理。\n",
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

                            AppPermissionUtil.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    new AppPermissionUtil.OnPermissionListener() {

                                        @Override
                                        public void onPermissionGranted() {
                                            Intent intent = new Intent(Intent.ACTION_PICK);
                                            intent.setType("image/*");
                                            startActivityForResult(intent, ANDROID10_PICK_IMAGE_CODE);

                                            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                                                mCameraPopWindow.setFocusable(false);
                                                mCameraPopWindow.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onPermissionDenied() {
                                            Log.e(TAG, "没有授权，或者有一个权限没有授权");

                                            mTipsDialog = MessageDialog.show(MainActivity.this,
                                                    "很抱歉，使用图片识别功能需要您的读写SD卡权限，" +
                                                            "用于获取图片进行处理。请到应用信息-权限，开启对应权限",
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
                                                            Tools.getAppDetailSettingIntent(MainActivity.this);
                                                        }
                                                    }, R.string.button_sure);
                                        }
                                    });
                        }
                    }, R.string.button_sure);
        }
    }

    /**
     * Multi-select uses ACTION_GET_CONTENT with CATEGORY_OPENABLE and EXTRA_ALLOW_MULTIPLE,
     * answered under 1006. The long-press hint is toasted right after launch because
     * onActivityResult expects clip data.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)

    private void checkAndRequestPermission33AlbumMany() {
        List<String> lackedPermissions = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        }
        if (lackedPermissions.size() == 0) {

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, REQUEST_CODE_MANY_HIGH_V);
            Toast.makeText(this, "请长按图片来选择多张图片", Toast.LENGTH_SHORT).show();
        } else {
            mTipsDialog = MessageDialog.show(MainActivity.this,
                    "权限申请：\n使用该功能，需要您的媒体读取权限，使用您的相册功能用于获取图片进行处理。\n",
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

                            AppPermissionUtil.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                                    new AppPermissionUtil.OnPermissionListener() {

                                        @Override
                                        public void onPermissionGranted() {
                                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                            intent.setType("image/*");
                                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                            startActivityForResult(intent, REQUEST_CODE_MANY_HIGH_V);
                                            Toast.makeText(MainActivity.this, "请长按图片来选择多张图片", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onPermissionDenied() {
                                            Log.e(TAG, "没有授权，或者有一个权限没有授权");

                                            mTipsDialog = MessageDialog.show(MainActivity.this,
                                                    "很抱歉，使用拍照识别功能，需要您的媒体读取权限，" +
                                                            "使用您的相册功能用于获取图片进行处理。请到应用信息-权限，开启对应权限",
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
                                                            Tools.getAppDetailSettingIntent(MainActivity.this);
                                                        }
                                                    }, R.string.button_sure);
                                        }
                                    });
                        }
                    }, R.string.button_sure);
        }
    }

    /**
     * Below API 33, the same multi-select flow gated on both external storage permissions.
     */
    private void checkAndRequestPermissionAlbumMany() {
        List<String> lackedPermissions = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (lackedPermissions.size() == 0) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, REQUEST_CODE_MANY_HIGH_V);
            Toast.makeText(this, "请长按图片来选择多张图片", Toast.LENGTH_SHORT).show();
        } else {
            mTipsDialog = MessageDialog.show(MainActivity.this,
                    "权限申请：\n【1】使用该功能，需要您的媒体读取权限，使用您的相册功能用于获取图片进行处理。\n",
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

                            AppPermissionUtil.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    new AppPermissionUtil.OnPermissionListener() {

                                        @Override
                                        public void onPermissionGranted() {

                                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                            intent.setType("image/*");
                                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                            startActivityForResult(intent, REQUEST_CODE_MANY_HIGH_V);
                                            Toast.makeText(MainActivity.this, "请长按图片来选择多张图片", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onPermissionDenied() {
                                            Log.e(TAG, "没有授权，或者有一个权限没有授权");

                                            mTipsDialog = MessageDialog.show(MainActivity.this,
                                                    "很抱歉，使用图片识别功能需要您的读写SD卡权限，" +
                                                            "用于获取图片进行处理。请到应用信息-权限，开启对应权限",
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
                                                            Tools.getAppDetailSettingIntent(MainActivity.this);
                                                        }
                                                    }, R.string.button_sure);
                                        }
                                    });
                        }
                    }, R.string.button_sure);
        }
    }

    /**
     * Builds a HW native ad loader with a loaded listener and a failure logger, configures muted
     * video and multi-image requests, and starts an asynchronous load. The view is placed only
     * inside onNativeAdLoaded.
     */
    private void LoadHWNativeAd() {
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, "YOUR_HW_NATIVE_AD_ID");
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // Destroys the previous ad before replacing it, so repeated loads do not
                        // keep old ads alive.
                        if (globalNativeAd != null) {
                            globalNativeAd.destroy();
                        }

                        globalNativeAd = ad;

                        // Tools.createNativeView builds the view. A null result leaves the
                        // container as it was, while the ad is still kept in globalNativeAd for
                        // onDestroy.
                        View adView = Tools.createNativeView(ad, mHWNativeContainer);

                        if (adView != null) {
                            globalNativeAd.setDislikeAdListener(new DislikeAdListener() {
                                @Override
                                public void onAdDisliked() {
                                    if (mHWNativeContainer != null) {
                                        mHWNativeContainer.removeAllViews();
                                    }

                                }
                            });

                            // The container is emptied before adding, so it holds at most one HW
                            // ad. The ad_hw_tips label, once visible, acts as a close button that
                            // empties the container and hides itself.
                            if (mHWNativeContainer != null) {
                                mHWNativeContainer.removeAllViews();
                                mHWNativeContainer.addView(adView);
                                final TextView hw_tips_tv = (TextView) findViewById(R.id.ad_hw_tips);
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
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int errorCode) {
                        Log.e(TAG, "onAdFailed:" + errorCode);
                    }
                });
        // Video ads start muted. The options object is passed to the builder before build, so it
        // applies to this load.
        VideoConfiguration videoConfiguration =
                new VideoConfiguration.Builder().setStartMuted(true).build();
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();

        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * The container is cleared before the request, so an old ad disappears even if this load
     * fails. The method asks for one feed ad and shows the first returned. ad_banner_tips1 appears
     * only when the SDK reports the ad shown, and a dislike removes both.
     */
    private void LoadKsSmallAD() {
        mKsSmallContainer.removeAllViews();

        long iconID = 0L;

        KsScene scene = new KsScene.Builder(iconID)
                .adNum(1).build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "onError：" + code + "，" + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                // A null or empty list is ignored silently; only onError logs.
                if (adList != null && !adList.isEmpty()) {
                    KsFeedAd ad = adList.get(0);
                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdShow() {
                            findViewById(R.id.ad_banner_tips1).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDislikeClicked() {
                            mKsSmallContainer.removeAllViews();

                            findViewById(R.id.ad_banner_tips1).setVisibility(View.GONE);
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    });

                    mKsSmallContainer.addView(ad.getFeedView(MainActivity.this));
                }
            }
        });
    }

    /**
     * Loading and display are two steps. onADLoaded picks a view and calls render, and only
     * onRenderSuccess puts it into mGDTBannerContainer and reveals ad_banner_tips2.
     */
    private void LoadGDTBannerAd() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

        NativeExpressAD bannerExpressAD = new NativeExpressAD(MainActivity.this, adSize,
                "YOUR_GDT_NATIVE_POS_ID", new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError e) {
                Log.e(TAG, "onNoAD，"
                        + "error code: " + e.getErrorCode() + "，"
                        + "error msg: " + e.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {
                    if (mBannerExpressADView != null) {
                        mBannerExpressADView.destroy();
                    }

                    // nextInt(size) yields an index from 0 to size-1; a list of three views gives
                    // 0, 1 or 2.
                    int random = new Random().nextInt(adList.size());
                    mBannerExpressADView = adList.get(random);

                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                // The view added is the one in mBannerExpressADView, the one render was called on,
                // and the container is emptied first so only one banner shows.
                if (mGDTBannerContainer != null) {
                    mGDTBannerContainer.removeAllViews();

                    if (mBannerExpressADView != null) {
                        mGDTBannerContainer.addView(mBannerExpressADView);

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
        // Video options are set before loadAD so they apply to this request; autoplay stays muted.
        bannerExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());

        int count = 1;
        // Requests one ad. In onADLoaded a list of one always yields index 0.
        bannerExpressAD.loadAD(count);


    }

    /**
     * Same flow as LoadKsSmallAD, targeting mKSBannerContainer and ad_banner_tips3.
     */
    private void LoadKSBannerAd() {
        mKSBannerContainer.removeAllViews();

        long iconID = 0L;


        KsScene scene = new KsScene.Builder(iconID)
                .adNum(1).build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "onError：" + code + "，" + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                if (adList != null && !adList.isEmpty()) {
                    KsFeedAd ad = adList.get(0);
                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdShow() {
                            findViewById(R.id.ad_banner_tips3).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDislikeClicked() {
                            mKSBannerContainer.removeAllViews();

                            findViewById(R.id.ad_banner_tips3).setVisibility(View.GONE);
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    });

                    mKSBannerContainer.addView(ad.getFeedView(MainActivity.this));
                }
            }
        });
    }

    /**
     * Same load-then-render flow as the banner, keeping its view in mNativeExpressADView and
     * revealing ad_banner_tips4. onCreate calls it only for member status 1.
     */
    private void LoadGDTNativeAd() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

        NativeExpressAD nativeExpressAD = new NativeExpressAD(MainActivity.this, adSize,
                "YOUR_GDT_NATIVE_POS_ID", new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError e) {
                Log.e(TAG, "onNoAD，"
                        + "error code: " + e.getErrorCode() + "，"
                        + "error msg: " + e.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {
                    if (mNativeExpressADView != null) {
                        mNativeExpressADView.destroy();
                    }

                    int random = new Random().nextInt(adList.size());
                    mNativeExpressADView = adList.get(random);

                    mNativeExpressADView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if (mGDTNativeContainer != null) {
                    mGDTNativeContainer.removeAllViews();

                    if (mNativeExpressADView != null) {
                        mGDTNativeContainer.addView(mNativeExpressADView);

                        findViewById(R.id.ad_banner_tips4).setVisibility(View.VISIBLE);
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
                findViewById(R.id.ad_banner_tips4).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        int count = 1;
        nativeExpressAD.loadAD(count);
    }

    /**
     * Same KS feed flow, targeting mKSNativeContainer and ad_banner_tips5.
     */
    private void LoadKSNativeAd() {
        mKSNativeContainer.removeAllViews();

        long iconID = 0L;

        KsScene scene = new KsScene.Builder(iconID)
                .adNum(1).build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "onError：" + code + "，" + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                if (adList != null && !adList.isEmpty()) {
                    KsFeedAd ad = adList.get(0);
                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdShow() {
                            findViewById(R.id.ad_banner_tips5).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDislikeClicked() {
                            mKSNativeContainer.removeAllViews();

                            findViewById(R.id.ad_banner_tips5).setVisibility(View.GONE);
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    });

                    mKSNativeContainer.addView(ad.getFeedView(MainActivity.this));
                }
            }
        });
    }

    /**
     * Same load-then-render flow with its own slot, keeping mBigNativeExpressADView and revealing
     * ad_banner_tips6.
     */
    private void LoadGDTBigNativeAd() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

        NativeExpressAD nativeExpressAD = new NativeExpressAD(MainActivity.this, adSize,
                "YOUR_GDT_BIG_NATIVE_POS_ID", new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError e) {
                Log.e(TAG, "onNoAD，"
                        + "error code: " + e.getErrorCode() + "，"
                        + "error msg: " + e.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {
                    if (mBigNativeExpressADView != null) {
                        mBigNativeExpressADView.destroy();
                    }

                    int random = new Random().nextInt(adList.size());
                    mBigNativeExpressADView = adList.get(random);

                    mBigNativeExpressADView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if (mGDTBigNativeContainer != null) {
                    mGDTBigNativeContainer.removeAllViews();

                    if (mBigNativeExpressADView != null) {
                        mGDTBigNativeContainer.addView(mBigNativeExpressADView);

                        findViewById(R.id.ad_banner_tips6).setVisibility(View.VISIBLE);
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
                findViewById(R.id.ad_banner_tips6).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        int count = 1;
        nativeExpressAD.loadAD(count);

    }

    /**
     * Empties the ad containers and destroys the GDT banner, GDT native and HW native ads. It then
     * unregisters the receiver registered in onCreate; since registration always happens there,
     * the unregister call finds it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }

        if (mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }

        if (mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }

        if (mGDTNativeContainer != null) {
            mGDTNativeContainer.removeAllViews();
        }

        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }

        if (mKSNativeContainer != null) {
            mKSNativeContainer.removeAllViews();
        }

        if (globalNativeAd != null) {
            globalNativeAd.destroy();
        }

        unregisterReceiver(mMyReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home first close the camera chooser if it is showing. Otherwise the app exits
        // only on a second press within 2000 ms. The event is always consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            } else {
                // Example: a first press at time t shows the hint and stores t. A press at t+1500
                // finishes the activity; one at t+2500 shows the hint again and stores the new
                // time. Because exitTime starts at 0, the first press always shows the hint.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back or home press that showed the exit hint.
     */
    private long exitTime = 0;

    /**
     * Two independent reflective steps, each in its own try, so a failure in one does not skip the
     * other and neither can stop onCreate.
     */
    private void closeAndroidPDialog() {
        try {
            // Looks up the String constructor of the nested PackageParser.Package class and makes
            // it accessible; nothing is constructed.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its static currentActivityThread method,
            // then sets its mHiddenApiWarningShown boolean field to true. Missing members raise
            // exceptions that are caught and printed.
            Class cls = Class.forName("android.app.ActivityThread");

            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);

            Object activityThread = declaredMethod.invoke(null);

            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");

            mHiddenApiWarningShown.setAccessible(true);

            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for READ_MEDIA_IMAGES and WRITE_EXTERNAL_STORAGE and then opens the multi-select picker
     * under 1006. Only the read permission decides whether the user is asked at all.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private void checkAndRequestPermissionImagePicker33() {
        List<String> lackedPermissions = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (lackedPermissions.size() == 0) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, REQUEST_CODE_MANY_HIGH_V);
        } else {
            // If READ_MEDIA_IMAGES is granted and only the write permission is missing, the else
            // branch below opens the picker without asking.
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                mTipsDialog = MessageDialog.show(MainActivity.this,
                        "权限申请：\n" + "【1】使用拍照识别功能，需要使用您的相册功能用于获取图片进行文字识别；\n" +
                                "【2】使用拍照识别功能，需要您的读写SD卡权限，用于图像处理的文件读写。\n",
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

                                AppPermissionUtil.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        new AppPermissionUtil.OnPermissionListener() {

                                            @Override
                                            public void onPermissionGranted() {

                                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                                intent.setType("image/*");
                                                intent.addCategory(Intent.CATEGORY_OPENABLE);

                                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                                startActivityForResult(intent, REQUEST_CODE_MANY_HIGH_V);
                                            }

                                            @Override
                                            public void onPermissionDenied() {
                                                Log.e(TAG, "没有授权，或者有一个权限没有授权");

                                                // Even after a denial the picker opens if
                                                // READ_MEDIA_IMAGES ended up granted, so only a
                                                // refused read permission leads to the settings
                                                // dialog.
                                                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
                                                        == PackageManager.PERMISSION_GRANTED) {

                                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                                    intent.setType("image/*");
                                                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                                                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                                    startActivityForResult(intent, REQUEST_CODE_MANY_HIGH_V);
                                                } else {
                                                    mTipsDialog = MessageDialog.show(MainActivity.this,
                                                            "很抱歉，使用该功能需要您的相机和读写SD卡权限，请到应用信息-权限，开启对应权限",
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
                                                                    Tools.getAppDetailSettingIntent(MainActivity.this);
                                                                }
                                                            }, R.string.button_sure);
                                                }
                                            }
                                        });
                            }
                        }, R.string.button_sure);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, REQUEST_CODE_MANY_HIGH_V);
            }
        }
    }

    /**
     * Below API 33, the same multi-select flow keyed on READ_EXTERNAL_STORAGE, with
     * WRITE_EXTERNAL_STORAGE requested but not required.
     */
    private void checkAndRequestPermissionImagePicker() {
        List<String> lackedPermissions = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (lackedPermissions.size() == 0) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, REQUEST_CODE_MANY_HIGH_V);
        } else {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mTipsDialog = MessageDialog.show(MainActivity.this,
                        "权限申请：\n" + "【1】使用拍照识别功能，需要使用您的相册功能用于获取图片进行文字识别；\n" +
                                "【2】使用拍照识别功能，需要您的读写SD卡权限，用于图像处理的文件读写。\n",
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

                                AppPermissionUtil.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        new AppPermissionUtil.OnPermissionListener() {

                                            @Override
                                            public void onPermissionGranted() {

                                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                                intent.setType("image/*");
                                                intent.addCategory(Intent.CATEGORY_OPENABLE);

                                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                                startActivityForResult(intent, REQUEST_CODE_MANY_HIGH_V);
                                            }

                                            @Override
                                            public void onPermissionDenied() {
                                                Log.e(TAG, "没有授权，或者有一个权限没有授权");

                                                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                                        == PackageManager.PERMISSION_GRANTED) {

                                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                                    intent.setType("image/*");
                                                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                                                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                                    startActivityForResult(intent, REQUEST_CODE_MANY_HIGH_V);
                                                } else {
                                                    mTipsDialog = MessageDialog.show(MainActivity.this,
                                                            "很抱歉，使用该功能需要您的相机和读写SD卡权限，请到应用信息-权限，开启对应权限",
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
                                                                    Tools.getAppDetailSettingIntent(MainActivity.this);
                                                                }
                                                            }, R.string.button_sure);
                                                }
                                            }
                                        });
                            }
                        }, R.string.button_sure);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, REQUEST_CODE_MANY_HIGH_V);
            }
        }
    }

    /**
     * If CAMERA, READ_MEDIA_IMAGES and WRITE_EXTERNAL_STORAGE are all granted, the method toggles
     * the chooser. If READ_MEDIA_IMAGES is granted but another is missing, it skips the chooser
     * and opens the single-image picker. Otherwise it asks for all three.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private void checkAndRequestPermission33() {
        List<String> lackedPermissions = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.CAMERA);
        }
        if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (lackedPermissions.size() == 0) {
            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            } else {
                mCameraPopWindow.showAsDropDown(mParentView, 0, 40);
            }
        } else {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, ANDROID10_PICK_IMAGE_CODE);
            } else {
                mTipsDialog = MessageDialog.show(MainActivity.this,
                        "权限申请：\n" + "【1】使用拍照识别功能，需要使用您的相机权限用于拍照识别图片上的文字；\n" +
                                "【2】使用拍照识别功能，需要使用您的相册功能用于获取图片进行文字识别；\n" +
                                "【3】使用拍照识别功能，需要您的读写SD卡权限，用于图像处理的文件读写。\n",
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

                                AppPermissionUtil.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        new AppPermissionUtil.OnPermissionListener() {

                                            @Override
                                            public void onPermissionGranted() {
                                                if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                                                    mCameraPopWindow.setFocusable(false);
                                                    mCameraPopWindow.dismiss();
                                                } else {
                                                    mCameraPopWindow.showAsDropDown(mParentView, 0, 40);
                                                }
                                            }

                                            @Override
                                            public void onPermissionDenied() {
                                                Log.e(TAG, "没有授权，或者有一个权限没有授权");

                                                // The denial callback checks READ_EXTERNAL_STORAGE,
                                                // not READ_MEDIA_IMAGES, to choose between opening
                                                // the picker and showing the settings dialog.
                                                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                                        == PackageManager.PERMISSION_GRANTED) {
                                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                                    intent.setType("image/*");
                                                    startActivityForResult(intent, ANDROID10_PICK_IMAGE_CODE);
                                                } else {
                                                    mTipsDialog = MessageDialog.show(MainActivity.this,
                                                            "很抱歉，使用该功能需要您的相机和读写SD卡权限，请到应用信息-权限，开启对应权限",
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
                                                                    Tools.getAppDetailSettingIntent(MainActivity.this);
                                                                }
                                                            }, R.string.button_sure);
                                                }
                                            }
                                        });
                            }
                        }, R.string.button_sure);
            }
        }
    }

    /**
     * Below API 33, the same three-way decision using CAMERA plus both storage permissions;
     * READ_EXTERNAL_STORAGE alone unlocks the direct single-image picker.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermissions = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.CAMERA);
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (lackedPermissions.size() == 0) {

            if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                mCameraPopWindow.setFocusable(false);
                mCameraPopWindow.dismiss();
            } else {
                mCameraPopWindow.showAsDropDown(mParentView, 0, 40);
            }
        } else {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, ANDROID10_PICK_IMAGE_CODE);
            } else {
                mTipsDialog = MessageDialog.show(MainActivity.this,
                        "权限申请：\n" + "【1】使用拍照识别功能，需要使用您的相机权限用于拍照识别图片上的文字；\n" +
                                "【2】使用拍照识别功能，需要使用您的相册功能用于获取图片进行文字识别；\n" +
                                "【3】使用拍照识别功能，需要您的读写SD卡权限，用于图像处理的文件读写。\n",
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

                                AppPermissionUtil.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        new AppPermissionUtil.OnPermissionListener() {

                                            @Override
                                            public void onPermissionGranted() {
                                                if (mCameraPopWindow != null && mCameraPopWindow.isShowing()) {
                                                    mCameraPopWindow.setFocusable(false);
                                                    mCameraPopWindow.dismiss();
                                                } else {
                                                    mCameraPopWindow.showAsDropDown(mParentView, 0, 40);
                                                }
                                            }

                                            @Override
                                            public void onPermissionDenied() {
                                                Log.e(TAG, "没有授权，或者有一个权限没有授权");

                                                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                                        == PackageManager.PERMISSION_GRANTED) {
                                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                                    intent.setType("image/*");
                                                    startActivityForResult(intent, ANDROID10_PICK_IMAGE_CODE);
                                                } else {
                                                    mTipsDialog = MessageDialog.show(MainActivity.this,
                                                            "很抱歉，使用该功能需要您的相机和读写SD卡权限，请到应用信息-权限，开启对应权限",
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
                                                                    Tools.getAppDetailSettingIntent(MainActivity.this);
                                                                }
                                                            }, R.string.button_sure);
                                                }
                                            }
                                        });
                            }
                        }, R.string.button_sure);
            }
        }
    }

    /**
     * Builds and signs an order, runs the Alipay payment off the main thread, reports a successful
     * trade to AuthService, and sends the outcome back through MyHandler for display.
     */
    private void gotoAliPay() {
        Message msg = new Message();
        // arg1 1000, the value of REQUEST_CODE_ID_CARD, tells MyHandler to show the progress
        // dialog. It is sent first so the dialog is up while the order is built and paid.
        msg.arg1 = REQUEST_CODE_ID_CARD;

        mMyHandler.sendMessage(msg);

        boolean rsa2 = true;

        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMapIDCARDOCR("YOUR_ALIPAY_APP_ID", rsa2, 1);

        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        // The signing key comes from GlobalInfo. getSign uses RSA2 because rsa2 is true, the same
        // flag passed to the parameter builder above.
        String privateKey = GlobalInfo.getAlipayKey(MainActivity.this);

        String sign = OrderInfoUtil2_0.getSign(params, privateKey, rsa2);

        // The order string sent to the SDK is the encoded parameters, then "&", then the signature
        // returned by getSign.
        final String orderInfo = orderParam + "&" + sign;

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MainActivity.this);

                // payV2 blocks until the payment flow returns, which is why it runs on payThread
                // rather than on the main thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                PayResult payResult = new PayResult(result);

                String resultInfo = payResult.getResult();

                String resultStatus = payResult.getResultStatus();

                // Only status "9000" counts as paid. Every other status, including a user cancel,
                // takes the failure branch with no server call.
                if (TextUtils.equals(resultStatus, "9000")) {

                    // Success is confirmed by reporting to AuthService on a further thread. The
                    // local quota changes only if that call returns JSON whose code is 200.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String trade_no = "";

                            // trade_no stays empty when resultInfo is empty, is not valid JSON, or
                            // lacks alipay_trade_app_pay_response; the report is still sent with
                            // the empty value.
                            if (!TextUtils.isEmpty(resultInfo)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(resultInfo);
                                    JSONObject jsonObject1 = jsonObject.optJSONObject("alipay_trade_app_pay_response");

                                    if (jsonObject1 != null) {
                                        trade_no = jsonObject1.optString("trade_no", "");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            String result = AuthService.alipayHavePay("1000次OCR", "ZFB", trade_no);

                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);

                                    // With code 200, member status becomes 1 and the count grows
                                    // by 1000, so 5 becomes 1005. Any other code shows the desc
                                    // field from the response.
                                    if (200 == jsonObject.optInt("code", -1)) {
                                        GlobalInfo.setMemberStatus(MyApplication.getContext(), 1);
                                        mTips = "支付成功";

                                        GlobalInfo.setIDOCRCount(MainActivity.this, GlobalInfo.getIDOCRCount(MainActivity.this) + 1000);
                                    } else {
                                        String desc = jsonObject.optString("desc", "");

                                        mTips = "失败：" + desc;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // An empty server response leaves payment success unconfirmed, and
                                // the quota is not changed.
                                mTips = "支付结果未知，请联系客服：13000000000，协助查询！";
                            }

                            // arg1 1003, the value of REQUEST_CODE_VEHICLE, makes MyHandler close
                            // the progress dialog and toast mTips. mTips is written before the
                            // send, so the handler reads the new text.
                            Message msg = new Message();
                            msg.arg1 = REQUEST_CODE_VEHICLE;

                            mMyHandler.sendMessage(msg);
                        }
                    }).start();

                } else {
                    // This branch also ends with 1003, so the progress dialog from 1000 always
                    // closes.
                    mTips = "支付失败";

                    Message msg = new Message();
                    msg.arg1 = REQUEST_CODE_VEHICLE;

                    mMyHandler.sendMessage(msg);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Only gotoWxPay sets this flag. MyReceiver acts on a payment broadcast only while it is true,
     * and clears it after every broadcast it receives.
     */
    boolean isMainPay = false;

    private void gotoWxPay() {
        // Set before WX_Pay starts, so the broadcast that reports the result finds the flag
        // already raised.
        isMainPay = true;
        WX_Pay pay = new WX_Pay(MainActivity.this);
        pay.gotoIDCARDOCRPay();
    }

    /**
     * Created as a field initializer so it exists when onCreate registers it and when onDestroy
     * unregisters the same instance.
     */
    private MyReceiver mMyReceiver = new MyReceiver();

    private IntentFilter mIntentFilter = new IntentFilter();

    /**
     * Receives the WX_Pay result broadcast. Its errCode extra picks success, cancel or failure; on
     * success it adds quota, sets membership and reports the purchase.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixvevik.ai.idcardrecognition.weixinpay".equals(intent.getAction())) {
                if (isMainPay) {
                    // errCode defaults to -1 when the extra is absent, which falls into the
                    // failure branch.
                    int errCode = intent.getIntExtra("errCode", -1);
                    switch (errCode) {
                        case 0:
                            Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_LONG).show();

                            // On success the quota and membership change locally first, then
                            // AuthService is told on a background thread; the return value of that
                            // call is not used.
                            GlobalInfo.setIDOCRCount(MainActivity.this, GlobalInfo.getIDOCRCount(MainActivity.this) + 1000);

                            GlobalInfo.setMemberStatus(MyApplication.getContext(), 1);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    AuthService.alipayHavePay("1000次OCR", "WX", "WX");
                                }
                            }).start();

                            break;
                        case -2:
                            Toast.makeText(MainActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                            // After a cancel or failure, a GDT interstitial is shown only when
                            // Tools.isShowAd() returns true.
                            if (Tools.isShowAd()) {
                                InterstitialAd();
                            }
                            break;
                        default:
                            Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                            if (Tools.isShowAd()) {
                                InterstitialAd();
                            }
                            break;
                    }
                }
            }

            // Cleared after any broadcast, whether or not the flag was set, so one broadcast is
            // handled per payment started here.
            isMainPay = false;

        }
    }

    /**
     * Refreshes the quota label each time the screen comes to the foreground. A purchase made
     * while the screen is in front appears only after the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        TextView timesTV = (TextView) findViewById(R.id.idcard_times_tv);
        timesTV.setText("OCR识别额度：" + GlobalInfo.getIDOCRCount(MainActivity.this) + "次");
    }

    /**
     * Same load-then-render flow as the other GDT loaders, into mGDTNativeContainerTop, with no
     * tips label or close handling.
     */
    private void LoadGDTNativeAdTop() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

        NativeExpressAD nativeExpressAD = new NativeExpressAD(MainActivity.this, adSize,
                "YOUR_GDT_NATIVE_TOP_POS_ID", new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError e) {
                Log.e(TAG, "onNoAD，"
                        + "error code: " + e.getErrorCode() + "，"
                        + "error msg: " + e.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {
                    if (mNativeExpressADViewTop != null) {
                        mNativeExpressADViewTop.destroy();
                    }

                    int random = new Random().nextInt(adList.size());
                    mNativeExpressADViewTop = adList.get(random);

                    mNativeExpressADViewTop.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if (mGDTNativeContainerTop != null) {
                    mGDTNativeContainerTop.removeAllViews();

                    if (mNativeExpressADViewTop != null) {
                        mGDTNativeContainerTop.addView(mNativeExpressADViewTop);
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
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        int count = 1;
        nativeExpressAD.loadAD(count);

    }

    /**
     * Creates a HW interstitial, shows it as soon as it loads, and falls back to the GDT
     * interstitial when loading fails. onCreate schedules it for non-members.
     */
    private void InsertAdHWAd() {
        mHWInterstitialAd = new InterstitialAd(this);
        mHWInterstitialAd.setAdId("YOUR_HW_INTERSTITIAL_AD_ID");
        AdParam adParam = new AdParam.Builder().build();

        mHWInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Called when the user has tapped the ad.
            }

            @Override
            public void onAdLeave() {
            }

            @Override
            public void onAdOpened() {
                // Called when the ad is displayed as an overlay.
            }

            @Override
            public void onAdClosed() {
                // Called when the close button is tapped and the ad (overlay image)is completely closed.
            }

            @Override
            public void onAdFailed(int errorCode) {
                // Called when an ad fails to be loaded.
                Log.e(TAG, "Ad onAdFailed," + errorCode);

                // The fallback is the InterstitialAd method of this class, not the HMS
                // InterstitialAd type, which shares the name.
                InterstitialAd();
            }

            @Override
            public void onAdLoaded() {
                // Called when an ad is loaded successfully.
                if (mHWInterstitialAd != null && mHWInterstitialAd.isLoaded()) {
                    mHWInterstitialAd.show(MainActivity.this);
                } else {
                    Log.e(TAG, "Ad did not load");
                }
            }
        });

        mHWInterstitialAd.loadAd(adParam);
    }

    /**
     * Kept as a field so the listener callbacks, which arrive after the constructor returns and
     * the assignment is done, can reach the ad.
     */
    UnifiedInterstitialAD iad;

    /**
     * Creates a new UnifiedInterstitialAD on every call and replaces iad. The ad shows itself in
     * onADReceive once isValid reports true.
     */
    private void InterstitialAd() {
        iad = new UnifiedInterstitialAD(this, "YOUR_GDT_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (iad != null && iad.isValid()) {
                    iad.show();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD, error code: "
                        + adError.getErrorCode() + "error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            // A click closes the interstitial at once.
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

        // The media listener only satisfies the interface; none of its video callbacks change
        // state.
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

        // Loading is asynchronous; display happens only in onADReceive.
        iad.loadAD();

    }


    /**
     * Loads one KS interstitial and shows the first returned with default video settings. Errors
     * are only logged, and an empty list shows nothing.
     */
    private void ShowKSInsertAD() {
        long interstitialId = 0L;

        KsScene scene = new KsScene.Builder(interstitialId).build();

        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "onNoAD, error code: "
                        + code + "error msg: " + msg);

            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onInterstitialAdLoad(@androidx.annotation.Nullable List<KsInterstitialAd> adList) {
                if (adList != null && adList.size() > 0) {
                    KsInterstitialAd ksInterstitialAd = adList.get(0);

                    KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                            .build();
                    ksInterstitialAd.showInterstitialAd(MainActivity.this, videoPlayConfig);
                }
            }
        });
    }

    /**
     * Loads Honor picture-text ads and places the first in mHonorNativeContainer. The
     * ad_honor_tips label works as a close control, and the dislike menu also clears the
     * container.
     */
    private void LoadHonorNativeAd() {
        AdSlot adSlot = new AdSlot.Builder().setSlotId("YOUR_HONOR_NATIVE_SLOT_ID").build();

        PictureTextAdLoad pictureTextAdLoad = new PictureTextAdLoad.Builder()
                .setPictureTextAdLoadListener(new PictureTextAdLoadListener() {

                    // 广告加载成功回调，adList为广告列表
                    @Override
                    public void onAdLoaded(List<PictureTextExpressAd> adList) {
                        Log.i(TAG, "onAdLoaded, ad load success");

                        if (adList != null && adList.size() > 0) {
                            // Only the first ad is used; it is kept in a field so the listeners
                            // below refer to the ad being shown.
                            mHonorPictureTextExpressAd = adList.get(0);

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

                            // Looked up once and made final so both the dislike listener and the
                            // label's own click listener can hide it.
                            final TextView honor_tips_tv = (TextView) findViewById(R.id.ad_honor_tips);

                            mHonorPictureTextExpressAd.setDislikeClickListener(new DislikeItemClickListener() {
                                @Override
                                public void onFeedItemClick(int position, DislikeInfo dislikeInfo, View view) {
                                    // 广告关闭回调
                                    mHonorNativeContainer.removeAllViews();
                                    honor_tips_tv.setVisibility(View.GONE);
                                }

                                @Override
                                public void onShow() {
                                    // 广告弹窗弹出回调
                                }

                                @Override
                                public void onCancel() {
                                    // 广告弹窗关闭回调
                                }
                            });

                            // The container is emptied before adding, so repeated loads leave a
                            // single Honor ad.
                            if (mHonorNativeContainer != null) {
                                mHonorNativeContainer.removeAllViews();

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

                    // onFailed 广告加载失败回调,code:失败返回码,errorMsg:失败信息描述
                    @Override
                    public void onFailed(String code, String errorMsg) {
                        Log.e(TAG, "onFailed: code: " + code + ", errorMsg: " + errorMsg);
                    }
                })
                .setAdSlot(adSlot)
                .build();

        // 调用load方法开始广告加载
        pictureTextAdLoad.loadAd();
    }

    /**
     * Loads a Honor interstitial, shows it as soon as it loads, releases it when it closes, and on
     * failure falls back to the InterstitialAd method.
     */
    private void InsertAdHonorAd() {
        AdSlot adSlot = new AdSlot.Builder().setSlotId("YOUR_HONOR_INTERSTITIAL_SLOT_ID").build();

        InterstitialAdLoad interstitialAdLoad = new InterstitialAdLoad.Builder()
                .setInterstitialAdLoadListener(new InterstitialAdLoadListener() {

                    // 广告加载成功回调
                    @Override
                    public void onAdLoaded(InterstitialExpressAd interstitialExpressAd) {
                        Log.i(TAG, "onAdLoaded, ad load success");
                        mInterstitialExpressAd = interstitialExpressAd;

                        mInterstitialExpressAd.setAdListener(new com.hihonor.adsdk.base.callback.AdListener() {
                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                Log.i(TAG, "onAdImpression...");
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                Log.i(TAG, "onAdClicked...");
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Log.i(TAG, "onAdClosed...");

                                if (mInterstitialExpressAd != null) {
                                    Log.i(TAG, "releaseAd...");
                                    // Releasing on close frees the ad; a later call loads a new
                                    // one.
                                    mInterstitialExpressAd.release();
                                }
                            }
                        });

                        mInterstitialExpressAd.show(MainActivity.this);
                    }

                    // onFailed 广告加载失败回调,code:失败返回码,errorMsg:失败信息描述
                    @Override
                    public void onFailed(String code, String errorMsg) {
                        Log.e(TAG, "onFailed: code: " + code + ", errorMsg: " + errorMsg);

                        // Load failure hands over to the GDT interstitial, which retries the
                        // display with a different provider.
                        InterstitialAd();
                    }
                })
                .setAdSlot(adSlot)
                .build();

        // 调用load方法开始广告加载
        interstitialAdLoad.loadAd();
    }
}
