/*
 * Runs the personal center screen: it shows login and membership status, opens other screens,
 * emails exported recognition spreadsheets, handles logout and account write-off, and fills
 * several native ad slots. onCreate wires the main layout and a full-screen send-type popup, then
 * starts ad loads. A single onClick routes taps from both the layout and the popup by view id. The
 * stored phone number and member flags in GlobalInfo are read whenever labels refresh (onResume,
 * the background status query) and are written by logout and that query. Each ad callback replaces
 * the slot's previous content and toggles a tips label for that slot.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ComponentActivity;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.bean.DislikeInfo;
import com.hihonor.adsdk.base.callback.DislikeItemClickListener;
import com.hihonor.adsdk.picturetextad.PictureTextAdLoad;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.idcardrecognition.MyApplication;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.dialog.MessageDialog;
import com.ixvevik.ai.idcardrecognition.support.HttpUtil;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick serves every clickable view in the main
 * layout and in the popup.
 */
public class PersonalCenterActivity extends ComponentActivity implements View.OnClickListener {
    private static final String TAG = "PersonalCenterActivity";
    /**
     * Evaluated once when the class loads. It picks the root for exported spreadsheets: the app's
     * own external Documents directory on API 29 and above, otherwise the shared external storage
     * root.
     */
    private static boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    private ImageView mSettingAppIv = null;
    private RelativeLayout mSendToWXLayout = null;
    /**
     * A second inflation of the screen layout that is never set as content; it is used only as the
     * anchor for showing the send-type popup.
     */
    private View mParentView = null;
    private RelativeLayout mSendOutFileLayout = null;
    private PopupWindow mSendTypePopWindow = null;
    private RelativeLayout mSendTypeIdCardLayout = null;
    private RelativeLayout mSendTypeHouseInfoLayout = null;
    private RelativeLayout mSendTypeBankCardLayout = null;
    private RelativeLayout mSendTypeDriverLicenseCardLayout = null;
    private RelativeLayout mSendTypeVehicleLicenseCardLayout = null;
    private RelativeLayout mSendCancelCardLayout = null;
    private TextView mPhoneTextView = null;
    private TextView isMemberTextView = null;
    private RelativeLayout mBeMemberLayout = null;
    private RelativeLayout mUserAgreementLayout = null;
    private RelativeLayout mPrivacyPolicyLayout = null;
    private RelativeLayout mOtherAppsLayout = null;
    private RelativeLayout mQuitAppLayout = null;
    private RelativeLayout mWrittenOffLayout = null;
    /**
     * Kept in a field so the dialog's button listeners can dismiss the dialog returned by
     * MessageDialog.show.
     */
    private Dialog mWriteOffDialog = null;
    private FrameLayout mKSBannerContainer = null;
    private RelativeLayout mGDTNativeContainer = null;
    /**
     * The GDT ad view currently shown. It is destroyed before a newer one replaces it and again in
     * onDestroy.
     */
    private NativeExpressADView mNativeExpressADView = null;
    private FrameLayout mKSNativeContainer = null;
    private RelativeLayout mHWNativeContainer = null;    // 华为原生广告展示
    private FrameLayout mHonorNativeContainer = null;    // 荣耀原生广告展示
    /**
     * The HMS native ad currently shown. It is destroyed when a newer ad arrives in
     * onNativeAdLoaded.
     */
    private NativeAd globalNativeAd = null;
    private PictureTextExpressAd mHonorPictureTextExpressAd = null;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast, because the current time is far more than 2000 ms past it.
     */
    private long exitTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal_center);

        initView();
        initData();
        // The HMS ad is requested for every user, while the GDT ad is requested only when the
        // stored member status equals 1.
        LoadHWNativeAd();
        if (1 == GlobalInfo.getMemberStatus(MyApplication.getContext())) {
            LoadGDTNativeAd();
        }
    }

    private void initView() {
        mSettingAppIv = findViewById(R.id.setting_app_iv);
        mSettingAppIv.setOnClickListener(this);
        // Raises the settings icon above overlapping siblings in its parent so that it is drawn on
        // top and gets the touch.
        mSettingAppIv.bringToFront();
        mSendToWXLayout = findViewById(R.id.send_file_to_wx_layout);
        mSendToWXLayout.setOnClickListener(this);
        mSendOutFileLayout = findViewById(R.id.send_file_to_friends_layout);
        mSendOutFileLayout.setOnClickListener(this);
        // Inflated separately from the content view, so this tree is not the one on screen;
        // onClick uses it only as the popup anchor.
        mParentView = LayoutInflater.from(this).inflate(R.layout.activity_personal_center, null, false);

        mPhoneTextView = findViewById(R.id.phone_textView);
        mPhoneTextView.setOnClickListener(this);
        // Selectable so that a logged-in user can copy the number; taps still reach onClick, which
        // acts only when no phone is stored.
        mPhoneTextView.setTextIsSelectable(true);
        isMemberTextView = findViewById(R.id.is_member_textView);
        isMemberTextView.setOnClickListener(this);
        mBeMemberLayout = findViewById(R.id.member_layout);
        mBeMemberLayout.setOnClickListener(this);
        mUserAgreementLayout = findViewById(R.id.user_agreement_layout);
        mUserAgreementLayout.setOnClickListener(this);
        mPrivacyPolicyLayout = findViewById(R.id.privacy_policy_layout);
        mPrivacyPolicyLayout.setOnClickListener(this);
        mOtherAppsLayout = findViewById(R.id.id_my_apps_layout);
        mOtherAppsLayout.setOnClickListener(this);
        mQuitAppLayout = findViewById(R.id.logout_layout);
        mQuitAppLayout.setOnClickListener(this);
        mWrittenOffLayout = findViewById(R.id.written_off_layout);
        mWrittenOffLayout.setOnClickListener(this);

        // The ad containers stay empty until a loader callback adds a view to them.
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
        mGDTNativeContainer = findViewById(R.id.gdt_native_container);
        mKSNativeContainer = findViewById(R.id.ks_native_container);
        mHWNativeContainer = findViewById(R.id.hw_native_container_top);
        mHonorNativeContainer = findViewById(R.id.honor_native_container_top);
    }

    private void initData() {
        // The popup content is inflated once here and reused for every show, so its child
        // listeners only need to be set once.
        View view = LayoutInflater.from(this).inflate(R.layout.select_send_type_layout, null, false);
        mSendTypePopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With outside touches enabled and focus given, the popup takes key events and is
        // dismissed by a tap outside it.
        mSendTypePopWindow.setOutsideTouchable(true);
        mSendTypePopWindow.setFocusable(true);
        // The popup's rows share this activity's onClick, so their ids are handled in the same
        // if-else chain as the main layout.
        mSendTypeIdCardLayout = view.findViewById(R.id.idcard_layout);
        mSendTypeIdCardLayout.setOnClickListener(this);
        mSendTypeHouseInfoLayout = view.findViewById(R.id.house_info_layout);
        mSendTypeHouseInfoLayout.setOnClickListener(this);
        mSendTypeBankCardLayout = view.findViewById(R.id.bank_card_layout);
        mSendTypeBankCardLayout.setOnClickListener(this);
        mSendTypeDriverLicenseCardLayout = view.findViewById(R.id.driving_license_layout);
        mSendTypeDriverLicenseCardLayout.setOnClickListener(this);
        mSendTypeVehicleLicenseCardLayout = view.findViewById(R.id.vehicle_license_layout);
        mSendTypeVehicleLicenseCardLayout.setOnClickListener(this);
        mSendCancelCardLayout = view.findViewById(R.id.cancel_layout);
        mSendCancelCardLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Ids come from both the main layout and the popup, and an id
        // that matches no branch does nothing.
        int viewId = v.getId();
        if (viewId == R.id.setting_app_iv) {
            Intent intent = new Intent(PersonalCenterActivity.this, SettingAppActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.is_member_textView || viewId == R.id.member_layout) {
            // Membership is checked before login, so a stored member status of 1 only shows a
            // toast even if no phone is stored.
            if (1 == GlobalInfo.getMemberStatus(PersonalCenterActivity.this)) {
                Toast.makeText(PersonalCenterActivity.this, "您已经是会员，无需再开通！", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(GlobalInfo.getUserPhone(PersonalCenterActivity.this))) {
                    Toast.makeText(PersonalCenterActivity.this, "请您先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PersonalCenterActivity.this, ToBeMemberActivity.class);
                    startActivity(intent);
                }
            }
        } else if (viewId == R.id.phone_textView) {
            // Only acts when no phone is stored; when logged in, the tap does nothing and the text
            // stays selectable.
            if (TextUtils.isEmpty(GlobalInfo.getUserPhone(PersonalCenterActivity.this))) {
                Intent intent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        } else if (viewId == R.id.send_file_to_wx_layout) {
            Intent intent = new Intent(PersonalCenterActivity.this, IDFileListsActivity.class);
            // The ID_CARD_FILE_TYPE extra is 1 here and 0 from the popup's id card row;
            // IDFileListsActivity receives that value.
            intent.putExtra("ID_CARD_FILE_TYPE", 1);
            startActivity(intent);
        } else if (viewId == R.id.send_file_to_friends_layout) {
            // 弹出发送文件选项框
            if (mSendTypePopWindow != null && mSendTypePopWindow.isShowing()) {
                mSendTypePopWindow.setFocusable(false);
                mSendTypePopWindow.dismiss();
            } else {
                mSendTypePopWindow.showAsDropDown(mParentView, 0, 40);
            }
        } else if (viewId == R.id.idcard_layout) {
            Intent intent = new Intent(PersonalCenterActivity.this, IDFileListsActivity.class);
            intent.putExtra("ID_CARD_FILE_TYPE", 0);
            startActivity(intent);
        } else if (viewId == R.id.house_info_layout) {
            // The relative path is the same under either root; only the root depends on
            // isAndroidQ. On API 29+ it resolves to the app's external Documents directory
            // followed by IDCardRecognPhotos/hoseholdLists/hosehold.xls.
            String fileName = "";
            if (isAndroidQ) {
                fileName = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator +
                        "IDCardRecognPhotos/hoseholdLists/hosehold.xls";
            } else {
                fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        "IDCardRecognPhotos/hoseholdLists/hosehold.xls";
            }
            // Passes the path, the app name and a table label to Tools.sendFileByEmail; this
            // branch does not check that the file exists first.
            Tools.sendFileByEmail(PersonalCenterActivity.this, getResources().getString(R.string.app_name), "户口本识别信息EXCEL表格", fileName, "");
        } else if (viewId == R.id.bank_card_layout) {
            String fileName = "";
            if (isAndroidQ) {
                fileName = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator +
                        "IDCardRecognPhotos/bankCardLists/bankCards.xls";
            } else {
                fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        "IDCardRecognPhotos/bankCardLists/bankCards.xls";
            }

            // Same root selection as the household table, with the bank card spreadsheet path and
            // label.
            Tools.sendFileByEmail(PersonalCenterActivity.this, getResources().getString(R.string.app_name), "银行卡信息EXCEL表格", fileName, "");
        } else if (viewId == R.id.driving_license_layout) {
            String fileName = "";
            if (isAndroidQ) {
                fileName = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator +
                        "IDCardRecognPhotos/driverLicenseLists/driverLicenses.xls";
            } else {
                fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        "IDCardRecognPhotos/driverLicenseLists/driverLicenses.xls";
            }

            // Same root selection, with the driver license spreadsheet path and label.
            Tools.sendFileByEmail(PersonalCenterActivity.this, getResources().getString(R.string.app_name), "驾驶证信息EXCEL表格", fileName, "");
        } else if (viewId == R.id.vehicle_license_layout) {
            String fileName = "";
            if (isAndroidQ) {
                fileName = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator +
                        "IDCardRecognPhotos/vehicleLicenseLists/vehicleLicenses.xls";
            } else {
                fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        "IDCardRecognPhotos/vehicleLicenseLists/vehicleLicenses.xls";
            }
            // Same root selection, with the vehicle license spreadsheet path and label.
            Tools.sendFileByEmail(PersonalCenterActivity.this, getResources().getString(R.string.app_name), "行驶证信息EXCEL表格", fileName, "");
        } else if (viewId == R.id.cancel_layout) {
            // Cancel only closes the popup; when it is not showing, the tap does nothing.
            if (mSendTypePopWindow != null && mSendTypePopWindow.isShowing()) {
                mSendTypePopWindow.setFocusable(false);
                mSendTypePopWindow.dismiss();
            }
        } else if (viewId == R.id.user_agreement_layout) {
            Intent intent = new Intent(PersonalCenterActivity.this, UserConcealActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.privacy_policy_layout) {
            Intent intent = new Intent(PersonalCenterActivity.this, PrivacyPolicyActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.id_my_apps_layout) {
            // Opens the fixed page through an implicit VIEW intent, so whatever app handles http
            // URLs shows it.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse("http://r.app.xiaomi.com/app?ref=samedev&refs=undefined&link=samedev&appId=YOUR_APP_ID&back=true&ref=mobileWeb");
            intent.setData(uri);
            startActivity(intent);
        } else if (viewId == R.id.logout_layout) {
            // Logout and write-off both end in logout(); write-off first asks for confirmation.
            logout();
        } else if (viewId == R.id.written_off_layout) {
            writeOffUser();
        }
    }

    @Override
    protected void onResume() {
        // onResume runs after onCreate and on every return to this screen, so the labels pick up
        // changes made by login or membership screens.
        super.onResume();
        if (TextUtils.isEmpty(GlobalInfo.getUserPhone(PersonalCenterActivity.this))) {
            mPhoneTextView.setText("单击登录");
            // The logout row is hidden while no phone is stored and shown once one is.
            mQuitAppLayout.setVisibility(View.GONE); // 未登录时隐藏退出登录
        } else {
            mPhoneTextView.setText(GlobalInfo.getUserPhone(PersonalCenterActivity.this));
            mQuitAppLayout.setVisibility(View.VISIBLE); // 已登录时显示退出登录
        }

        // The member label is set first and the super member check may overwrite it. For example,
        // member 0 with super 1 first shows 非会员 in gray, then ends as 超级VIP会员 in red.
        if (1 == GlobalInfo.getMemberStatus(PersonalCenterActivity.this)) {
            isMemberTextView.setText("普通会员");
            isMemberTextView.setTextColor(Color.RED);
        } else {
            isMemberTextView.setText("非会员");
            isMemberTextView.setTextColor(Color.GRAY);
        }

        // 如果是超级会员，则显示超级VIP
        if (1 == GlobalInfo.getSuperMemberStatus(PersonalCenterActivity.this)) {
            isMemberTextView.setText("超级VIP会员");
            isMemberTextView.setTextColor(Color.RED);
        }
    }

    // 点击查询是否已开通VIP会员
    public void gotoUpdate(View view) {
        // 查询已登录用户的会员状态
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole query runs on a worker thread because it makes an HTTP post, which
                // Android does not allow on the main thread. With no stored phone, the thread ends
                // without any request.
                if (!TextUtils.isEmpty(GlobalInfo.getUserPhone(PersonalCenterActivity.this))) {
                    // The body is built as form fields to match the
                    // application/x-www-form-urlencoded content type passed below.
                    String param = "user_phone_number=" + GlobalInfo.getUserPhone(MyApplication.getContext()) + "&key=" + "YOUR_API_KEY";
                    String userData = "";
                    String httpUrl = "https://idcard-server.example/querySfzNewUser";
                    try {
                        // Any exception is printed and swallowed, leaving userData empty, so the
                        // request failure ends in the response-is-null log below.
                        userData = HttpUtil.postGeneralUrl(httpUrl, "application/x-www-form-urlencoded", param, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(userData)) {
                        try {
                            JSONObject jsonObject = new JSONObject(userData);
                            // optInt returns 0 when code is missing or not a number, which sends
                            // the response to the else branch that logs desc.
                            int code = jsonObject.optInt("code");
                            Log.i(TAG, "querySfzNewUser, code is " + code);
                            if (200 == code) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Only the first element of data is read. isMember defaults to
                                    // 0, so a record without that field stores non-member status.
                                    int memberStatus = jsonArray.optJSONObject(0).optInt("isMember", 0);
                                    GlobalInfo.setMemberStatus(MyApplication.getContext(), memberStatus);
                                    // 邀请人为本机时才更新超级会员状态
                                    if (jsonArray.optJSONObject(0).optString("invite_person", "").equals(Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID))) {
                                        int superMemberStatus = jsonArray.optJSONObject(0).optInt("isSuperMember", 0);
                                        GlobalInfo.setSuperMemberStatus(MyApplication.getContext(), superMemberStatus);
                                    }

                                    // 刷新会员状态显示
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Posted to the UI thread because views may only be
                                            // touched there. It repeats onResume's rule: the
                                            // member label is set first, and the super member
                                            // label overrides it when that flag is 1.
                                            if (1 == GlobalInfo.getMemberStatus(PersonalCenterActivity.this)) {
                                                isMemberTextView.setText("普通会员");
                                                isMemberTextView.setTextColor(Color.RED);
                                            } else {
                                                isMemberTextView.setText("非会员");
                                                isMemberTextView.setTextColor(Color.GRAY);
                                            }
                                            if (1 == GlobalInfo.getSuperMemberStatus(PersonalCenterActivity.this)) {
                                                isMemberTextView.setText("超级VIP会员");
                                                isMemberTextView.setTextColor(Color.RED);
                                            }
                                        }
                                    });
                                }
                            } else {
                                String desc = jsonObject.optString("desc", "");
                                Log.e(TAG, "querySfzNewUser, desc is " + desc);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, "querySfzNewUser, response is null.");
                    }
                }
            }
        }).start();
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Clears the stored phone and sets member status to 0, then updates the views directly so
        // the screen changes without waiting for onResume.
        GlobalInfo.setUserPhone(PersonalCenterActivity.this, "");
        GlobalInfo.setMemberStatus(PersonalCenterActivity.this, 0);
        mQuitAppLayout.setVisibility(View.GONE);
        mPhoneTextView.setText("单击登录");
        isMemberTextView.setText("非会员");
        isMemberTextView.setTextColor(Color.GRAY);
    }

    private void writeOffUser() {
        // The listeners read mWriteOffDialog at click time, after the assignment from
        // MessageDialog.show has completed. As passed, the first listener goes with
        // R.string.button_cancel and the second with R.string.button_sure.
        mWriteOffDialog = MessageDialog.show(PersonalCenterActivity.this, "确定要注销您的账户吗？注销会将您信息全部删除！", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mWriteOffDialog != null) {
                    mWriteOffDialog.dismiss();
                }
            }
        }, R.string.button_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mWriteOffDialog != null) {
                    mWriteOffDialog.dismiss();
                }
                // Confirming dismisses the dialog, runs the same local logout as the logout row,
                // and then shows the success toast.
                logout();
                Toast.makeText(PersonalCenterActivity.this, "注销成功！", Toast.LENGTH_SHORT).show();
            }
        }, R.string.button_sure);
    }

    /**
     * 华为原生广告加载代码段
     */
    private void LoadHWNativeAd() {
        // The loaded-ad listener and the failure listener are attached to the builder before
        // build() creates the loader.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, "YOUR_HW_NATIVE_AD_ID");
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Destroys the earlier ad before keeping the new one, so that only one HMS ad is
                // held at a time.
                if (globalNativeAd != null) {
                    globalNativeAd.destroy();
                }
                globalNativeAd = nativeAd;
                // Tools.createNativeView builds the display view for the ad. When it returns null,
                // nothing is added and no dislike listener is set.
                View view = Tools.createNativeView(nativeAd, mHWNativeContainer);
                if (view != null) {
                    globalNativeAd.setDislikeAdListener(new DislikeAdListener() {
                        @Override
                        public void onAdDisliked() {
                            // Disliking empties the container.
                            if (mHWNativeContainer != null) {
                                mHWNativeContainer.removeAllViews();
                            }
                        }
                    });

                    if (mHWNativeContainer != null) {
                        mHWNativeContainer.removeAllViews();
                        mHWNativeContainer.addView(view);
                        // The tips label both marks the ad and acts as its close control: tapping
                        // it removes the ad and hides the label.
                        TextView hw_tips_tv = findViewById(R.id.ad_hw_tips);
                        hw_tips_tv.setVisibility(View.VISIBLE); // 设置广告标语可见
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
                // A failed load is only logged, and the container keeps whatever it held before.
                Log.e(TAG, "onAdFailed:" + errorCode);
            }
        });

        // Video ads start muted.
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();
        // Applies the options, builds the loader and requests one load with default ad parameters;
        // results arrive in the listeners above.
        builder.setNativeAdOptions(adConfiguration).build().loadAd(new AdParam.Builder().build());
    }

    private void LoadKSBannerAd() {
        // The scene asks for up to two ads, but onFeedAdLoad uses only the first.
        KsScene scene = new KsScene.Builder(0L).adNum(2).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i + "-" + s);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // A null or empty result is logged and returns early, so the container keeps its
                // previous content.
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                KsFeedAd ksFeedAd = list.get(0);
                // 注册数据拉取是否自动播放
                KsAdVideoPlayConfig ksAdVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build();
                // The video config turns sound off and disables auto-start on data networks before
                // the feed view is created.
                ksFeedAd.setVideoPlayConfig(ksAdVideoPlayConfig);
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() { }

                    @Override
                    public void onAdShow() {
                        // The tips label is shown only when the SDK reports the ad as shown, not
                        // when the view is added.
                        findViewById(R.id.ad_banner_tips1).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        mKSBannerContainer.removeAllViews();
                        findViewById(R.id.ad_banner_tips1).setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() { }

                    @Override
                    public void onDownloadTipsDialogDismiss() { }
                });
                View view = ksFeedAd.getFeedView(PersonalCenterActivity.this);
                // addView throws IllegalStateException for a view that already has a parent, so a
                // feed view still attached elsewhere is skipped.
                if (view != null && view.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(view);
                }
            }
        });
    }

    /**
     * 广点通广告加载代码段
     */
    private void LoadGDTNativeAd() {
        // FULL_WIDTH with AUTO_HEIGHT lets the ad fill the container's width and size its own
        // height.
        NativeExpressAD mNativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_NATIVE_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty list leaves the current ad and container unchanged.
                if (list != null && list.size() > 0) {
                    if (mNativeExpressADView != null) {
                        mNativeExpressADView.destroy();
                    }
                    // 加载多条广告，随机选取一个广告View
                    int index = new Random().nextInt(list.size());
                    mNativeExpressADView = list.get(index);
                    // 渲染完成后会回调onRenderSuccess方法
                    mNativeExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                if (mGDTNativeContainer != null) {
                    mGDTNativeContainer.removeAllViews();
                    if (mNativeExpressADView != null) {
                        // Adds the field rather than the callback argument, so if a newer load has
                        // already replaced the field, the newer view is the one added.
                        mGDTNativeContainer.addView(mNativeExpressADView);
                        findViewById(R.id.ad_banner_tips2).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {

            }

            @Override
            public void onADExposure(NativeExpressADView view) {

            }

            @Override
            public void onADClicked(NativeExpressADView view) {

            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                // Closing the ad hides the tips label.
                findViewById(R.id.ad_banner_tips2).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {

            }

            @Override
            public void onNoAD(AdError e) {
                // A no-fill or error result is only logged, and the container stays as it was.
                Log.e(TAG, "onNoAD，error code: " + e.getErrorCode() + "，error msg: " + e.getErrorMsg());
            }
        });
        // 设置视频广告的自动播放策略，并静音播放
        mNativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // Requests up to two ads for onADLoaded to choose from; the video option set above plays
        // video muted.
        mNativeExpressAD.loadAD(2);
    }

    /**
     * Same flow as LoadKSBannerAd, but it targets mKSNativeContainer and the ad_banner_tips3
     * label.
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
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                // Only the first ad of the list is configured and shown.
                KsFeedAd ksFeedAd = list.get(0);
                // 注册数据拉取是否自动播放
                KsAdVideoPlayConfig ksAdVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build();
                ksFeedAd.setVideoPlayConfig(ksAdVideoPlayConfig);
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() { }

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
                    public void onDownloadTipsDialogShow() { }

                    @Override
                    public void onDownloadTipsDialogDismiss() { }
                });
                View view = ksFeedAd.getFeedView(PersonalCenterActivity.this);
                // Skips a feed view that already has a parent, since adding it again would throw.
                if (view != null && view.getParent() == null) {
                    mKSNativeContainer.removeAllViews();
                    mKSNativeContainer.addView(view);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home presses close an open popup first. Otherwise they go through a two-press
        // exit: a second press within 2000 ms finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            if (mSendTypePopWindow != null && mSendTypePopWindow.isShowing()) {
                mSendTypePopWindow.setFocusable(false);
                mSendTypePopWindow.dismiss();
                return true;
            } else {
                // For example, a first press at t=10000 ms shows the toast and sets exitTime to
                // 10000; a press at 11500 ms differs by 1500 and finishes; a press at 12500 ms
                // would toast again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                // The key is consumed in both branches, so the default back handling never runs
                // for these keys.
                return true;
            }
        }
        // All other keys keep the default behavior.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so that it does not stay attached to a destroyed window.
        if (mSendTypePopWindow != null && mSendTypePopWindow.isShowing()) {
            mSendTypePopWindow.setFocusable(false);
            mSendTypePopWindow.dismiss();
        }
        if (mGDTNativeContainer != null) {
            mGDTNativeContainer.removeAllViews();
        }
        if (mNativeExpressADView != null) {
            // The GDT view is removed from its container above before it is destroyed here.
            mNativeExpressADView.destroy();
        }
        if (mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }
        if (mKSNativeContainer != null) {
            mKSNativeContainer.removeAllViews();
        }
        // System.gc only asks the runtime for a collection and does not force one.
        System.gc();
    }

    // 荣耀原生广告加载
    private void LoadHonorNativeAd() {
        // The slot id selects which Honor ad placement is requested.
        AdSlot adSlot = new AdSlot.Builder().setSlotId("YOUR_HONOR_SLOT_ID").build();
        PictureTextAdLoad pictureTextAdLoad = new PictureTextAdLoad.Builder().setPictureTextAdLoadListener(new PictureTextAdLoadListener() {
            @Override
            public void onAdLoaded(List<PictureTextExpressAd> pictureTextExpressAdList) {
                Log.i(TAG, "onAdLoaded, ad load success");
                if (pictureTextExpressAdList != null && pictureTextExpressAdList.size() > 0) {
                    // Only the first returned ad is kept and shown.
                    mHonorPictureTextExpressAd = pictureTextExpressAdList.get(0);
                    mHonorPictureTextExpressAd.setAdListener(new com.hihonor.adsdk.base.callback.AdListener() {
                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            // 广告曝光时候的回调
                            Log.i(TAG, "onAdImpression...");
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.i(TAG, "onAdClosed...");
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // 广告点击时候的回调
                            Log.i(TAG, "onAdClicked...");
                        }
                    });

                    // Looked up once, before the listeners, so the dislike handler and the click
                    // handler both capture the same effectively final reference.
                    TextView honor_tips_tv = findViewById(R.id.ad_honor_tips);
                    mHonorPictureTextExpressAd.setDislikeClickListener(new DislikeItemClickListener() {
                        @Override
                        public void onFeedItemClick(int position, DislikeInfo info, View view) {
                            // Disliking removes the ad and hides its tips label.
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
                        // Adds the ad's express view, then shows the tips label, which also closes
                        // the ad when tapped.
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
                // A failed load is only logged, and the container is left unchanged.
                Log.e(TAG, "onFailed: code: " + code + ", errorMsg: " + errorMsg);
            }
        }).setAdSlot(adSlot).build();
        pictureTextAdLoad.loadAd();
    }

    /**
     * Opens AdSettingActivity; the View parameter is not used.
     */
    public void onAdSetting(View view) {
        Intent intent = new Intent(PersonalCenterActivity.this, AdSettingActivity.class);
        startActivity(intent);
    }
}
