package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.dialog.MessageDialog;

public class UserConcealActivity extends Activity implements View.OnClickListener {

    private final static String TAG = "UserConcealActivity";

    private ImageView mBackImageView = null;

    // 隐私政策
    private TextView mPrivacyPolicyTv = null;

    private Button mAgreeButton = null;
    private Button mNoAgreeButton = null;

    private Dialog mTipsDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_conceal);

        initView();
        initData();
    }

    private void initView() {
        mBackImageView = (ImageView) this.findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mPrivacyPolicyTv = (TextView) this.findViewById(R.id.privacy_policy_tv);
        mPrivacyPolicyTv.setOnClickListener(this);

        mAgreeButton = (Button) this.findViewById(R.id.agree_btn);
        mAgreeButton.setOnClickListener(this);

        mNoAgreeButton = (Button) this.findViewById(R.id.no_agree_btn);
        mNoAgreeButton.setOnClickListener(this);
    }

    private void initData() {
        // Runs on every onCreate, so leaving by the back arrow also leaves first login set to
        // false while the agreement flag stays unchanged.
        GlobalInfo.setFirstLogin(UserConcealActivity.this, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.go_back_imageView) {
            this.finish();
        }
        else if (id == R.id.privacy_policy_tv)
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        else if (id == R.id.agree_btn) {
            GlobalInfo.setAgreeUserConceal(UserConcealActivity.this, true);
            this.finish();
        }
        else if (id == R.id.no_agree_btn) {
            // The dialog is kept in mTipsDialog so its button listeners can dismiss it; they run
            // only after show() has returned and the field is set. The listener paired with
            // button_cancel just closes the dialog and leaves the user on this screen.
            mTipsDialog = MessageDialog.show(this, "很抱歉，不同意用户协议将无法使用我们的APP，是否不同意？", new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (mTipsDialog != null)
                        mTipsDialog.dismiss();
                }
            }, R.string.button_cancel, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mTipsDialog != null)
                        mTipsDialog.dismiss();

                    // The refusal is saved before finishing; finishAffinity() then also closes the
                    // activities below this one that share its affinity.
                    GlobalInfo.setAgreeUserConceal(UserConcealActivity.this, false);
                    UserConcealActivity.this.finish();
                    UserConcealActivity.this.finishAffinity();
                }
            }, R.string.button_sure);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
