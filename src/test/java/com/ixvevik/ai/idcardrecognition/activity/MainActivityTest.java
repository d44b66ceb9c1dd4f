package com.ixvevik.ai.idcardrecognition.activity;

import static com.ixvevik.ai.idcardrecognition.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.StandInServer;

/** The PERSONAL_CARD tab: MainActivity's buttons, its OCR quota and the login and member gates. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public final StandInServer server = new StandInServer();
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** As MainTabActivity starts it; getCommonAuth runs on start. */
    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> a = Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class)).setup();
        server.await(() -> server.hits("/getSfzMakeMoney") > 0);
        return a;
    }

    /** Presses button b and checks the screen it started. */
    private static void opens(MainActivity a, int b, Class<?> screen) {
        a.findViewById(b).performClick();
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static String quota(MainActivity a) {
        return ((TextView) a.findViewById(idcard_times_tv)).getText().toString();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity a = open().get();
        assertEquals("OCR识别额度：20次", quota(a));
        Object[] routes = {id_reader_button, IdCardReaderActivity.class, nfc_check_button, NFCCheckIDActivity.class,
                idcard_manual_input_button, IDCardResultActivity.class, idcard_record_button, IDFileListsActivity.class,
                cname_check_button, NetNameCheckActivity.class, household_manual_input_button, HouseHoldResultActivity.class,
                household_record_button, HouseholdRecordListsActivity.class, bankcard_manual_input_button, BankCardResultActivity.class,
                bankcard_record_button, BankCardResultListsActivity.class, driving_license_manual_input_button, DriverLicenseResultActivity.class,
                driving_license_record_button, DriverLicenseListsActivity.class, vehicle_license_manual_input_button, VehicleLicenseResultActivity.class,
                vehicle_license_record_button, VehicleLicenseListsActivity.class};
        for (int i = 0; i < routes.length; i += 2) opens(a, (int) routes[i], (Class<?>) routes[i + 1]);

        // take-picture opens select_image_way_layout (camera or album); its cancel closes it
        for (int b : new int[]{idcard_take_picture_button, household_take_picture_button, bankcard_take_picture_button,
                driving_license_take_picture_button, vehicle_license_take_picture_button}) {
            a.findViewById(b).performClick();
            PayPopup.shown().getContentView().findViewById(cancel_layout).performClick();
            assertFalse(PayPopup.shown().isShowing());
        }

        ArrayList<View> link = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(link, "网上核查", View.FIND_VIEWS_WITH_TEXT);
        link.get(0).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://portal.example/#/", web.getAction() + " " + web.getDataString());
    }

    /** Take-picture at quota 0 opens be_member_pay_layout; WeChat's answer to the order is errCode. */
    private void buyQuota(MainActivity a, int errCode) {
        a.findViewById(idcard_take_picture_button).performClick();
        View pay = PayPopup.shown().getContentView();
        assertNotNull(pay.findViewById(cancel_pay_layout));
        int orders = server.wxOrders.size();
        pay.findViewById(wxpay_layout).performClick();
        server.await(() -> server.wxOrders.size() > orders);
        PayPopup.weChatAnswers(errCode);
        server.await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void noQuotaSellsAThousandByWeChat() {
        GlobalInfo.setIDOCRCount(ctx, 0);
        ActivityController<MainActivity> tab = open();
        MainActivity a = tab.get();
        buyQuota(a, -2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(0, GlobalInfo.getIDOCRCount(ctx));

        ShadowToast.reset();
        buyQuota(a, 0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, GlobalInfo.getIDOCRCount(ctx));
        tab.pause().resume();
        assertEquals("OCR识别额度：1000次", quota(a));
    }

    @Test
    public void checksAskForLoginThenMembership() {
        MainActivity a = open().get();
        for (int b : new int[]{tobe_member_button, sfz_check_ibtn, phone_check_ibtn}) {
            opens(a, b, LoginActivity.class);
            assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
        }
        GlobalInfo.setUserPhone(ctx, "13800138000");
        opens(a, tobe_member_button, ToBeMemberActivity.class);
        for (int b : new int[]{sfz_check_ibtn, phone_check_ibtn}) {
            opens(a, b, ToBeMemberActivity.class);
            assertEquals("会员专享功能，请先开通会员！", ShadowToast.getTextOfLatestToast());
        }

        server.addUser("13800138000", "123456", 1, 0, "");   // a member on the backend; the start reads it
        MainActivity member = open().get();
        server.await(() -> GlobalInfo.getMemberStatus(ctx) == 1);
        opens(member, sfz_check_ibtn, BelongIdCardCheckActivity.class);
        opens(member, phone_check_ibtn, BelongPhoneCheckActivity.class);
    }
}
