/*
 * Runs vehicle-license recognition on an image passed by path and lets the user review, edit and
 * save the extracted fields. initData posts arg1 1000 to MyHandler. That handler shows a progress
 * dialog and starts a worker thread, which calls AuthService, stores the JSON result and then
 * posts 1001. Handling 1001 dismisses the dialog and copies each recognized field into its
 * EditText. Saving reads the EditTexts, including any user edits, and passes them to Tools; the
 * activity closes only when that call returns true.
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

public class VehicleLicenseResultActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "VehicleLicenseResult";
    private ImageView mBackImageView = null;
    private ImageView mRecordImageView = null;
    /**
     * Empty until initData finds IMAGE_PATH; without that extra, recognition never starts and
     * every field stays blank.
     */
    private String mImagePath = "";

    private EditText mBrandEditText = null;
    private EditText mReleaseTimeEditText = null;
    private EditText mUseTypeEditText = null;
    private EditText mMotorNumberEditText = null;
    private EditText mPlateNumberEditText = null;
    private EditText mBelongEditText = null;
    private EditText mAddressEditText = null;
    private EditText mRegisterTimeEditText = null;
    private EditText mVehicleIdentificationCodeEditText = null;
    private EditText mCarTypeEditText = null;

    private Button mReStartButton = null;
    private Button mSaveToExcelButton = null;
    private Dialog mLoadProgressDialog = null;
    /**
     * Created in initData on the main thread, so both the dialog setup (1000) and the result
     * display (1001) run there, while the recognition call runs on its own thread.
     */
    private MyHandler mMyHandler = null;

    /**
     * Written by the worker thread and read on the main thread in case 1001. The write happens
     * before the 1001 message is sent, so the handler sees the stored result.
     */
    private JSONObject mDriverLicenseInfoJson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vehicle_license_result);
        initView();
        initData();
    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mRecordImageView = (ImageView) findViewById(R.id.record_imageView);
        mRecordImageView.setOnClickListener(this);

        mBrandEditText = (EditText) findViewById(R.id.brand_EditText);
        mReleaseTimeEditText = (EditText) findViewById(R.id.release_time_EditText);
        mUseTypeEditText = (EditText) findViewById(R.id.use_type_EditText);
        mAddressEditText = (EditText) findViewById(R.id.address_EditText);
        mMotorNumberEditText = (EditText) findViewById(R.id.motor_number_EditText);
        mPlateNumberEditText = (EditText) findViewById(R.id.plate_number_EditText);
        mBelongEditText = (EditText) findViewById(R.id.belong_EditText);
        mRegisterTimeEditText = (EditText) findViewById(R.id.register_time_EditText);
        mVehicleIdentificationCodeEditText = (EditText) findViewById(R.id.vehicle_identification_code_EditText);
        mCarTypeEditText = (EditText) findViewById(R.id.car_type_EditText);

        mReStartButton = (Button) findViewById(R.id.read_again_button);
        mReStartButton.setOnClickListener(this);
        mSaveToExcelButton = (Button) findViewById(R.id.save_excel_button);
        mSaveToExcelButton.setOnClickListener(this);

    }

    private void initData() {
        mMyHandler = new MyHandler();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Recognition is posted only when a path is present; going through the handler lets
            // onCreate finish before the dialog appears.
            if (intent.getExtras().getString("IMAGE_PATH") != null) {
                mImagePath = intent.getExtras().getString("IMAGE_PATH");
                Log.i(TAG, "mImagePath is " + mImagePath);
                Message message = new Message();
                message.arg1 = 1000;
                mMyHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_back_imageView) {
            finish();
        } else if (id == R.id.record_imageView) { //跳转到记录列表界面
            Intent intent = new Intent(VehicleLicenseResultActivity.this, VehicleLicenseListsActivity.class);
            startActivity(intent);
        } else if (id == R.id.read_again_button) {
            // Reading again just closes this screen, the same as the back arrow, returning to
            // whatever started it.
            finish();
        } else if (id == R.id.save_excel_button) {
            gotoSaveInfo();
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1001:
                    // Dismissing first ensures the dialog closes on both the success path and the
                    // failure paths below.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    if (mDriverLicenseInfoJson != null) {
                        // Expects words_result to map each field label to an object with a words
                        // string; an absent label leaves its EditText untouched, and a missing
                        // words gives "" through optString. For example,
                        // {"words_result":{"号牌号码":{"words":"X"}}} fills only the plate field with
                        // X.
                        JSONObject wordsResultJson = mDriverLicenseInfoJson.optJSONObject("words_result");
                        if (wordsResultJson != null) {
                            JSONObject brandJson = wordsResultJson.optJSONObject("品牌型号");
                            if (brandJson != null) {
                                mBrandEditText.setText(brandJson.optString("words", ""));
                            }
                            JSONObject releaseTimeJson = wordsResultJson.optJSONObject("发证日期");
                            if (releaseTimeJson != null) {
                                mReleaseTimeEditText.setText(releaseTimeJson.optString("words", ""));
                            }
                            JSONObject useTypeJson = wordsResultJson.optJSONObject("使用性质");
                            if (useTypeJson != null) {
                                mUseTypeEditText.setText(useTypeJson.optString("words", ""));
                            }
                            JSONObject addressWordsJson = wordsResultJson.optJSONObject("住址");
                            if (addressWordsJson != null) {
                                mAddressEditText.setText(addressWordsJson.optString("words", ""));
                            }
                            JSONObject motorNumberJson = wordsResultJson.optJSONObject("发动机号码");
                            if (motorNumberJson != null) {
                                mMotorNumberEditText.setText(motorNumberJson.optString("words", ""));
                            }
                            JSONObject plateNumberJson = wordsResultJson.optJSONObject("号牌号码");
                            if (plateNumberJson != null) {
                                mPlateNumberEditText.setText(plateNumberJson.optString("words", ""));
                            }
                            JSONObject belongJson = wordsResultJson.optJSONObject("所有人");
                            if (belongJson != null) {
                                mBelongEditText.setText(belongJson.optString("words", ""));
                            }
                            JSONObject registerTimeJson = wordsResultJson.optJSONObject("注册日期");
                            if (registerTimeJson != null) {
                                mRegisterTimeEditText.setText(registerTimeJson.optString("words", ""));
                            }
                            JSONObject vehicleIdentificationCodeJson = wordsResultJson.optJSONObject("车辆识别代号");
                            if (vehicleIdentificationCodeJson != null) {
                                mVehicleIdentificationCodeEditText.setText(vehicleIdentificationCodeJson.optString("words", ""));
                            }
                            JSONObject carTypeJson = wordsResultJson.optJSONObject("车辆类型");
                            if (carTypeJson != null) {
                                mCarTypeEditText.setText(carTypeJson.optString("words", ""));
                            }

                        } else {
                            // A response without words_result shows a retry toast, as does a null
                            // response below, and both leave all fields unchanged.
                            Toast.makeText(VehicleLicenseResultActivity.this, "请重试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(VehicleLicenseResultActivity.this, "请重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1000:
                    // Shown before the worker starts so that the user sees progress during the
                    // blocking recognition call.
                    mLoadProgressDialog = LoadProgress.createDialog(VehicleLicenseResultActivity.this, getString(R.string.harding_loading));
                    mLoadProgressDialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the main thread because the recognition call blocks; this
                            // activity is passed as the context.
                            JSONObject jsonObject = AuthService.getVehicleLicenseIdentificateResult(VehicleLicenseResultActivity.this, mImagePath);
                            mDriverLicenseInfoJson = jsonObject;
                            Message message = new Message();
                            message.arg1 = 1001;
                            // Hands the result back to the main thread, where case 1001 updates
                            // the views.
                            mMyHandler.sendMessage(message);
                        }
                    }).start();
                    break;
            }
        }
    }

    private void gotoSaveInfo() {
        // Passes the ten current field values in a fixed order that the Tools method's parameters
        // must match; swapping two arguments would store each value under the other field.
        boolean result = Tools.saveVehicleLicenseInfomation(VehicleLicenseResultActivity.this,
                mBrandEditText.getText().toString(),
                mReleaseTimeEditText.getText().toString(),
                mUseTypeEditText.getText().toString(),
                mMotorNumberEditText.getText().toString(),
                mPlateNumberEditText.getText().toString(),
                mBelongEditText.getText().toString(),
                mAddressEditText.getText().toString(),
                mRegisterTimeEditText.getText().toString(),
                mVehicleIdentificationCodeEditText.getText().toString(),
                mCarTypeEditText.getText().toString());
        Log.i(TAG, "saveVehicleLicenseInfomation result is " + result);
        // On a false result the screen stays open with the entered values so the user can try
        // again; the outcome is only logged.
        if(result){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a progress dialog that is still showing, so it is not left attached to the
        // finished activity's window.
        if(mLoadProgressDialog != null && mLoadProgressDialog.isShowing()){
            mLoadProgressDialog.dismiss();
        }
    }
}
