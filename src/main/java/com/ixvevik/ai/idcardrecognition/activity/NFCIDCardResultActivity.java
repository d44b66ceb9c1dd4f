/*
 * Reads a second-generation ID card over NFC, shows its text fields and photo, and saves them with
 * three extra input values. onCreate binds the views and then sets up the reader library, the
 * loading dialogs, the NFC adapter and a PendingIntent that routes tag intents back to this
 * activity. Each onResume turns on foreground dispatch and passes the current intent to
 * handleNfcIntent. onNewIntent only swaps the stored intent, so a tapped card is read in the
 * onResume that follows it. Read callbacks fill the views and the idNumber, userName and
 * headBitmap fields, and the save button later reads those views back to store the record and the
 * photo.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.view.View.OnClickListener;
import android.view.Window;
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
 * 二代证NFC读取结果页
 */
public class NFCIDCardResultActivity extends Activity implements OnClickListener {

    //返回按钮
    private ImageView backImage = null;

    //保存按钮
    private Button saveButton = null;

    /**
     * Shows the authorization result, read progress, errors and the final success message; any
     * callback may overwrite it.
     */
    private TextView statusText = null;
    private TextView nameText = null;
    private TextView sexText = null;
    private TextView nationText = null;
    private TextView birthdayText = null;
    private TextView addressText = null;
    private TextView idNumberText = null;
    private TextView issueText = null;
    private TextView validityText = null;

    //照片
    private ImageView photoImage = null;

    //解析二代证信息loading
    private Dialog parseDialog = null;

    //保存数据loading
    private Dialog saveDialog = null;


    //附加信息输入框
    private EditText extraInfoEdit1 = null;

    /**
     * The values of all three extra inputs are passed to saveIDCardInfomation as the last three
     * filled-in arguments.
     */
    private EditText extraInfoEdit2 = null;

    private EditText extraInfoEdit3 = null;

    /**
     * Created in initNfc on the main thread, so it handles the show and dismiss messages that
     * saveData posts on the main looper.
     */
    private UiHandler uiHandler = null;

    //身份证号
    private String idNumber = "";

    /**
     * Set from a successful read; saveData takes the name from nameText instead of this field.
     */
    private String userName = "";

    //读卡服务appid
    private String appId = "";

    //读卡服务appSecret
    private String appSecret = "";

    //是否使用网络解码头像
    private boolean netDecodeEnabled = false;

    /**
     * Built at the end of initNfc and handed to foreground dispatch in onResume; it stays null if
     * initNfc never reaches that line.
     */
    private PendingIntent pendingIntent = null;

    /**
     * Null when the device has no NFC; onPause and onResume both check for null before using it.
     */
    private NfcAdapter nfcAdapter = null;

    //头像数据
    private Bitmap headBitmap = null;

    //当前Android系统是否是Android10.0及其以上版本
    private boolean isAndroid10Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    //读写权限申请弹窗
    private Dialog permissionDialog = null;

    /**
     * bindViews must run before initNfc, because the authorization callback registered there
     * writes to statusText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the platform rejects the window feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_nfc_new);
        bindViews();
        initNfc();
    }

    /**
     * Replacing the stored intent is what lets onResume, which runs after this method, hand the
     * new tag intent to handleNfcIntent through getIntent.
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
     * Foreground dispatch may only stay on while the activity is resumed, so it is switched off
     * here and switched on again in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (nfcAdapter != null) {
                nfcAdapter.disableForegroundDispatch(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nfcAdapter != null && pendingIntent != null) {
            // The intent is processed again on every resume, but handleNfcIntent ignores any
            // action other than tag or tech discovery, such as the launch intent.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, new IntentFilter[]{}, null);
            handleNfcIntent(getIntent());
        }
    }

    /**
     * Dismissing the loading dialogs before the window goes away prevents a leaked-window error if
     * the activity is destroyed while one is showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (parseDialog != null && parseDialog.isShowing()) {
            parseDialog.dismiss();
        }

        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        // Only a request to the runtime; collection is not guaranteed to happen here.
        System.gc();
    }

    /**
     * The back image finishes the activity, and the save button goes through the storage
     * permission check before saving.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_back_imageView) {
                finish();
        } else if (id == R.id.save_button) {
                // On API 33 and above, saving goes ahead without requesting storage permissions.
                // From API 23 to 32 they are requested at runtime. Below 23 they are granted at
                // install, so saving runs directly.
                if (Build.VERSION.SDK_INT >= 33) {
                    saveData();
                } else {
                    // 当前系统为Android13.0以下版本，需要额外申请读写权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestStoragePermission();
                    } else {
                        saveData();
                    }
                }
        }
    }

    /**
     * Asks for both read and write storage permissions. Saving starts only if both are granted;
     * otherwise a dialog explains the need and offers a way to open this app's settings.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermission() {
        String[] requestPermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        AppPermissionUtil.requestPermissions(this, requestPermissions, new AppPermissionUtil.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                Log.i("NFCIDCardResultActivity", "已全部授权");
                saveData();
            }

            @Override
            public void onPermissionDenied() {
                Log.e("NFCIDCardResultActivity", "没有授权，或者有一个权限没有授权");
                // Kept in a field so that both button listeners can dismiss the dialog they belong
                // to.
                permissionDialog = MessageDialog.show(NFCIDCardResultActivity.this,
                        "使用本地保存数据功能需要您的读写SD卡权限，请到应用信息-权限，开启对应权限",
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (permissionDialog != null) {
                                    permissionDialog.dismiss();
                                }
                            }
                        }, R.string.cancel, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (permissionDialog != null) {
                                    permissionDialog.dismiss();
                                }
                                Tools.getAppDetailSettingIntent(NFCIDCardResultActivity.this);
                            }
                        }, R.string.sure);
            }
        });
    }

    /**
     * Message 1002 shows the save loading dialog and 1003 dismisses it; any other code is ignored.
     */
    private class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    if (saveDialog != null) {
                        saveDialog.show();
                    }
                    break;
                case 1003:
                    if (saveDialog != null && saveDialog.isShowing()) {
                        saveDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化NFC读取二代证控件
     */
    private void initNfc() {
        // Both dialogs are created here so the handler and onDestroy can show or dismiss them
        // later.
        parseDialog = LoadProgress.createDialog(this, "正在解析...");
        saveDialog = LoadProgress.createDialog(this, "正在保存...");
        uiHandler = new UiHandler();
        //读取appid
        appId = GlobalInfo.getNFCAppKey(this);
        //读取appSecret
        appSecret = GlobalInfo.getNFCSecret(this);
        // The reader library receives the app credentials and the network decoding flag; the
        // authorization outcome is written to statusText.
        NFCardReaderByRx.getInstance().init(this, appId, appSecret, netDecodeEnabled, new AuthorCallBack() {
            @Override
            public void authorSuccess(String msg) {
                statusText.setText("授权状态：授权成功" + msg);
            }

            @Override
            public void authorFailed(String error) {
                statusText.setText(String.format("授权状态：%s", error));
            }
        });
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // finish does not stop this method, so the remaining checks and the PendingIntent creation
        // still run.
        if (nfcAdapter == null) {
            Toast.makeText(this, "该设备不支持nfc！", Toast.LENGTH_SHORT).show();
            finish();
        }
        // When NFC is present but switched off, this opens the system NFC settings screen and
        // closes the activity.
        if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
            Toast.makeText(this, "请在系统设置中先启用NFC功能！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            finish();
        }
        // FLAG_ACTIVITY_SINGLE_TOP delivers a tag to the running instance through onNewIntent
        // instead of starting a new copy; request code and flags are both 0.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    /**
     * 视图初始化
     */
    private void bindViews() {
        backImage = findViewById(R.id.go_back_imageView);
        backImage.setOnClickListener(this);

        nameText = findViewById(R.id.info_name_textView);
        sexText = findViewById(R.id.info_sex_textView);
        nationText = findViewById(R.id.info_nationality_textView);
        birthdayText = findViewById(R.id.info_birthday_textView);
        addressText = findViewById(R.id.info_address_textView);
        idNumberText = findViewById(R.id.info_number_textView);
        issueText = findViewById(R.id.info_sign_organization_textView);
        validityText = findViewById(R.id.info_limit_time_textView);
        photoImage = findViewById(R.id.header_imageView);

        extraInfoEdit1 = findViewById(R.id.phone_number_EditText);
        extraInfoEdit2 = findViewById(R.id.education_EditText);
        extraInfoEdit3 = findViewById(R.id.bank_number_EditText);


        saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);
        statusText = findViewById(R.id.tips_textView);
    }

    /**
     * 回调结果处理
     *
     * @param intent 回调携带的数据
     */
    synchronized void handleNfcIntent(Intent intent) {

        // Synchronized so that two resumes cannot start overlapping reads on this instance. Any
        // exception during dispatch is printed and then ignored.
        try {
            String action = intent.getAction();
            if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) ||
                    NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
                // The reader reports results only through these callbacks: progress and errors go
                // to statusText, the photo to headMsg and the card fields to successRead.
                NFCardReaderByRx.getInstance().readCardCore(intent, new ReadCallBack() {
                    @Override
                    public void processBack(String msg) {
                        //回调读卡信息
                        statusText.setText(msg);
                    }

                    @Override
                    public void errorBack(String msg) {
                        //错误信息回调
                        statusText.setText(msg);
                    }

                    @Override
                    public void headMsg(String headData) {
                        //二代证身份证照片信息返回
                        HeadPicUtils headPicUtils = new HeadPicUtils();
                        // Turns the photo payload string into bytes; both decoding branches below
                        // work from this array.
                        byte[] bHeadMsg = headPicUtils.decodeImageByte(headData);
                        // Takes the network decoding branch when the flag is set; otherwise
                        // decodes the photo locally into a fixed buffer.
                        if (netDecodeEnabled) {
                            //需要使用网络解码头像
                            NFCardReaderByRx.getInstance().decodeImageForNet(bHeadMsg
                                    , new DecodeHeadForNetCallBack() {
                                        @Override
                                        public void decodeSuccess(Bitmap headImage) {
                                            if (headImage != null) {
                                                headBitmap = headImage;
                                                photoImage.setImageBitmap(headImage);
                                            }
                                        }

                                        @Override
                                        public void decodeFailed(String msg) {
                                            statusText.setText(msg);
                                        }
                                    });
                        } else {
                            //本地解析头像信息方式
                            byte[] imageResultByte = new byte[38862];
                            // A return value of 1 counts as success, and the decoded image is
                            // expected in imageResultByte.
                            if (headPicUtils.GetPicByBuff(bHeadMsg, imageResultByte) == 1) {
                                // Decodes the full buffer length; decodeByteArray returns null for
                                // unreadable data, so the photo is set only when a bitmap comes
                                // back.
                                headBitmap = BitmapFactory.decodeByteArray(imageResultByte, 0, imageResultByte.length);
                                if (headBitmap != null) {
                                    photoImage.setImageBitmap(headBitmap);
                                }
                            } else {
                                // On failure only a log entry is written; headBitmap and the photo
                                // view keep their earlier values.
                                Log.e("nfc", "头像解析失败,请切换到网络解析");
                            }
                        }
                    }

                    @Override
                    public void successRead(UserInfo userInfo) {
                        //读取二代证成功回调，读取到的二代证信息
                        if (userInfo != null) {
                            // userName and idNumber go into fields, while the other values go
                            // straight into the views.
                            userName = userInfo.name;
                            // 用户性別
                            String gender = userInfo.sex;
                            //用户民族
                            String folk = userInfo.nation;
                            // 用户生日
                            String bir = userInfo.brithday;
                            // 身份证号
                            idNumber = userInfo.id;
                            // 住址信息
                            String address = userInfo.address;
                            // 有效期
                            String useLife = userInfo.exper + "-" + userInfo.exper2;
                            String department = userInfo.issue;

                            // The validity text joins the two expiry parts with a dash, so parts X
                            // and Y display as X-Y.
                            nameText.setText(userName);
                            sexText.setText(gender);
                            nationText.setText(folk);
                            birthdayText.setText(bir);
                            addressText.setText(address);
                            idNumberText.setText(idNumber);
                            issueText.setText(department);
                            validityText.setText(useLife);
                            showReadSuccess();
                        } else {
                            // A null result sets the same service error message in statusText and
                            // in a toast.
                            statusText.setText("数据解析服务异常_返回用户信息为空，请联系13000000000（微信客服）、100000000(QQ)");
                            Toast.makeText(NFCIDCardResultActivity.this, "数据解析服务异常_返回用户信息为空，请联系13000000000（微信客服）、100000000(QQ)", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a finished read both in statusText and with a short toast.
     */
    private void showReadSuccess() {
        statusText.setText("读卡成功!");
        Toast.makeText(NFCIDCardResultActivity.this, "读取成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves whatever the views currently display, not the values from the read callbacks, so the
     * record matches what the user sees, including edited extra fields.
     */
    private void saveData() {
        // Messages go onto the main looper queue and run after this method returns, with 1002
        // before 1003 in posting order.
        Message showMessage = new Message();
        showMessage.what = 1002;
        uiHandler.sendMessage(showMessage);
        // The empty string arguments fill positions this screen has no data for.
        Tools.saveIDCardInfomation(this, nameText.getText().toString(), idNumberText.getText().toString(),
                nationText.getText().toString(), birthdayText.getText().toString(), addressText.getText().toString(),
                sexText.getText().toString(), "", "", issueText.getText().toString(),
                validityText.getText().toString(), extraInfoEdit1.getText().toString(),
                extraInfoEdit2.getText().toString(), extraInfoEdit3.getText().toString(),
                "", "", "", "", "", "", "");
        // The photo is saved only if a bitmap was decoded; the text record is saved either way.
        if (this.headBitmap != null) {
            // On Android 10 and above, the photo goes through saveSignImage, which returns a Uri.
            // Older versions write a file and get its path back. Both use the file name
            // name_idnumber.jpeg, so name Li with number 123 gives Li_123.jpeg.
            if (isAndroid10Plus) {
                //保存到SFZImage相册
                Uri imageUrl = Tools.saveSignImage(NFCIDCardResultActivity.this,
                        headBitmap, nameText.getText().toString() + "_" + idNumberText.getText().toString()
                                + ".jpeg");
                if (imageUrl != null) {
                    Toast.makeText(NFCIDCardResultActivity.this, "头像已保存SFZImage相册！", Toast.LENGTH_SHORT).show();
                }
            } else {
                //Android10.0以下版本，保存为图片文件
                String sdImagePath = Tools.SavePictureLocal(NFCIDCardResultActivity.this, headBitmap,
                        nameText.getText().toString() + "_" + idNumberText.getText().toString() + ".jpeg");
                //生成图片的Uri
                if (!TextUtils.isEmpty(sdImagePath)) {
                    // Runs only when SavePictureLocal returned a non-empty path, and that path is
                    // shown in the toast below.
                    File imageFile = new File(sdImagePath);
                    Uri imageUrl = Uri.fromFile(imageFile);
                    Toast.makeText(NFCIDCardResultActivity.this, "头像已保存至：" + sdImagePath, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Shown whatever the outcome of the photo save, since neither a null Uri nor an empty path
        // stops this line.
        Toast.makeText(NFCIDCardResultActivity.this, "数据保存成功！", Toast.LENGTH_SHORT).show();
        // Posted after the show message, so the handler dismisses the dialog after showing it.
        Message dismissMessage = new Message();
        dismissMessage.what = 1003;
        uiHandler.sendMessage(dismissMessage);
    }
}
