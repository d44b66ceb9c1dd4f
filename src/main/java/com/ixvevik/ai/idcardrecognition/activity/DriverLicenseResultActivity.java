/*
 * Runs driver's license recognition on the image whose path arrives in the IMAGE_PATH extra, then
 * fills nine editable fields so the user can correct them and save. onCreate binds the views and
 * queues message 1000 on MyHandler. That message shows a progress dialog and starts a worker
 * thread, which calls AuthService, stores the JSON in mDriverLicenseInfoJson and queues message
 * 1001. Handling 1001 on the main thread dismisses the dialog and copies each recognized value
 * into its EditText. The save button passes what the fields hold at that moment to Tools and
 * closes the screen on success.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.service.AuthService;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;

import org.json.JSONObject;

public class DriverLicenseResultActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "DriverLicenseResult";
    private ImageView mBackImageView = null;
    private ImageView mRecordImageView = null;
    /**
     * Stays empty unless the launching intent carries IMAGE_PATH; the worker thread reads it, so
     * it is set before message 1000 is queued.
     */
    private String mImagePath = "";

    private EditText mNumberEditText = null;//证号
    private EditText mLimitTimeEditText = null;//有效期限
    private EditText mCanDriveCarTypeEditText = null;//准驾车型
    private EditText mAddressEditText = null;//住址
    private EditText mNameEditText = null;//姓名
    private EditText mCountryEditText = null;//国籍
    private EditText mBirthdayEditText = null;//出生日期
    private EditText mSexEditText = null;//性别
    private EditText mFirstGetLicenseEditText = null;//初次领证日期
    private Button mReStartButton = null;
    private Button mSaveToExcelButton = null;


    private Dialog mLoadProgressDialog = null;
    private MyHandler mMyHandler = null;
    /**
     * Written by the worker thread and read by the 1001 branch; a null value there means
     * recognition returned nothing and leads to the retry toast.
     */
    private JSONObject mDriverLicenseInfoJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_drive_license_result);
        initView();
        initData();
    }

    private void initView(){
        mBackImageView = (ImageView)findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mRecordImageView = (ImageView)findViewById(R.id.record_imageView);
        mRecordImageView.setOnClickListener(this);

        mNumberEditText = (EditText)findViewById(R.id.license_number_EditText);
        mLimitTimeEditText = (EditText)findViewById(R.id.license_limit_time_EditText);
        mCanDriveCarTypeEditText = (EditText)findViewById(R.id.license_can_drive_car_type_EditText);
        mAddressEditText = (EditText)findViewById(R.id.license_address_EditText);
        mNameEditText = (EditText)findViewById(R.id.license_name_EditText);
        mCountryEditText = (EditText)findViewById(R.id.license_country_EditText);
        mBirthdayEditText = (EditText)findViewById(R.id.license_birthday_EditText);
        mSexEditText = (EditText)findViewById(R.id.license_sex_EditText);
        mFirstGetLicenseEditText = (EditText)findViewById(R.id.license_first_get_EditText);

        mReStartButton = (Button)findViewById(R.id.read_again_button);
        mReStartButton.setOnClickListener(this);
        mSaveToExcelButton = (Button)findViewById(R.id.save_excel_button);
        mSaveToExcelButton.setOnClickListener(this);
    }

    private void initData() {
        // Created on the main thread during onCreate, so this Handler uses the main looper and
        // handles every message there, including 1001 sent from the worker thread, where views may
        // be changed.
        mMyHandler  = new MyHandler();
        Intent expressIntent = getIntent();
        if(expressIntent != null && expressIntent.getExtras() != null){
            if(expressIntent.getExtras().getString("IMAGE_PATH") != null){
                mImagePath =  expressIntent.getExtras().getString("IMAGE_PATH");
                Log.i(TAG,"mImagePath is " + mImagePath);
                // Queuing the start instead of calling it directly lets onCreate return first; the
                // dialog is then created on a later pass of the main message loop. Without
                // IMAGE_PATH nothing is queued and the fields stay empty with no dialog.
                Message message = new Message();
                message.arg1 = 1000;
                mMyHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The back image and the read-again button both just finish, returning to whichever screen
        // started this one.
        int id = view.getId();
        if (id == R.id.go_back_imageView){
            finish();
        } else if (id == R.id.record_imageView){
            //查看历史列表
            Intent gotoListintent = new Intent(this,DriverLicenseListsActivity.class);
            startActivity(gotoListintent);
        } else if (id == R.id.read_again_button){
            finish();
        } else if (id == R.id.save_excel_button){
            gotoSaveInfo();
        }
    }

    private void gotoSaveInfo() {
        // The text is read at click time, so corrections typed after recognition are what get
        // saved; the nine values are passed by position, so reordering them changes which
        // parameter receives which value.
        boolean saveDriverLicenseInfoResult = Tools.saveDriverLicenseInfomation(
                DriverLicenseResultActivity.this,
                mNumberEditText.getText().toString(),
                mLimitTimeEditText.getText().toString(),
                mCanDriveCarTypeEditText.getText().toString(),
                mAddressEditText.getText().toString(),
                mNameEditText.getText().toString(),
                mCountryEditText.getText().toString(),
                mBirthdayEditText.getText().toString(),
                mSexEditText.getText().toString(),
                mFirstGetLicenseEditText.getText().toString()
        );
        Log.i(TAG,"saveBankCardInfomation result is " + saveDriverLicenseInfoResult);
        // On a false result the screen stays open with the entered values intact, so the user can
        // press save again.
        if (saveDriverLicenseInfoResult){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭加载的进度条
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()){
            mLoadProgressDialog.dismiss();
        }
    }

    /**
     * Dispatches on msg.arg1 rather than msg.what: 1000 starts recognition and 1001 shows its
     * result, while any other value is ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 1000://显示加载
                    // Kept in a field so that the 1001 branch and onDestroy can dismiss it.
                    mLoadProgressDialog = LoadProgress.createDialog(DriverLicenseResultActivity.this, getString(R.string.harding_loading));
                    mLoadProgressDialog.show();
                    //在子线程中进行识别
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the worker thread so the main thread keeps drawing the
                            // progress dialog while AuthService works; the result may be null,
                            // which the 1001 branch handles.
                            JSONObject resultJson = AuthService.getDriveLicenseIdentificateResult(DriverLicenseResultActivity.this, mImagePath);
                            // Assigned before message 1001 is queued, so the handler reads this
                            // call's result when it handles 1001.
                            mDriverLicenseInfoJson = resultJson;
                            Message message = new Message();
                            message.arg1 = 1001;
                            mMyHandler.sendMessage(message);
                        }
                    }).start();
                    break;
                case 1001:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()){
                        mLoadProgressDialog.dismiss();
                    }
                    //组织结果的数据
                    if (mDriverLicenseInfoJson != null){
                        // Each recognized value sits under words_result as an object keyed by the
                        // field's label, with its text under words; for example
                        // {"words_result":{"姓名":{"words":"X"}}} puts X into the name field.
                        JSONObject driverLicenseJson = mDriverLicenseInfoJson.optJSONObject("words_result");
                        if (driverLicenseJson != null){
                            //证号
                            JSONObject numberJson = driverLicenseJson.optJSONObject("证号");
                            // If a label is missing or is not an object, optJSONObject returns
                            // null and that field is left unchanged; if the object is present but
                            // has no words key, the field is set to an empty string.
                            if (numberJson != null){
                                mNumberEditText.setText(numberJson.optString("words",""));
                            }
                            //有效期限
                            JSONObject validPeriodJson = driverLicenseJson.optJSONObject("有效期限");
                            if (validPeriodJson != null){
                                mLimitTimeEditText.setText(validPeriodJson.optString("words",""));
                            }
                            //准驾车型
                            JSONObject quasijuchiJson = driverLicenseJson.optJSONObject("准驾车型");
                            if (quasijuchiJson != null){
                                mCanDriveCarTypeEditText.setText(quasijuchiJson.optString("words",""));
                            }
                            //住址
                            JSONObject addressJson = driverLicenseJson.optJSONObject("住址");
                            if (addressJson != null){
                                mAddressEditText.setText(addressJson.optString("words",""));
                            }
                            //姓名
                            JSONObject nameJson = driverLicenseJson.optJSONObject("姓名");
                            if (nameJson != null){
                                mNameEditText.setText(nameJson.optString("words",""));
                            }
                            //国籍
                            JSONObject countryJson = driverLicenseJson.optJSONObject("国籍");
                            if (countryJson != null){
                                mCountryEditText.setText(countryJson.optString("words",""));
                            }
                            //出生日期
                            JSONObject birthdayJson = driverLicenseJson.optJSONObject("出生日期");
                            if (birthdayJson != null){
                                mBirthdayEditText.setText(birthdayJson.optString("words",""));
                            }
                            //性别
                            JSONObject sexJson = driverLicenseJson.optJSONObject("性别");
                            if (sexJson != null){
                                mSexEditText.setText(sexJson.optString("words",""));
                            }
                            //初次领证日期
                            JSONObject firstGetJson = driverLicenseJson.optJSONObject("初次领证日期");
                            if (firstGetJson != null){
                                mFirstGetLicenseEditText.setText(firstGetJson.optString("words",""));
                            }
                        } else {
                            // Reached when the response has no words_result object; a null
                            // response shows the same toast below.
                            Toast.makeText(DriverLicenseResultActivity.this, "请重试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DriverLicenseResultActivity.this, "请重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    }
}
