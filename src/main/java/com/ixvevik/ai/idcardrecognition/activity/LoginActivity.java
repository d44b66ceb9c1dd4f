package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.support.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    //TAG
    private static final String TAG = "LoginActivity";
    //手机号
    private EditText mPhoneNumberEditText = null;
    //密码
    private EditText mPasswordEditText = null;
    //同意隐私政策和用户协议
    private CheckBox mAgreeCheckBox = null;
    //登录按钮
    private Button mLoginButton = null;
    //隐私政策
    private Button mPrivacyPolicyButton = null;
    //用户协议
    private Button mUserAgreementButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载布局
        setContentView(R.layout.activity_login);
        //获取控件
        initView();
    }

    /**
     * 获取控件
     */
    private void initView() {
        mPhoneNumberEditText = (EditText) this.findViewById(R.id.phone_number_editText);
        mPasswordEditText = (EditText) this.findViewById(R.id.password_editText);
        mAgreeCheckBox = (CheckBox) this.findViewById(R.id.agree_cb);
        mLoginButton = (Button) this.findViewById(R.id.login_button);
        mLoginButton.setOnClickListener(this);
        mPrivacyPolicyButton = (Button) this.findViewById(R.id.privacy_policy_button);
        mPrivacyPolicyButton.setOnClickListener(this);
        mUserAgreementButton = (Button) this.findViewById(R.id.user_agreement_button);
        mUserAgreementButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        //获取id
        int id = view.getId();
        //登录
        if (id == R.id.login_button) {
            login();
        }
        //隐私政策
        else if (id == R.id.privacy_policy_button) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        }
        //用户协议
        else if (id == R.id.user_agreement_button) {
            startActivity(new Intent(this, UserConcealActivity.class));
        }
    }

    /**
     * 检查输入，后台已有该手机号的账号时由后台核对密码，保存手机号和密码
     */
    private void login() {
        String phone = mPhoneNumberEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() != 11) {
            Toast.makeText(this, "手机号码位数不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mAgreeCheckBox.isChecked()) {
            Toast.makeText(this, "请先阅读并同意《隐私政策》和《用户协议》", Toast.LENGTH_SHORT).show();
            return;
        }
        //查询后台账号：已有账号须密码一致（后台核对），后台没有的手机号直接登录（首次购买时创建账号）
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userData = "";
                try {
                    userData = HttpUtil.postGeneralUrl("https://idcard-server.example/querySfzNewUser", "application/x-www-form-urlencoded",
                            "user_phone_number=" + phone + "&password=" + password + "&key=YOUR_APP_KEY", "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String tips = "登录成功";
                try {
                    if (new JSONObject(userData).optInt("code") == 401) {
                        tips = "密码错误";
                    }
                } catch (JSONException e) {
                    tips = "登录失败，请检查网络";
                }
                final String result = tips;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, result, Toast.LENGTH_SHORT).show();
                        if ("登录成功".equals(result)) {
                            //保存登录信息
                            GlobalInfo.setUserPhone(LoginActivity.this, phone);
                            GlobalInfo.setUserPsw(LoginActivity.this, password);
                            finish();
                        }
                    }
                });
            }
        }).start();
    }
}
