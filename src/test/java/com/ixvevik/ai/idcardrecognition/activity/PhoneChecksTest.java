package com.ixvevik.ai.idcardrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The phone checks of the checks tab, each paid by WeChat before it asks the backend. */
@RunWith(RobolectricTestRunner.class)
public class PhoneChecksTest {
    @Rule public final StandInServer server = new StandInServer();

    /** Opens the screen as IDCheckActivity does and types name, ID number and phone where the screen has them. */
    private ActivityController<? extends Activity> open(Class<? extends Activity> screen, String name, String id, String phone) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, new Intent()).setup();
        Activity a = c.get();
        int[] ids = {R.id.name_EditText, R.id.id_card_number_EditText, R.id.phone_EditText};
        String[] values = {name, id, phone};
        for (int i = 0; i < 3; i++) {
            if (values[i] != null) ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
        return c;
    }

    @Test
    public void twoElementsMatchAndMismatch() {
        assertEquals("姓名、手机号校验一致！一致", PayPopup.paidResult(server, open(PhoneTwoElementsActivity.class, "张伟", null, "13800138000")));
        assertEquals("姓名、手机号校验不一致！不一致", PayPopup.paidResult(server, open(PhoneTwoElementsActivity.class, "张伟", null, "13912345678")));

        // WeChat answers paid, but its order stays unpaid: the orders paid before were used up by the checks above
        Activity unpaid = open(PhoneTwoElementsActivity.class, "张伟", null, "13800138000").get();
        PayPopup.placeWeChatOrder(server, unpaid);
        PayPopup.weChatAnswers(0);
        TextView result = unpaid.findViewById(R.id.check_result_tv);
        server.await(() -> result.getText().toString().endsWith("订单未支付"));
    }

    @Test
    public void threeElements() {
        assertEquals("1_一致_女_广东 深圳", PayPopup.paidResult(server, open(PhoneThreeElementsActivity.class, "李娜", "440306198511124025", "13912345678")));
    }

    @Test
    public void statusAndTimeInService() {
        assertEquals("18612345678当前不在网！ 中国联通, 上海 上海", PayPopup.paidResult(server, open(PhoneStatusCheckActivity.class, null, null, "18612345678")));
        assertEquals("13800138000当前在网时长（个月）： 86", PayPopup.paidResult(server, open(PhoneOnlineCheckActivity.class, null, null, "13800138000")));
    }

    @Test
    public void wrongLengthIdNumberStartsNoPayment() {
        Activity a = open(PhoneThreeElementsActivity.class, "李娜", "44030619851112402", "13912345678").get();
        a.findViewById(R.id.check_button).performClick();
        assertEquals("身份证号码位数不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(PayPopup.shown() != null && PayPopup.shown().isShowing());
    }
}
