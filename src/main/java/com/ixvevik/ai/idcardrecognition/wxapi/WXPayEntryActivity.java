package com.ixvevik.ai.idcardrecognition.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ixvevik.ai.idcardrecognition.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果界面：微信支付完成后回到这里，把结果码广播给发起支付的界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    //TAG
    private static final String TAG = "WXPayEntryActivity";
    //微信接口
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载布局
        setContentView(R.layout.wx_pay_result);
        //交给微信接口处理
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            //广播支付结果：0成功，-2取消，其他失败
            Intent intent = new Intent("com.ixvevik.ai.idcardrecognition.weixinpay");
            intent.putExtra("errCode", resp.errCode);
            sendBroadcast(intent);
            finish();
        }
    }
}
