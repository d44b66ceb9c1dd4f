package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.qq.e.comm.managers.setting.GlobalSetting;

/**
 * 个性化广告设置界面
 */
public class AdSettingActivity extends Activity implements View.OnClickListener {
    //返回按钮
    private ImageView mBackImageView = null;
    //个性化广告开关
    private ImageButton mSwitchButton = null;
    //开关状态提示
    private TextView mPromptTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ad_setting);

        mBackImageView = (ImageView) findViewById(R.id.adset_imageView);
        mBackImageView.setOnClickListener(this);
        mSwitchButton = (ImageButton) findViewById(R.id.switch_ib);
        mSwitchButton.setOnClickListener(this);
        mPromptTextView = (TextView) findViewById(R.id.tv_personalize_prompt);
        showSetting();
    }

    /**
     * 显示当前设置
     */
    private void showSetting() {
        boolean setting = GlobalInfo.getAdSetting(this);
        mSwitchButton.setImageResource(setting ? R.drawable.icon_open : R.drawable.icon_close);
        mPromptTextView.setText(setting ? "已开启个性化广告推荐" : "已关闭个性化广告推荐");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.adset_imageView) {
            finish();
        } else if (id == R.id.switch_ib) {
            GlobalInfo.setAdSetting(this, !GlobalInfo.getAdSetting(this));
            //广点通个性化广告推荐：0 开启，1 关闭
            GlobalSetting.setPersonalizedState(GlobalInfo.getAdSetting(this) ? 0 : 1);
            showSetting();
        }
    }
}
