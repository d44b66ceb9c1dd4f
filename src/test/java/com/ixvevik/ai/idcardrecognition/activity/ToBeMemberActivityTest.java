package com.ixvevik.ai.idcardrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.service.AuthService;
import com.ixvevik.ai.idcardrecognition.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.StandInServer;

/** Becoming a member: WeChat pays only when the test hands back a paid result; Alipay ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ToBeMemberActivityTest {
    private static final String PHONE = "13800138000";
    @Rule public final StandInServer server = new StandInServer();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ToBeMemberActivity activity;

    @Before
    public void openAsLoggedInUser() {
        GlobalInfo.setUserPhone(ctx, PHONE);
        GlobalInfo.setUserPsw(ctx, "123456");
        activity = Robolectric.buildActivity(ToBeMemberActivity.class, new Intent(ctx, ToBeMemberActivity.class)).setup().get();
    }

    /** Orders through WX_Pay, then WeChat's result comes back as the test's own call of WXPayEntryActivity's onResp. */
    private void payWithWeChat(int errCode) {
        activity.findViewById(R.id.goto_wx_pay_button).performClick();
        server.await(() -> server.lastWxOrder() != null);
        Map<String, String> order = server.wxOrders.get(server.lastWxOrder());
        assertEquals("1200", order.get("total_fee"));
        assertTrue(order.get("prepay_id").startsWith("wx"));

        WXPayEntryActivity entry = Robolectric.setupActivity(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void paidWeChatResultMakesMemberOnBackend() {
        payWithWeChat(0);
        server.await(() -> server.user(PHONE) != null);
        assertEquals(1, GlobalInfo.getMemberStatus(ctx));
        assertEquals(1, server.user(PHONE).get("isMember"));

        GlobalInfo.setMemberStatus(ctx, 0);
        AuthService.getCommonAuth();
        server.await(() -> server.hits("/querySfzNewUser") == 1 && GlobalInfo.getMemberStatus(ctx) == 1);
    }

    @Test
    public void cancelledWeChatResultLeavesNonMember() {
        payWithWeChat(-2);
        server.await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, GlobalInfo.getMemberStatus(ctx));
        assertEquals(0, server.hits("/updateSfzNewUser") + server.hits("/inertSfzNewUser"));
    }

    @Test
    public void alipayEndsUnpaid() {
        activity.findViewById(R.id.goto_ali_pay_button).performClick();
        server.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, GlobalInfo.getMemberStatus(ctx));
        assertTrue(server.payReports.isEmpty());
        assertNull(server.user(PHONE));
    }
}
