/*
 * Reads a second-generation ID card over NFC, shows its fields and portrait, and saves them with a
 * few typed-in extras to local storage. initData authorizes the reader singleton and builds a
 * pending intent that brings tag intents back to this same instance. onResume enables foreground
 * dispatch and passes the current intent to resolvIntent, while onNewIntent only swaps in the new
 * intent so that the resume which follows processes it. Read callbacks fill the text views and
 * mHeadBitmap, which the save button later reads back out. Saving goes through a storage
 * permission request below API 33, and MyHandler shows and hides the progress dialog around it.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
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
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevia.mobilereader.HeadPicUtils;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.dialog.MessageDialog;
import com.ixvevik.ai.idcardrecognition.support.AppPermissionUtil;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.nfc.AuthorCallBack;
import com.nfc.DecodeHeadForNetCallBack;
import com.nfc.NFCardReaderByRx;
import com.nfc.ReadCallBack;
import com.nfc.UserInfo;

import java.io.File;

/**
 *  NFC读取第二代身份证
 */
public class NFCNewActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "NFCNewActivity";
    /**
     * Fixed at true, so headMsg hands the portrait to the reader's decodeImageForNet and the
     * GetPicByBuff branch is not taken; the same flag is also passed to the reader's init.
     */
    private final Boolean isUseNetImage = true;
    private TextView mCurrentStatusTextView = null;
    private TextView mIDInfoName = null;
    private TextView mIDInfoSex = null;
    private TextView mIDInfoNationality = null;
    private TextView mIDInfoBirthday = null;
    private TextView mIDInfoAddress = null;
    private TextView mIDInfoNumber = null;
    private TextView mIDInfoSignOrganization = null;
    private TextView mIDInfoLimitTime = null;
    private ImageView mIDInfoHeaderImageView = null;
    /**
     * Set only from a successful read; saving reads the number and name back from the text views
     * instead of these fields.
     */
    private String mIdCard = "";
    private String mIdCardName = "";
    /**
     * Portrait from the most recent read, written by either decode path, saved by gotoSaveInfo
     * when non-null and recycled in onDestroy.
     */
    private Bitmap mHeadBitmap = null;
    private EditText mPhoneNumberEditText = null;
    private EditText mEducationEditText = null;
    private EditText mBankCardEditText = null;
    private PendingIntent mNfcPendingIntent = null;
    private NfcAdapter mNfcAdapter = null;
    private Dialog mSaveProgressDialog = null;
    private MyHandler mMyHandler = null;

    /**
     * Evaluated once per instance: at API 29 or higher the portrait is saved through saveSignImage
     * and a Uri, below that through SavePictureLocal and a file path.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= 29;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_new);
        initView();
        initData();
    }

    private void initView() {
        ImageView backImageView = findViewById(R.id.go_back_imageView);
        backImageView.setOnClickListener(this);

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

        Button saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);

        mCurrentStatusTextView = findViewById(R.id.tips_textView);
    }

    private void initData() {
        mSaveProgressDialog = LoadProgress.createDialog(this, "正在保存...");
        mMyHandler = new MyHandler();

        // The authorization result arrives through the callback and only updates the status line;
        // nothing here waits for it, so NFC dispatch is still set up when authorization fails.
        NFCardReaderByRx.getInstance().init(NFCNewActivity.this,
                GlobalInfo.getNFCAppKey(this), GlobalInfo.getNFCSecret(NFCNewActivity.this),
                isUseNetImage, new AuthorCallBack() {
                    @Override
                    public void authorSuccess(String success) {
                        mCurrentStatusTextView.setText("授权状态：授权成功");
                    }

                    @Override
                    public void authorFailed(String error) {
                        mCurrentStatusTextView.setText(String.format("授权状态：%s", error));
                    }
                });
        // finish() does not return from this method, so the statements below still run after it;
        // the later null checks on mNfcAdapter keep a device without NFC away from the adapter
        // calls.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) {
            Toast.makeText(this, "该设备不支持nfc！", Toast.LENGTH_SHORT).show();
            finish();
        }
        // With NFC present but switched off, the user is sent to the system NFC settings and this
        // screen closes, so it must be reopened after NFC is enabled.
        if (mNfcAdapter != null && !mNfcAdapter.isEnabled()) {
            Toast.makeText(this, "请在系统设置中先启用NFC功能！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            finish();
        }
        // FLAG_ACTIVITY_SINGLE_TOP makes a tag intent reach onNewIntent on this running instance
        // instead of starting a new one; the mutable flag lets the system add the tag extras to
        // the intent when it fires.
        mNfcPendingIntent = PendingIntent.getActivity(this,
                0,
                new Intent(this,
                        getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_MUTABLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mNfcAdapter != null) {
                // Foreground dispatch may only be active while the activity is resumed, so it is
                // released here and re-enabled in onResume; any exception from the adapter is
                // printed and swallowed.
                mNfcAdapter.disableForegroundDispatch(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNfcAdapter != null && mNfcPendingIntent != null) {
            // Passes an empty filter array and a null tech list, and dispatch is enabled before
            // the current intent is resolved.
            mNfcAdapter.enableForegroundDispatch(this,
                    mNfcPendingIntent,
                    new IntentFilter[] {},
                    null);
            // The system pauses the activity before onNewIntent and resumes it afterwards, so this
            // is where a freshly delivered tag intent gets read; any other action, such as a
            // normal launch, is ignored by resolvIntent.
            resolvIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Only stores the intent; the read waits for onResume, which fetches it back with
            // getIntent().
            setIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the activity so that two calls cannot start readCardCore at once; exceptions
     * from reading are printed and swallowed, which leaves the status line as it was.
     */
    synchronized void resolvIntent(Intent intent) {
        try {
            String action = intent.getAction();
            if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
                NFCardReaderByRx.getInstance().readCardCore(intent, new ReadCallBack() {
                    // processBack and errorBack both replace the status line with the reader's
                    // text, so progress and errors share one view.
                    @Override
                    public void processBack(String info) {
                        mCurrentStatusTextView.setText(info);
                    }

                    @Override
                    public void errorBack(String info) {
                        mCurrentStatusTextView.setText(info);
                    }

                    @Override
                    public void successRead(UserInfo userInfo) {
                        if (userInfo != null) {
                            mIdCardName = userInfo.name;
                            String id_sex = userInfo.sex;
                            String id_nation = userInfo.nation;
                            String id_birth = userInfo.brithday;
                            mIdCard = userInfo.id;
                            String id_addr = userInfo.address;
                            // For example, exper "A" and exper2 "B" produce "A-B"; if either is
                            // null, Java string concatenation writes the word null in its place.
                            String userfulLife = userInfo.exper + "-" + userInfo.exper2;
                            String id_issue = userInfo.issue;

                            mIDInfoName.setText(mIdCardName);
                            mIDInfoSex.setText(id_sex);
                            mIDInfoNationality.setText(id_nation);
                            mIDInfoBirthday.setText(id_birth);
                            mIDInfoAddress.setText(id_addr);
                            mIDInfoNumber.setText(mIdCard);
                            mIDInfoSignOrganization.setText(id_issue);
                            mIDInfoLimitTime.setText(userfulLife);
                            // The status line and toast are updated only after all eight text
                            // views are filled.
                            readCardSuccess();
                        } else {
                            // A null record leaves the previous card's fields on screen and
                            // reports the failure in both the status line and a toast.
                            String str =
                                    "数据解析服务异常_返回用户信息为空，请联系13800000000（微信客服）、123456789" +
                                            "(QQ)";
                            mCurrentStatusTextView.setText(str);
                            Toast.makeText(NFCNewActivity.this, str, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void headMsg(String msg) {
                        HeadPicUtils headPicUtils = new HeadPicUtils();
                        // The same decoded bytes feed whichever decoder the flag selects.
                        byte[] base64heaerByte = headPicUtils.decodeImageByte(msg);
                        if (isUseNetImage) {
                            NFCardReaderByRx.getInstance().decodeImageForNet(base64heaerByte, new
                                    DecodeHeadForNetCallBack() {
                                        @Override
                                        public void decodeSuccess(Bitmap bitmap) {
                                            if (bitmap != null) {
                                                mHeadBitmap = bitmap;
                                                mIDInfoHeaderImageView.setImageBitmap(mHeadBitmap);
                                            }
                                        }

                                        @Override
                                        public void decodeFailed(String errorMsg) {
                                            mCurrentStatusTextView.setText(errorMsg);
                                        }
                                    });
                        } else {
                            // The whole buffer is handed to decodeByteArray, whatever GetPicByBuff
                            // wrote into it; a return value other than 1 only logs, and
                            // mHeadBitmap stays as it was.
                            byte[] ret = new byte[38862];
                            int isSuccess = headPicUtils.GetPicByBuff(base64heaerByte, ret);
                            if (isSuccess == 1) {
                                mHeadBitmap = BitmapFactory.decodeByteArray(ret, 0, ret.length);

                                if (mHeadBitmap != null) {
                                    mIDInfoHeaderImageView.setImageBitmap(mHeadBitmap);
                                }
                            }else {
                                Log.e("nfc", "头像解析失败,请切换到网络解析");
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void readCardSuccess() {
        mCurrentStatusTextView.setText("读卡成功!");
        Toast.makeText(NFCNewActivity.this, "读取成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.go_back_imageView) {
            finish();
        } else if (viewId == R.id.save_button) {
            // From API 33 (TIRAMISU) saving starts with no storage permission request; earlier
            // versions ask for read and write external storage first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                gotoSaveInfo();
            } else {
                checkAndRequestPermission();
            }
        }
    }

    private void gotoSaveInfo() {
        // Both messages go to the main thread queue through mMyHandler, so the handler shows the
        // dialog (1002) and then dismisses it (1003) in that order.
        Message message = new Message();
        message.what = 1002;
        mMyHandler.sendMessage(message);
        // Values come from the text views rather than from the read record, so saving stores
        // whatever the views show, including layout defaults if no card has been read.
        String strName = mIDInfoName.getText().toString();
        String strNumber = mIDInfoNumber.getText().toString();
        String strNationality = mIDInfoNationality.getText().toString();
        String strBirth = mIDInfoBirthday.getText().toString();
        String strAddress = mIDInfoAddress.getText().toString();
        String strSex = mIDInfoSex.getText().toString();
        String strPhoneNumber = mPhoneNumberEditText.getText().toString();
        String strEducation = mEducationEditText.getText().toString();
        String strBankAccount = mBankCardEditText.getText().toString();
        String strSignOrganization = mIDInfoSignOrganization.getText().toString();
        String strLimitTime = mIDInfoLimitTime.getText().toString();
        // Empty strings fill the argument positions this screen has no data for; the order of
        // arguments must match the parameter order of saveIDCardInfomation.
        Tools.saveIDCardInfomation(this, strName, strNumber, strNationality, strBirth, strAddress,
                strSex, "", "", strSignOrganization, strLimitTime, strPhoneNumber, strEducation,
                strBankAccount, "", "", "", "", "", "", "");
        // For example, name "A" and number "123" give the file name "A_123.jpeg"; with no
        // portrait, only the text record is saved.
        if (mHeadBitmap != null) {
            if (isAndroidQ) {
                Uri uri = Tools.saveSignImage(this, mHeadBitmap, strName + "_" + strNumber +
                                ".jpeg");
                if (uri != null) {
                    Toast.makeText(this, "头像已保存SFZImage相册！", Toast.LENGTH_SHORT).show();
                }
            } else {
                String savePath = Tools.SavePictureLocal(NFCNewActivity.this, mHeadBitmap, strName +
                        "_" + strNumber + ".jpeg");
                if (!TextUtils.isEmpty(savePath)) {
                    Uri uri = Uri.fromFile(new File(savePath));
                    Toast.makeText(this, "头像已保存至：" + savePath, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // This toast appears whether or not the portrait save produced a Uri or a path.
        Toast.makeText(this, "数据保存成功！", Toast.LENGTH_SHORT).show();
        Message callDialog = new Message();
        callDialog.what = 1003;
        mMyHandler.sendMessage(callDialog);
    }

    /**
     * Held in a field so that the dialog's own button listeners can dismiss it.
     */
    private Dialog mTipsDialog = null;
    private void checkAndRequestPermission() {
        String[] permissionList = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // A grant leads straight to gotoSaveInfo; a denial shows a dialog whose cancel button only
        // closes it and whose confirm button closes it and opens the app's settings page through
        // Tools.
        AppPermissionUtil.requestPermissions(this, permissionList, new AppPermissionUtil.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                Log.i(TAG, "已全部授权");
                gotoSaveInfo();
            }
            @Override
            public void onPermissionDenied() {
                Log.e(TAG, "没有授权，或者有一个权限没有授权");
                mTipsDialog = MessageDialog.show(NFCNewActivity.this,
                        "使用本地保存数据功能需要您的读写SD卡权限" + "，请到应用信息-权限，开启对应权限",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mTipsDialog!= null){
                                    mTipsDialog.dismiss();
                                }
                            }
                        }, R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mTipsDialog!= null){
                                    mTipsDialog.dismiss();
                                }
                                Tools.getAppDetailSettingIntent(NFCNewActivity.this);
                            }
                        }, R.string.sure);
            }
        });
    }

    /**
     * Built with the no-argument constructor on the thread that runs onCreate, so its messages are
     * handled on the main thread's looper.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    if (mSaveProgressDialog != null) {
                        mSaveProgressDialog.show();
                    }
                    break;
                // 1003 dismisses the dialog only if it is showing and then falls into the default
                // break; other message codes are ignored.
                case 1003:
                    if (mSaveProgressDialog != null && mSaveProgressDialog.isShowing()) {
                        mSaveProgressDialog.dismiss();
                    }

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing, then recycles and drops the portrait bitmap;
        // System.gc only requests a collection.
        if (mSaveProgressDialog != null && mSaveProgressDialog.isShowing()) {
            mSaveProgressDialog.dismiss();
        }
        if (mHeadBitmap != null) {
            mHeadBitmap.recycle();
            mHeadBitmap = null;
        }
        System.gc();
    }
}
