/*
 * Shows a privacy notice that can be left only through its button, which opens
 * PrivacyPolicyActivity.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ixvevik.ai.idcardrecognition.R;

public class FirstPolicyTipsActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "FirstPolicyTipsActivity";
    private Button mSeePolicyButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_first_policy_tips);
        initView();
        initData();
    }

    private void initView(){
        mSeePolicyButton = (Button)findViewById(R.id.see_policy_btn);
        mSeePolicyButton.setOnClickListener(this);
    }

    private void initData(){
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.see_policy_btn){
            //进入隐私政策界面
            Intent intent = new Intent(FirstPolicyTipsActivity.this,PrivacyPolicyActivity.class);
            startActivity(intent);
            // Finishing after the start means pressing back in the policy screen does not return
            // to this notice.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home presses are consumed by returning true, so neither can dismiss the notice;
        // all other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
