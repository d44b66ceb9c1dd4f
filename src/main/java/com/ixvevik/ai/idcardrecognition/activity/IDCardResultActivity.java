/*
 * Shows the result of recognising an ID card photo. The image path arrives as the IMAGE_PATH
 * intent extra, a worker thread passes it to AuthService, and MyHandler copies the returned JSON
 * into editable form fields on the main thread. Handler messages are told apart by arg1 (1000
 * starts recognition, 1001 fills the form, 1003 shows mTips), and the JSON and the decoded head
 * photo pass between the thread and the handler through fields. The user can edit or extend the
 * record, save it with the head photo through Tools, or pass name and number to two check screens.
 * Several ad loaders fill layout containers, an interstitial may follow a recognition when member
 * status is 0, and the back key sometimes opens a quit popup holding a feed ad.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ComponentActivity;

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
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 身份证识别的结果页面
 *
 */
public class IDCardResultActivity extends ComponentActivity implements View.OnClickListener {

    private static final String TAG = "IDCardResultActivity";
    private ImageView mBackImageView = null;
    private TextView mTobeMemberTv = null;
    /**
     * Set from the IMAGE_PATH extra in initData; it stays empty when that extra is absent, and
     * then recognition is never started.
     */
    private String mImagePath = "";
    private EditText mIDInfoName = null;
    private EditText mIDInfoSex = null;
    private EditText mIDInfoNationality = null;
    private EditText mIDInfoBirthday = null;
    private EditText mIDInfoAddress = null;
    private EditText mIDInfoNumber = null;
    private TextView mOtherInfoTv = null;
    private ImageView mHeadIv = null;
    /**
     * Written by the recognition worker thread just before it posts message 1001, then read by the
     * handler on the main thread; null when AuthService returned nothing.
     */
    private JSONObject mIDCardInfoJson;
    /**
     * Head photo decoded from the "photo" field of the result; gotoSaveInfo writes an image file
     * only when this is non-null.
     */
    private Bitmap mResultBitmap = null;
    /**
     * Evaluated once when the activity is constructed; API 29 is Android 10, and the flag picks
     * which Tools method saves the head photo.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= 29;
    private Button mIdcardNameCheckButton = null;
    private Button mPoliceCheckButton = null;
    private Button mReStartButton = null;
    private EditText mPhoneNumberEditText = null;
    private EditText mTemperatureEditText = null;//温度
    private EditText mIsHouseholderEditText = null;//是否户主
    private EditText mHouseMemberEditText = null;//家庭成员
    private EditText mFromAddressEditText = null;//原居住地址
    private EditText mToAddressEditText = null;//现居住地址
    private EditText mCarNoEditText = null;
    private EditText mCollectAddressEditText = null;
    private EditText mOrderNumberEditText = null;
    private EditText mAddNameEditText = null;
    private EditText mEducationEditText = null;
    private EditText mBankCardEditText = null;
    private Button mSaveToExcelButton = null;
    /**
     * Loading dialog shown while recognition runs; it is dismissed in case 1001 and again in
     * onDestroy if still showing.
     */
    private Dialog mLoadProgressDialog = null;
    /**
     * Created in initData on the main thread, so every message it receives, including those sent
     * from the worker thread, is handled on the main thread.
     */
    private MyHandler mMyHandler = null;
    /**
     * Text shown as a toast when a message with arg1 1003 arrives.
     */
    private String mTips = "";
    /**
     * Kept as a field so the listener passed to its own constructor can reach the ad object once
     * it reports a received ad.
     */
    UnifiedInterstitialAD iad;
    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;
    private FrameLayout mKSBannerContainer = null;
    private RelativeLayout mGDTNativeContainer = null;
    private NativeExpressADView mNativeExpressADView = null;
    private FrameLayout mKSNativeContainer = null;
    /**
     * A separate inflation of the result layout, used only as the anchor when the quit popup is
     * shown from onKeyDown.
     */
    private View mParentView = null;
    /**
     * Full-screen popup whose content holds the quit feed ad container and the cancel and confirm
     * quit buttons.
     */
    private PopupWindow mQuitAdPopWindow = null;
    private Button mCancelQuitBtn = null;
    private Button mSureQuitBtn = null;
    /**
     * Lives inside the popup content, not in the activity layout, so it is found through
     * contentView in initView.
     */
    private FrameLayout mKsQuitContainer;
    private RelativeLayout mHWNativeContainer = null;
    private FrameLayout mHonorNativeContainer = null;
    private Dialog mTipsDialog = null;
    /**
     * Held so that a newer native ad can destroy the one it replaces before taking its place.
     */
    private NativeAd globalNativeAd;
    private InterstitialAd mHWInterstitialAd;
    private PictureTextExpressAd mHonorPictureTextExpressAd;

    public IDCardResultActivity() {
    }

    /**
     * Sets up the screen, starts recognition through initData, then requests the ads shown on the
     * result page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_result_idcard);

        // Views are looked up first because the handler, the click listener and every ad callback
        // write to these fields.
        initView();
        initData();

        // This native ad is requested on every visit regardless of membership.
        LoadHWNativeAd();

        // The second native ad slot is requested only when member status equals 1.
        if (GlobalInfo.getMemberStatus(MyApplication.getContext()) == 1) {
            LoadGDTNativeAd();
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mTobeMemberTv = (TextView) findViewById(R.id.tobe_member_Tv);
        mTobeMemberTv.setOnClickListener(this);

        mIDInfoName = (EditText) findViewById(R.id.info_name_EditText);
        mIDInfoSex = (EditText) findViewById(R.id.info_sex_EditText);
        mIDInfoNationality = (EditText) findViewById(R.id.info_nationality_EditText);
        mIDInfoBirthday = (EditText) findViewById(R.id.info_birthday_EditText);
        mIDInfoAddress = (EditText) findViewById(R.id.info_address_EditText);
        mIDInfoNumber = (EditText) findViewById(R.id.info_number_EditText);
        mOtherInfoTv = (TextView) findViewById(R.id.other_info_tv);
        mHeadIv = (ImageView) findViewById(R.id.sfz_head_iv);
        mOrderNumberEditText = (EditText) findViewById(R.id.order_number_EditText);
        mAddNameEditText = (EditText) findViewById(R.id.add_name_EditText);
        mPhoneNumberEditText = (EditText) findViewById(R.id.phone_number_EditText);
        mFromAddressEditText = (EditText) findViewById(R.id.from_address_EditText);
        mToAddressEditText = (EditText) findViewById(R.id.to_address_EditText);
        mTemperatureEditText = (EditText) findViewById(R.id.temperature_EditText);
        mIsHouseholderEditText = (EditText) findViewById(R.id.is_householder_EditText);
        mHouseMemberEditText = (EditText) findViewById(R.id.house_member_EditText);
        mCarNoEditText = (EditText) findViewById(R.id.car_number_EditText);
        mCollectAddressEditText = (EditText) findViewById(R.id.collection_address_EditText);
        // Prefilled with the collection address saved by gotoSaveInfo, so consecutive records keep
        // the same address without retyping.
        mCollectAddressEditText.setText(GlobalInfo.getLastCollectAddress(IDCardResultActivity.this));
        mEducationEditText = (EditText) findViewById(R.id.education_EditText);
        mBankCardEditText = (EditText) findViewById(R.id.bank_number_EditText);
        mIdcardNameCheckButton = (Button) findViewById(R.id.idcard_name_check_button);
        mIdcardNameCheckButton.setOnClickListener(this);
        mPoliceCheckButton = (Button) findViewById(R.id.police_check_button);
        mPoliceCheckButton.setOnClickListener(this);
        mReStartButton = (Button) findViewById(R.id.read_again_button);
        mReStartButton.setOnClickListener(this);
        mSaveToExcelButton = (Button) findViewById(R.id.save_excel_button);
        mSaveToExcelButton.setOnClickListener(this);

        // This copy is never set as the content view; it only serves as the popup anchor.
        mParentView = LayoutInflater.from(IDCardResultActivity.this).inflate(R.layout.activity_result_idcard, null, false);
        View contentView = LayoutInflater.from(IDCardResultActivity.this).inflate(R.layout.popview_showad_layout, null, false);
        // MATCH_PARENT in both directions makes the popup cover the whole window; outside touches
        // are allowed to dismiss it.
        mQuitAdPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mQuitAdPopWindow.setOutsideTouchable(true);

        // Both popup buttons route to this activity's onClick, which tells them apart by view id.
        mCancelQuitBtn = (Button) contentView.findViewById(R.id.cancel_quit_Button);
        mCancelQuitBtn.setOnClickListener(this);
        mSureQuitBtn = (Button) contentView.findViewById(R.id.sure_quit_Button);
        mSureQuitBtn.setOnClickListener(this);

        // The remaining containers are in the activity layout; each ad loader clears and refills
        // only its own container.
        mKsQuitContainer = (FrameLayout) contentView.findViewById(R.id.ks_ad_container);
        mGDTBannerContainer = (RelativeLayout) findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = (FrameLayout) findViewById(R.id.ks_banner_container);
        mGDTNativeContainer = (RelativeLayout) findViewById(R.id.gdt_native_container);
        mKSNativeContainer = (FrameLayout) findViewById(R.id.ks_native_container);
        mHWNativeContainer = (RelativeLayout) findViewById(R.id.hw_native_container_top);
        mHonorNativeContainer = (FrameLayout) findViewById(R.id.honor_native_container_top);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The no-argument Handler binds to the looper of the calling thread, which here is the
        // main thread because initData runs from onCreate.
        mMyHandler = new MyHandler();
        Intent intent = getIntent();
        // Recognition starts only when an extra bundle exists and holds a non-null IMAGE_PATH
        // string; otherwise the form stays empty apart from the prefilled address.
        if (intent != null && intent.getExtras() != null && intent.getExtras().getString("IMAGE_PATH") != null) {
            mImagePath = intent.getExtras().getString("IMAGE_PATH");
            // The message code travels in arg1, not what, and the handler switches on that field.
            Message message = new Message();
            message.arg1 = 1000;
            mMyHandler.sendMessage(message);
        }
    }

    /**
     * 清理
     */
    @Override
    protected void onDestroy() {
        // Tears down what the page still holds once it is destroyed.
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }
        // Containers are emptied before the express ad views they held are destroyed, for both the
        // banner and the native slot.
        if (mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }
        if (mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }
        if (mGDTNativeContainer != null) {
            mGDTNativeContainer.removeAllViews();
        }
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }

        // The feed ad containers have no destroy step in this method; removing their children is
        // the only cleanup done for them.
        if (mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }

        if (mKSNativeContainer != null) {
            mKSNativeContainer.removeAllViews();
        }
        System.gc();
    }

    /**
     * handler业务处理
     */
    private class MyHandler extends Handler {
        /**
         * Runs on the main thread; 1000 shows the loading dialog and starts the worker, 1001 fills
         * the form, 1003 shows a toast, and any other code is ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000:
                    // A new dialog is created for each 1000 message and stored in the field that
                    // case 1001 and onDestroy dismiss.
                    mLoadProgressDialog = LoadProgress.createDialog(IDCardResultActivity.this, IDCardResultActivity.this.getString(R.string.harding_loading));
                    mLoadProgressDialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The recognition call blocks, so it runs off the main thread; its
                            // result may be null, which case 1001 handles.
                            JSONObject result = AuthService.getIdcardIdentificateResult(IDCardResultActivity.this, mImagePath);
                            // The field is assigned before message 1001 is sent, so the handler
                            // finds the result already in place.
                            mIDCardInfoJson = result;
                            Message message = new Message();
                            message.arg1 = 1001;
                            mMyHandler.sendMessage(message);
                        }
                    }).start();
                    break;
                case 1001:
                    // The dialog is dismissed whether or not recognition produced a result.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // On a null result, or one without a words_result object, the form stays
                    // empty, no use is counted and no interstitial is requested.
                    if (mIDCardInfoJson != null) {
                        // Each recognised field sits under words_result as an object whose text is
                        // in its "words" entry.
                        JSONObject jsonObject = mIDCardInfoJson.optJSONObject("words_result");
                        if (jsonObject != null) {
                            // Each key is optional; a missing one leaves its field unchanged, and
                            // a present object without "words" sets the field to empty.
                            JSONObject addressObj = jsonObject.optJSONObject("住址");
                            if (addressObj != null) {
                                mIDInfoAddress.setText(addressObj.optString("words", ""));
                            }

                            JSONObject birthdayObj = jsonObject.optJSONObject("出生");
                            if (birthdayObj != null) {
                                mIDInfoBirthday.setText(birthdayObj.optString("words", ""));
                            }

                            JSONObject nameObj = jsonObject.optJSONObject("姓名");
                            if (nameObj != null) {
                                mIDInfoName.setText(nameObj.optString("words", ""));
                            }

                            JSONObject numberObj = jsonObject.optJSONObject("公民身份号码");
                            if (numberObj != null) {
                                mIDInfoNumber.setText(numberObj.optString("words", ""));
                            }

                            JSONObject sexObj = jsonObject.optJSONObject("性别");
                            if (sexObj != null) {
                                mIDInfoSex.setText(sexObj.optString("words", ""));
                            }

                            JSONObject nationalityObj = jsonObject.optJSONObject("民族");
                            if (nationalityObj != null) {
                                mIDInfoNationality.setText(nationalityObj.optString("words", ""));
                            }

                            // Only when super member status is 0 is a use charged; the stored
                            // count is read, lowered by one and written back, so 3 becomes 2.
                            if (GlobalInfo.getSuperMemberStatus(MyApplication.getContext()) == 0) {
                                //使用次数减一
                                int usedTimesL = GlobalInfo.getIDOCRCount(IDCardResultActivity.this);
                                usedTimesL = usedTimesL - 1;
                                GlobalInfo.setIDOCRCount(IDCardResultActivity.this, usedTimesL);
                            }

                            // Missing keys fall back to empty text, except edit_tool, which falls
                            // back to "无" when absent.
                            String imgStatus = mIDCardInfoJson.optString("image_status", "");
                            String riskType = mIDCardInfoJson.optString("risk_type", "");
                            String editTool = mIDCardInfoJson.optString("edit_tool", "无");
                            String photo = mIDCardInfoJson.optString("photo", "");
                            // All three status values go into one multi-line text, with a fixed
                            // legend after the risk type listing the values it may take.
                            mOtherInfoTv.setText("照片状态：" + imgStatus + "\n证件类型：" + riskType + "（normal-正常身份证；copy-复印件；temporary-临时身份证；screen-翻拍；unknown-其他未知情况）\n是否PS：" + editTool + "（编辑软件）");

                            // The photo is base64 text; if Tools.base64ToBitmap returns null the
                            // head image and mResultBitmap stay as they were.
                            if (!TextUtils.isEmpty(photo)) {
                                mResultBitmap = Tools.base64ToBitmap(photo);
                                if (mResultBitmap != null) {
                                    mHeadIv.setImageBitmap(mResultBitmap);
                                }
                            }

                            //展示插屏广告
                            if (GlobalInfo.getMemberStatus(MyApplication.getContext()) == 0) {
                                InsertAdHWAd();
                            }
                        }
                    }
                    break;
                // Displays whatever mTips holds when the message arrives.
                case 1003:
                    Toast.makeText(IDCardResultActivity.this, mTips, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * 页面点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // One listener serves the activity buttons and the two popup buttons, matched by view id.
        int viewId = view.getId();
        if (viewId == R.id.go_back_imageView) {
            finish();
        } else if (viewId == R.id.tobe_member_Tv) {
            // A stored user phone counts as being logged in; without one the user is told to log
            // in and sent to LoginActivity.
            if (!TextUtils.isEmpty(GlobalInfo.getUserPhone(IDCardResultActivity.this))) {
                startActivity(new Intent(IDCardResultActivity.this, ToBeMemberActivity.class));
            } else {
                Toast.makeText(IDCardResultActivity.this, "请您先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(IDCardResultActivity.this, LoginActivity.class));
            }
        } else if (viewId == R.id.idcard_name_check_button) {
            // Both check screens receive the current text of the name and number fields, including
            // any edits made after recognition.
            Intent idNameCheckIntent = new Intent(IDCardResultActivity.this, IdCardNameCheckActivity.class);
            idNameCheckIntent.putExtra("PREFERENCES_GLOBAL_IDCARD_NAME", mIDInfoName.getText().toString());
            idNameCheckIntent.putExtra("PREFERENCES_GLOBAL_IDCARD_NUMBER", mIDInfoNumber.getText().toString());
            startActivity(idNameCheckIntent);
        } else if (viewId == R.id.police_check_button) {
            Intent policeCheckIntent = new Intent(IDCardResultActivity.this, IdPoliceCheckActivity.class);
            policeCheckIntent.putExtra("PREFERENCES_GLOBAL_IDCARD_NAME", mIDInfoName.getText().toString());
            policeCheckIntent.putExtra("PREFERENCES_GLOBAL_IDCARD_NUMBER", mIDInfoNumber.getText().toString());
            startActivity(policeCheckIntent);
        } else if (viewId == R.id.read_again_button) {
            // Reading again closes this page instead of starting a new capture here.
            finish();
        } else if (viewId == R.id.save_excel_button) {
            // From API 33 the save runs at once; below that it first goes through the storage
            // permission request, which calls gotoSaveInfo when granted.
            if(Build.VERSION.SDK_INT >= 33){
                gotoSaveInfo();
            }else {
                checkAndRequestPermission();
            }
        } else if (viewId == R.id.cancel_quit_Button) {
            // Both quit buttons dismiss the popup and finish the activity; they differ only in the
            // toast text shown.
            if (mQuitAdPopWindow != null && mQuitAdPopWindow.isShowing()) {
                // Focus is turned off before dismissing so the popup releases input back to the
                // window.
                mQuitAdPopWindow.setFocusable(false);
                mQuitAdPopWindow.dismiss();
            }
            Toast.makeText(IDCardResultActivity.this, "很抱歉，我们会继续优化功能的！", Toast.LENGTH_SHORT).show();
            finish();
        } else if (viewId == R.id.sure_quit_Button) {
            if (mQuitAdPopWindow != null && mQuitAdPopWindow.isShowing()) {
                mQuitAdPopWindow.setFocusable(false);
                mQuitAdPopWindow.dismiss();
            }
            Toast.makeText(IDCardResultActivity.this, "非常感谢您的支持！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 保存信息
     */
    private void gotoSaveInfo() {
        // An empty name blocks saving with a toast; no other field is required.
        if (TextUtils.isEmpty(mIDInfoName.getText().toString())) {
            Toast.makeText(IDCardResultActivity.this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // Saving runs on a new thread, so each toast it raises is posted back with
            // runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Every form field is read as text, so a field left blank is saved as an empty
                    // string.
                    String name = mIDInfoName.getText().toString();
                    String idNumber = mIDInfoNumber.getText().toString();
                    String nationality = mIDInfoNationality.getText().toString();
                    String birthday = mIDInfoBirthday.getText().toString();
                    String address = mIDInfoAddress.getText().toString();
                    String sex = mIDInfoSex.getText().toString();
                    String order = mOrderNumberEditText.getText().toString();
                    String addName = mAddNameEditText.getText().toString();
                    String phoneNumber = mPhoneNumberEditText.getText().toString();
                    String temperature = mTemperatureEditText.getText().toString();
                    String fromAddress = mFromAddressEditText.getText().toString();
                    String toAddress = mToAddressEditText.getText().toString();
                    String isHouseholder = mIsHouseholderEditText.getText().toString();
                    String houseMember = mHouseMemberEditText.getText().toString();
                    String carNumber = mCarNoEditText.getText().toString();
                    String education = mEducationEditText.getText().toString();
                    String bankNumber = mBankCardEditText.getText().toString();
                    String collectAddress = mCollectAddressEditText.getText().toString();

                    // The arguments are positional; the two empty strings fill parameter slots
                    // that this form has no field for, and ret reports whether the record was
                    // written.
                    boolean ret = Tools.saveIDCardInfomation(IDCardResultActivity.this, name, idNumber, nationality,
                            birthday, address, sex, order, addName, "", "", phoneNumber, education, bankNumber, temperature,
                            isHouseholder, houseMember, fromAddress, toAddress, carNumber, collectAddress);
                    // Stored for the prefill done in initView the next time this page opens.
                    GlobalInfo.setLastCollectAddress(IDCardResultActivity.this, mCollectAddressEditText.getText().toString());
                    // Without a decoded head photo only the record is saved and no image toast
                    // appears.
                    if (mResultBitmap != null) {
                        if (isAndroidQ) {
                            // The file name joins name and number with an underscore, so name "Li"
                            // and number "123" give "Li_123.jpeg"; the toast appears only when a
                            // Uri comes back.
                            Uri mSaveImageUri = Tools.saveSignImage(IDCardResultActivity.this, mResultBitmap, mIDInfoName.getText().toString() + "_" + mIDInfoNumber.getText().toString() + ".jpeg");
                            // Toasts are created on the main thread because this code runs on the
                            // saving worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSaveImageUri != null) {
                                        Toast.makeText(IDCardResultActivity.this, "头像已保存SFZImage相册！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            // Before API 29 the image goes through a path-based save; an empty or
                            // null path means no toast.
                            String path = Tools.SavePictureLocal(IDCardResultActivity.this, mResultBitmap, mIDInfoName.getText().toString() + "_" + mIDInfoNumber.getText().toString() + ".jpeg");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(path)) {
                                        Uri.fromFile(new File(path));
                                        Toast.makeText(IDCardResultActivity.this, "头像已保存至：" + path, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }

                    // Reports the record save result separately from the head photo toast, so both
                    // may appear.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ret) {
                                Toast.makeText(IDCardResultActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(IDCardResultActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }).start();
        }
    }

    /**
     * 检查并请求权限
     */
    private void checkAndRequestPermission() {
        // Requests read and write storage together; the granted callback fires only when both are
        // granted.
        AppPermissionUtil.requestPermissions(IDCardResultActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new AppPermissionUtil.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                Log.i(TAG, "已全部授权");
                // After the grant the same save path runs as on API 33 and above.
                gotoSaveInfo();
            }

            @Override
            public void onPermissionDenied() {
                Log.e(TAG, "没有授权，或者有一个权限没有授权");
                // The dialog's first listener only closes it, labelled with the cancel string; the
                // second closes it and opens this app's settings page, labelled with the sure
                // string.
                mTipsDialog = MessageDialog.show(IDCardResultActivity.this,
                        "使用本地保存数据功能需要您的读写SD卡权限，请到应用信息-权限，开启对应权限",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mTipsDialog != null) {
                                    mTipsDialog.dismiss();
                                }
                            }
                        }, R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mTipsDialog != null) {
                                    mTipsDialog.dismiss();
                                }
                                Tools.getAppDetailSettingIntent(IDCardResultActivity.this);
                            }
                        }, R.string.sure);
            }
        });
    }

    /**
     * 加载华为原生广告
     */
    private void LoadHWNativeAd() {
        // Builds a native ad loader for this slot, shows the loaded ad in the top container, and
        // lets the user remove it through a tips label.
        String testAdId = "q6th0ecry3";
        // 使用NativeAdLoader.Builder创建广告加载对象
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, testAdId);
        // 设置原生广告加载成功的回调，原生广告加载成功时，调用该成功回调返回一个NativeAd对象
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd ad) {
                // A second load replaces the previous ad, which is destroyed first.
                if (globalNativeAd != null) {
                    globalNativeAd.destroy();
                }
                globalNativeAd = ad;
                // Tools.createNativeView builds the ad view for this container; when it returns
                // null the ad is kept but nothing is shown.
                View adView = Tools.createNativeView(globalNativeAd, mHWNativeContainer);
                if (adView == null) {
                    return;
                }
                // Disliking the ad empties the container, but the tips label keeps its current
                // visibility.
                globalNativeAd.setDislikeAdListener(new DislikeAdListener() {
                    @Override
                    public void onAdDisliked() {
                        if (mHWNativeContainer != null) {
                            mHWNativeContainer.removeAllViews();
                        }
                    }
                });
                // The container is cleared before adding so at most one native ad view is shown at
                // a time.
                if (mHWNativeContainer != null) {
                    mHWNativeContainer.removeAllViews();
                    mHWNativeContainer.addView(adView);
                    // The tips label is shown with the ad and doubles as a close control that
                    // empties the container and hides itself.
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
        });

        // 广告加载失败的回调
        builder.setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG, "onAdFailed:" + errorCode);
            }
        });
        // 配置广告选项参数，视频广告静音播放
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();
        // Video ads start muted and multiple images are requested; the choices position is passed
        // as the number 2.
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();

        builder.setNativeAdOptions(adConfiguration);
        NativeAdLoader nativeAdLoader = builder.build();

        // 加载原生广告
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * 加载广点通横幅广告，失败时改用快手广告
     */
    private void LoadGDTBannerAd() {
        // Full width with automatic height lets the rendered ad size itself to the container.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        String pos_id_banner = "2052048093778781";
        NativeExpressAD mBannerExpressAD = new NativeExpressAD(IDCardResultActivity.this, adSize, pos_id_banner, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // One of the returned ads is picked at random, e.g. with 2 ads nextInt(2) yields
                // index 0 or 1; the previous view is destroyed before being replaced.
                if (list != null && list.size() > 0) {
                    if (mBannerExpressADView != null) {
                        mBannerExpressADView.destroy();
                    }
                    Random random = new Random();
                    int randomPosition = random.nextInt(list.size());
                    mBannerExpressADView = list.get(randomPosition);
                    // Rendering is asynchronous; the view is added to the container only in
                    // onRenderSuccess.
                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // The chosen view is added rather than the callback argument, and the tips label
                // is shown alongside it.
                if (mGDTBannerContainer != null) {
                    mGDTBannerContainer.removeAllViews();
                    if (mBannerExpressADView != null) {
                        mGDTBannerContainer.addView(mBannerExpressADView);
                        findViewById(R.id.ad_banner_tips1).setVisibility(View.VISIBLE);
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
                // Closing the ad hides the tips label; the container itself is not cleared here.
                findViewById(R.id.ad_banner_tips1).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e("IDCardResultActivity", "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                // When this loader has no ad, the banner slot is filled from the KsAdSDK feed
                // loader instead.
                LoadKSBannerAd();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }
        });
        VideoOption mVideoOption = new VideoOption.Builder().setAutoPlayPolicy(0)//WIFI
                .setAutoPlayMuted(true).build();
        mBannerExpressAD.setVideoOption(mVideoOption);
        // Asks for up to 2 ads, from which onADLoaded picks one.
        mBannerExpressAD.loadAD(2);
    }

    /**
     * 加载快手广告
     */
    private void LoadKSBannerAd() {
        // Up to 2 feed ads are requested, but only the first one returned is shown.
        long posId = 6361000046l;
        int adNum = 2;
        KsScene scene = new KsScene.Builder(posId).adNum(adNum).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("IDCardResultActivity", code + "-" + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                // A null or empty list ends the load with a log entry and nothing shown.
                if (adList == null || adList.isEmpty()) {
                    Log.e("IDCardResultActivity", "广告数据为空");
                    return;
                }
                KsFeedAd ad = adList.get(0);
                // Video sound is off and data-flow autostart is disabled for this feed ad.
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
                        // The tips label appears only once the ad actually shows, not when it
                        // loads.
                        findViewById(R.id.ad_banner_tips2).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        // Disliking removes the ad view and hides its tips label.
                        mKSBannerContainer.removeAllViews();
                        findViewById(R.id.ad_banner_tips2).setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View feedView = ad.getFeedView(IDCardResultActivity.this);
                // addView throws for a view that already has a parent, so a feed view still
                // attached elsewhere is skipped.
                if (feedView != null && feedView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(feedView);
                }
            }
        });
    }

    /**
     * 加载广点通原生广告
     */
    private void LoadGDTNativeAd() {
        // Same flow as the banner loader but for the native slot, and with no fallback when no ad
        // arrives.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        String GDTNativeID = "2052048093778781";
        NativeExpressAD mNativeExpressAD = new NativeExpressAD(IDCardResultActivity.this, adSize, GDTNativeID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Picks one ad at random from the list and destroys any view it replaces before
                // rendering the new one.
                if (list != null && list.size() > 0) {
                    if (mNativeExpressADView != null) {
                        mNativeExpressADView.destroy();
                    }
                    Random random = new Random();
                    int randomPosition = random.nextInt(list.size());
                    mNativeExpressADView = list.get(randomPosition);
                    mNativeExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // The view enters the container only after rendering succeeds, together with its
                // tips label.
                if (mGDTNativeContainer != null) {
                    mGDTNativeContainer.removeAllViews();
                    if (mNativeExpressADView != null) {
                        mGDTNativeContainer.addView(mNativeExpressADView);
                        findViewById(R.id.ad_banner_tips3).setVisibility(View.VISIBLE);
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
                findViewById(R.id.ad_banner_tips3).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                // No ad here only logs; the native slot then stays empty.
                Log.e("IDCardResultActivity", "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }
        });
        VideoOption mVideoOption = new VideoOption.Builder().setAutoPlayPolicy(0)//WIFI
                .setAutoPlayMuted(true).build();
        mNativeExpressAD.setVideoOption(mVideoOption);
        // Asks for up to 3 ads, one of which is shown.
        mNativeExpressAD.loadAD(3);
    }

    /**
     * 加载快手广告
     */
    private void LoadKSNativeAd() {
        // Requests up to 3 feed ads for the native container and shows the first one.
        long posId = 6361000041l;
        int adNum = 3;
        KsScene scene = new KsScene.Builder(posId).adNum(adNum).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("IDCardResultActivity", code + "-" + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    Log.e("IDCardResultActivity", "广告数据为空");
                    return;
                }
                // Only the first ad is configured and displayed; any further ads in the list are
                // ignored.
                KsFeedAd ad = adList.get(0);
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
                        // The tips label for this slot appears once the ad reports it was shown.
                        findViewById(R.id.ad_banner_tips4).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        mKSNativeContainer.removeAllViews();
                        findViewById(R.id.ad_banner_tips4).setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View feedView = ad.getFeedView(IDCardResultActivity.this);
                // The view is added only when it exists and has no parent, after the container is
                // cleared.
                if (feedView != null && feedView.getParent() == null) {
                    mKSNativeContainer.removeAllViews();
                    mKSNativeContainer.addView(feedView);
                }
            }
        });

    }

    /**
     * 华为插屏广告
     */
    private void InsertAdHWAd() {
        // Loads an interstitial and shows it as soon as it is loaded; on failure it hands over to
        // the UnifiedInterstitialAD loader.
        String testAdId = "o6y3jpibvm";
        // A new InterstitialAd is created on every call, replacing whatever the field held before.
        mHWInterstitialAd = new InterstitialAd(this);
        mHWInterstitialAd.setAdId(testAdId);
        AdParam adParam = new AdParam.Builder().build();
        mHWInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The show call runs only if the ad still reports itself loaded when the callback
                // fires.
                if (mHWInterstitialAd != null && mHWInterstitialAd.isLoaded()) {
                    mHWInterstitialAd.show(IDCardResultActivity.this);
                } else {
                    Log.e("IDCardResultActivity", "Ad did not load");
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e("IDCardResultActivity", "Ad onAdFailed," + errorCode);
                // The fallback loads a second interstitial from a different SDK, so at most one of
                // the two is shown per recognition.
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
        // Loading is asynchronous; display happens only in onAdLoaded.
        mHWInterstitialAd.loadAd(adParam);
    }

    /**
     * 插屏广告
     */
    private void InterstitialAd() {
        // 创建插屏广告对象
        iad = new UnifiedInterstitialAD(IDCardResultActivity.this, "6022488395081235", new UnifiedInterstitialADListener() {
            // The iad field is assigned before loadAD runs, so it is already set when this
            // callback fires.
            @Override
            public void onADReceive() {
                // 插屏广告请求成功回调
                // 检查插屏广告的广告素材是否有效
                // 展示广告
                if (iad != null && iad.isValid()) {
                    // Shown only when iad exists and reports a valid ad.
                    iad.show();
                }
            }

            @Override
            public void onVideoCached() {
                // 视频素材缓存成功
            }

            @Override
            public void onNoAD(AdError error) {
                // 插屏广告请求失败回调
                Log.e("IDCardResultActivity", "onNoAD, error code: "
                        + error.getErrorCode()
                        + "error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                // 插屏广告被打开回调
            }

            @Override
            public void onADExposure() {
                // 插屏广告展示回调
            }

            @Override
            public void onADClicked() {
                // 插屏广告点击回调
            }

            @Override
            public void onADLeftApplication() {
                // 由于点击插屏广告使当前app进入后台时回调
            }

            @Override
            public void onADClosed() {
                // 插屏广告关闭回调
            }

            @Override
            public void onRenderSuccess() {
                // 插屏广告渲染成功回调
            }

            @Override
            public void onRenderFail() {
                // 插屏广告渲染失败回调
            }
        });
        // 设置视频广告的媒体回调
        iad.setMediaListener(new UnifiedInterstitialMediaListener() {
            // The media listener is attached before loadAD so video ads report through it from the
            // start.
            @Override
            public void onVideoInit() {
                // 视频初始化完成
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
        // 加载插屏广告
        iad.loadAD();
    }

    /**
     * 荣耀原生广告
     */
    private void LoadHonorNativeAd() {
        // Requests picture-and-text ads for this slot and shows the first one in the top
        // container.
        AdSlot adSlot = new AdSlot.Builder()
                .setSlotId("1788750513027809280")
                .build();

        // The load listener receives either the loaded ad list or a failure code and message.
        PictureTextAdLoad adLoader = new PictureTextAdLoad.Builder()
                .setPictureTextAdLoadListener(new PictureTextAdLoadListener() {
                    @Override
                    public void onAdLoaded(List<PictureTextExpressAd> list) {
                        Log.i(TAG, "onAdLoaded, ad load success");
                        // Only the first ad of a non-empty list is used; an empty or null list
                        // shows nothing.
                        if (list != null && list.size() > 0) {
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

                            // The label is looked up once and captured by both the dislike and
                            // click listeners below.
                            TextView honor_tips_tv = findViewById(R.id.ad_honor_tips);
                            // 点击不感兴趣后移除广告
                            mHonorPictureTextExpressAd.setDislikeClickListener(new DislikeItemClickListener() {
                                @Override
                                public void onFeedItemClick(int i, DislikeInfo dislikeInfo, View view) {
                                    // Picking any dislike item removes the ad and hides the label;
                                    // cancel and show do nothing.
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
                            // The container is cleared before the express view is added, and the
                            // tips label is made visible and closes the ad when tapped.
                            if (mHonorNativeContainer != null) {
                                mHonorNativeContainer.removeAllViews();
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
                        Log.e(TAG,  "onFailed: code: " + s + ", errorMsg: " + s1);
                    }
                })
                .setAdSlot(adSlot)
                .build();

        adLoader.loadAd();
    }

    /**
     * 快手插屏广告
     */
    private void ShowKSInsertAD() {
        // Loads an interstitial from KsAdSDK and shows the first one returned straight away.
        long posId = 6361000258L;
        KsScene scene = new KsScene.Builder(posId)
                .build();

        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("IDCardResultActivity", "onNoAD, error code: " + code + "error msg: " + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                // A null or empty list leaves nothing to show and raises no error.
                if (adList != null && adList.size() > 0) {
                    KsInterstitialAd ksInterstitialAd = adList.get(0);
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
                    // Default play settings are passed to showInterstitialAd.
                    ksInterstitialAd.showInterstitialAd(IDCardResultActivity.this, config);
                }
            }
        });
    }

    /**
     * 捕获返回事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home presses are consumed here; other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // When ads are allowed, a random draw decides whether to close at once or show the
            // quit popup.
            if (Tools.isShowAd()) {
                // nextInt(4) gives 0 to 3, so only a draw of 3, about one press in four, opens the
                // quit popup; 0, 1 and 2 finish at once.
                int r = new Random().nextInt(4);
                if (r == 3) {
                    LoadKsQuitAD();
                    // The popup is shown right away with a 40 pixel vertical offset, while the
                    // feed ad arrives later into its container.
                    mQuitAdPopWindow.showAsDropDown(mParentView, 0, 40);
                } else {
                    finish();
                }
            } else {
                finish();
            }
            // Returning true stops the default back handling, so leaving happens only through
            // finish or a popup button.
            return true;
        } else {
            // Keys other than back and home go to the default handler.
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 加载快手退出广告
     */
    private void LoadKsQuitAD() {
        // The container is emptied first so repeated back presses do not stack several ads in the
        // popup.
        mKsQuitContainer.removeAllViews();
        // Only one feed ad is requested for the quit popup.
        int adNum = 1;
        long posId = 6361000041l;
        KsScene scene = new KsScene.Builder(posId).adNum(adNum).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("IDCardResultActivity", "onError：" + code + "，" + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                // With no ads returned the popup stays open with an empty container and its two
                // buttons.
                if (adList == null || adList.isEmpty()) {
                    return;
                }
                KsFeedAd ad = adList.get(0);
                // The feed view of the first ad goes straight into the popup container without a
                // parent check.
                mKsQuitContainer.addView(ad.getFeedView(IDCardResultActivity.this));
            }
        });
    }
}
