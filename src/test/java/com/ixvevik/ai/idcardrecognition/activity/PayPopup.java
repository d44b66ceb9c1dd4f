package com.ixvevik.ai.idcardrecognition.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** The pay popup (select_aliwx_layout) of the check screens, and WeChat's answer to the order placed from it. */
final class PayPopup {

    /** The popup the screen showed last. */
    static PopupWindow shown() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Presses check_button, then picks a way to pay (R.id.wxpay_layout or R.id.alipay_layout) in the popup it opened. */
    static void checkAndPay(Activity screen, int way) {
        screen.findViewById(R.id.check_button).performClick();
        shown().getContentView().findViewById(way).performClick();
    }

    /** Pays by WeChat: once the app's order is placed, WeChat takes the payment (0 paid, -2 cancelled) and hands its result to WXPayEntryActivity. */
    static void payByWeChat(StandInServer server, Activity screen, int errCode) {
        String order = placeWeChatOrder(server, screen);
        if (errCode == 0) {
            server.markTradePaid(order);
        }
        weChatAnswers(errCode);
    }

    /** Presses check_button and picks WeChat in the popup; the out_trade_no of the order the app places. */
    static String placeWeChatOrder(StandInServer server, Activity screen) {
        int orders = server.wxOrders.size();
        checkAndPay(screen, R.id.wxpay_layout);
        server.await(() -> server.wxOrders.size() > orders);
        return server.lastWxOrder();
    }

    /** WeChat hands its result (0 paid, -2 cancelled) to WXPayEntryActivity. */
    static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Robolectric.setupActivity(WXPayEntryActivity.class).onResp(resp);
    }

    /** Pays by WeChat, waits for the result text (it replaces the "------" the screen may show) and leaves the screen. */
    static String paidResult(StandInServer server, ActivityController<? extends Activity> screen) {
        Activity a = screen.get();
        payByWeChat(server, a, 0);
        TextView result = a.findViewById(a.findViewById(R.id.check_result_tv) != null ? R.id.check_result_tv : R.id.match_result_tv);
        server.await(() -> result.getText().length() > 6);
        screen.pause().stop().destroy();
        return result.getText().toString();
    }
}
