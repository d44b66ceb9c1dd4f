package com.ixvevik.ai.idcardrecognition.activity;

import static com.ixvevik.ai.idcardrecognition.activity.NfcCards.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.ImageView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.service.AuthService;
import com.nfc.NFCardReaderByRx;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * Read packs: NFCCheckIDActivity.gotoNfcByTime → NFCByTimeActivity. The photo is decoded by the native
 * libwltToBmpInterface, which is not here: with its package instrumented, Robolectric runs wltToBmp as a native
 * method that returns 0 (without that, loading the library fails with UnsatisfiedLinkError). The reader is licensed
 * by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "brilavex.id2piclib")
public class NFCByTimeActivityTest {
    @Rule public final StandInServer server = new StandInServer();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void unlicense() {
        NFCardReaderByRx.licensedForTests(false);
    }

    @Test
    public void boughtPackIsUsedUpOneReadAtATime() throws Exception {
        NFCardReaderByRx.licensedForTests(true);
        AuthService.getCommonAuth();
        server.await(() -> !GlobalInfo.getNFCByTimeKey(ctx).isEmpty());
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(ctx)).setEnabled(true);
        NFCCheckIDActivity check = Robolectric.setupActivity(NFCCheckIDActivity.class);
        check.gotoNfcByTime(check.findViewById(R.id.goto_nfcbytime_button));
        Intent started = shadowOf(check).getNextStartedActivity();
        while (!NFCByTimeActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(check).getNextStartedActivity();
        }

        ActivityController<NFCByTimeActivity> controller = Robolectric.buildActivity(NFCByTimeActivity.class, started).setup();
        NFCByTimeActivity screen = controller.get();
        assertEquals("剩余次数：0", text(screen, R.id.remain_times_tv));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View wx50 = payPopup().findViewById(R.id.wxpay50_layout);
        payPopup().findViewById(R.id.wxpay10_layout).performClick();
        server.await(() -> server.lastWxOrder() != null);
        String firstOrder = server.lastWxOrder();
        assertEquals("1000", server.wxOrders.get(firstOrder).get("total_fee"));
        PayPopup.weChatAnswers(0);
        server.await(() -> text(screen, R.id.remain_times_tv).equals("剩余次数：10"));

        NfcCards.tap(controller, NfcCards.zhangWei());
        server.await(() -> text(screen, R.id.remain_times_tv).equals("剩余次数：9"));
        assertEquals("张伟", text(screen, R.id.info_name_textView));
        NfcCards.tap(controller, NfcCards.liNa());
        server.await(() -> text(screen, R.id.remain_times_tv).equals("剩余次数：8"));
        assertEquals("李娜", text(screen, R.id.info_name_textView));
        assertEquals("读取成功", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) screen.findViewById(R.id.header_imageView)).getDrawable());

        // each read paused and resumed the screen; a pack bought now is counted once
        wx50.performClick();
        server.await(() -> !firstOrder.equals(server.lastWxOrder()));
        PayPopup.weChatAnswers(0);
        server.await(() -> !text(screen, R.id.remain_times_tv).equals("剩余次数：8"));
        assertEquals("剩余次数：58", text(screen, R.id.remain_times_tv));
    }

    /** The pay popup (select_aliwx_nfc_layout) among the windows on screen. */
    private static View payPopup() {
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(R.id.wxpay10_layout) != null) return root;
        }
        throw new AssertionError("pay popup not shown");
    }
}
