/*
 * Shows the privacy policy in a WebView and stores the user's answer through GlobalInfo. initData
 * clears the first-login flag as soon as the screen opens, whatever the user later chooses. Agree
 * stores true and closes the screen; the user-agreement text opens UserConcealActivity. Disagree
 * first asks for confirmation with MessageDialog: cancel only closes the dialog, while confirm
 * stores false and finishes every activity in the task.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.dialog.MessageDialog;

/**
 * 隐私政策界面
 */
public class PrivacyPolicyActivity extends Activity implements View.OnClickListener {
    //TAG
    private static final String TAG = "PrivacyPolicyActivity";
    //用户协议
    private TextView mUserAgreementTv = null;
    //同意按钮
    private Button mAgreeButton = null;
    //不同意按钮
    private Button mNoAgreeButton = null;
    //提示对话框
    private Dialog mTipsDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //调用父方法
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载布局
        setContentView(R.layout.activity_privacy_policy);
        //获取控件
        initView();
        //获取数据
        initData();
    }

    /**
     * 获取控件
     */
    private void initView() {
        //用户协议
        mUserAgreementTv = (TextView) this.findViewById(R.id.user_agreement_tv);
        mUserAgreementTv.setOnClickListener(this);
        //同意按钮
        mAgreeButton = (Button) this.findViewById(R.id.agree_btn);
        mAgreeButton.setOnClickListener(this);
        //不同意按钮
        mNoAgreeButton = (Button) this.findViewById(R.id.no_agree_btn);
        mNoAgreeButton.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void initData() {
        //不是第一次登录了
        GlobalInfo.setFirstLogin(PrivacyPolicyActivity.this, false);
        //加载隐私政策内容
        WebView dialog_content_wv = (WebView) this.findViewById(R.id.dialogWebView);
        // The policy text is loaded from a remote page, so it only appears when the network is
        // reachable.
        dialog_content_wv.loadUrl("https://app-vendor.example/privacypolicy/sfzgl_yszc_0422.html");
    }

    /**
     * The three views share this listener and are told apart by id.
     */
    @Override
    public void onClick(View view) {
        //获取id
        int id = view.getId();
        //用户协议
        if (id == R.id.user_agreement_tv) {
            //显示
            startActivity(new Intent(this, UserConcealActivity.class));
        }
        //同意按钮
        else if (id == R.id.agree_btn) {
            //记录用户同意不同意隐私政策
            GlobalInfo.setAgreePrivacyPolicy(PrivacyPolicyActivity.this, true);
            //关闭界面
            finish();
        }
        //不同意按钮
        else if (id == R.id.no_agree_btn) {
            //提示不同意隐私政策将无法使用该APP
            mTipsDialog = MessageDialog.show(PrivacyPolicyActivity.this, "很抱歉，不同意隐私政策将无法使用我们的APP，是否不同意？", new View.OnClickListener() {
                // The cancel action just closes the dialog, and the user stays on the policy
                // screen.
                @Override
                public void onClick(View view) {
                    // mTipsDialog is read when the button is clicked, which happens after
                    // MessageDialog.show has returned and assigned it.
                    if (mTipsDialog != null) {
                        mTipsDialog.dismiss();
                    }
                }
            }, R.string.button_cancel, new View.OnClickListener() {
                // The confirm action records the refusal and then closes the whole app.
                @Override
                public void onClick(View view) {
                    // finishAffinity also closes the activities below this one that share its
                    // affinity, so the refusal cannot be bypassed by going back.
                    if (mTipsDialog != null) {
                        mTipsDialog.dismiss();
                    }
                    //记录用户同意不同意隐私政策
                    GlobalInfo.setAgreePrivacyPolicy(PrivacyPolicyActivity.this, false);
                    //关闭界面直接退出APP
                    finish();
                    //结束该APP所有activity
                    finishAffinity();
                }
            }, R.string.button_sure);
        }
    }
}
