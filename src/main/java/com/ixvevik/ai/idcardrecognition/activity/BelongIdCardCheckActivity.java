package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvevik.ai.idcardrecognition.R;

/**
 * 身份证号码归属地查询：输入身份证号码，跳转到查询结果页
 */
public class BelongIdCardCheckActivity extends Activity implements View.OnClickListener {

    private ImageView mBackImageView = null;
    private EditText mInputIdCardNumberEditText = null;
    private Button mCheckButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_belong_idcard_positon);

        initView();
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mInputIdCardNumberEditText = findViewById(R.id.id_card_number_EditText);
        mCheckButton = findViewById(R.id.check_button);
        mCheckButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.go_back_imageView) {
            finish();
        } else if (id == R.id.check_button) {
            gotoCheckIdCardNumber();
        }
    }

    private void gotoCheckIdCardNumber() {
        String idCardNumber = mInputIdCardNumberEditText.getText().toString();
        if (TextUtils.isEmpty(idCardNumber)) {
            Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, BelongIdCardResultActivity.class);
        intent.putExtra("PREFERENCES_GLOBAL_IDCARD_NUMBER_BELONG", idCardNumber);
        startActivity(intent);
    }
}
