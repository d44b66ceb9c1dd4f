package com.ixvevik.ai.idcardrecognition.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ixvevik.ai.idcardrecognition.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.StandInServer;

/** MainActivity's id_reader_button: ordering a card reader reaches orders-server once name, phone and address are in. */
@RunWith(RobolectricTestRunner.class)
public class IdCardReaderActivityTest {
    @Rule public final StandInServer server = new StandInServer();

    @Test
    public void orderNeedsEachFieldThenReachesTheOrdersServer() {
        IdCardReaderActivity screen = Robolectric.setupActivity(IdCardReaderActivity.class);
        String[][] steps = {{"请输入姓名", null}, {"请输入手机号码", "王磊"}, {"请输入邮寄地址", "13600002222"}};
        int[] fields = {0, R.id.username_editText, R.id.userphone_editText};
        for (int i = 0; i < steps.length; i++) {
            if (steps[i][1] != null) ((EditText) screen.findViewById(fields[i])).setText(steps[i][1]);
            screen.findViewById(R.id.goto_wx_pay_button).performClick();
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) screen.findViewById(R.id.useraddress_editText)).setText("上海市浦东新区世纪大道100号");
        screen.findViewById(R.id.goto_wx_pay_button).performClick();
        server.await(() -> server.readerOrders.size() == 1 && server.lastWxOrder() != null);

        Map<String, String> order = server.readerOrders.get(0);
        assertEquals("王磊|13600002222|上海市浦东新区世纪大道100号|WXPAY", order.get("user_name") + "|"
                + order.get("user_phone_number") + "|" + order.get("user_address") + "|" + order.get("user_buy_channel"));
        assertEquals("42000", server.wxOrders.get(server.lastWxOrder()).get("total_fee"));
        assertEquals(0, server.nfcOpenings.size());
    }
}
