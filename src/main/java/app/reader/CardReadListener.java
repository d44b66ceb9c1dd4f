package app.reader;

import android.util.Log;

import com.nfc.MainActivity;
import com.nfc.ReadCallBack;
import com.nfc.UserInfo;

/*
        读卡回调，将结果显示到界面
 */
public class CardReadListener implements ReadCallBack {
    public final MainActivity activity;

    public CardReadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void successRead(UserInfo info) {
        activity.nameText.setText(info.name);            // 姓名
        activity.nationText.setText(info.nation);        // 民族
        activity.sexText.setText(info.sex);              // 性别
        activity.idText.setText(info.id);                // 身份证号
        activity.birthdayText.setText(info.brithday);    // 出生年月
        activity.addressText.setText(info.address);      // 住址
    }

    @Override
    public void errorBack(String error) {
        Log.e("***", error);
        activity.statusText.setText(error);
    }

    @Override
    public void processBack(String text) {
        activity.statusText.setText(text);
    }

    @Override
    public void headMsg(String msg) {

    }
}
