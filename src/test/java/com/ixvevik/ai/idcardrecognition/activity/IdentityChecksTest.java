package com.ixvevik.ai.idcardrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.service.AuthService;
import com.ixvevik.ai.idcardrecognition.tools.Tools;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.StandInServer;

/** The identity checks of the checks tab: each asks its server only after a payment went through. */
@RunWith(RobolectricTestRunner.class)
public class IdentityChecksTest {
    @Rule public final StandInServer server = new StandInServer();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void alipayIsItsOwnAgain() {
        AlipayAnswers.reset();
    }

    /** The Baidu token the app fetches on start (MainActivity runs AuthService.getCommonAuth). */
    private void appStarted() {
        AuthService.getCommonAuth();
        server.await(() -> !GlobalInfo.getCommonToken(ctx).isEmpty());
    }

    /** Opened with name and number filled, as IDCardResultActivity opens these screens. */
    private ActivityController<? extends Activity> open(Class<? extends Activity> screen, String name, String number) {
        Intent intent = new Intent(ctx, screen).putExtra("PREFERENCES_GLOBAL_IDCARD_NAME", name)
                .putExtra("PREFERENCES_GLOBAL_IDCARD_NUMBER", number);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void idNumberAndNameMatchOrNot() {
        appStarted();
        assertEquals("110101199003077571与张伟匹配成功！", PayPopup.paidResult(server, open(IdCardNameCheckActivity.class, "张伟", "110101199003077571")));
        assertEquals("440306198511124025 与 张伟 不匹配！", PayPopup.paidResult(server, open(IdCardNameCheckActivity.class, "张伟", "440306198511124025")));
        assertEquals(1, GlobalInfo.getMemberStatus(ctx));
    }

    /** The album answers the pick with this picture; then the check is paid. */
    private String faceCheck(String picture) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<? extends Activity> c = open(IdPoliceCheckActivity.class, "李娜", "440306198511124025");
        Activity a = c.get();
        a.findViewById(R.id.user_iv).performClick();
        PayPopup.shown().getContentView().findViewById(R.id.select_from_album_layout).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        CardPictures.freshFileProvider();
        Uri uri = Tools.createImageUri(ctx);
        try (OutputStream out = ctx.getContentResolver().openOutputStream(uri)) {
            out.write(Files.readAllBytes(Paths.get("stubs/server/data/photos", picture)));
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return PayPopup.paidResult(server, c);
    }

    @Test
    public void facePhotoVerifiedAgainstTheRegisteredOne() throws Exception {
        appStarted();
        assertTrue(faceCheck("lina.png").matches("匹配度：9\\d%，是本人！"));
        assertTrue(faceCheck("zhangwei.png").startsWith("匹配度仅为："));
    }

    /** The result line in the list's header view. */
    private static String header(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.check_result_tv)).getText().toString();
    }

    @Test
    public void defaulterRecordsOrNone() {
        Activity a = Robolectric.buildActivity(CrediblePersonCheckActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.name_EditText)).setText("陈建国");
        AlipayAnswers.paid("2024052122001400001");
        server.markTradePaid("2024052122001400001");
        a.findViewById(R.id.check_button).performClick();
        ListView list = a.findViewById(R.id.listView);
        server.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("查找到 2 条姓名是 陈建国 的失信记录！", header(list));
        TextView court = list.getAdapter().getView(2, null, list).findViewById(R.id.court_tv);
        assertEquals("福州市鼓楼区人民法院", court.getText().toString());

        ((EditText) a.findViewById(R.id.name_EditText)).setText("孙丽");
        ((EditText) a.findViewById(R.id.id_card_number_EditText)).setText("370102198804122731");
        AlipayAnswers.paid("2024052122001400002");
        server.markTradePaid("2024052122001400002");
        a.findViewById(R.id.check_button).performClick();
        server.await(() -> server.hits("/creditblacklist/query") == 2 && list.getAdapter().getCount() == 1);
        assertEquals("没有信息", header(list));
        assertFalse("the Baidu token goes to Baidu only", server.lastCall("/creditblacklist/query").p.containsKey("access_token"));
    }

    @Test
    public void unpaidCheckNeverReachesItsServer() {
        appStarted();
        Activity a = open(IdCardNameCheckActivity.class, "张伟", "110101199003077571").get();
        PayPopup.payByWeChat(server, a, -2);
        server.await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        PayPopup.checkAndPay(a, R.id.alipay_layout);
        server.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.hits("/rest/2.0/face/v3/person/idmatch"));
        assertEquals(0, GlobalInfo.getMemberStatus(ctx));
    }

    @Test
    public void emptyIdNumberStartsNoPayment() {
        Activity a = open(IdCardNameCheckActivity.class, "张伟", "").get();
        a.findViewById(R.id.check_button).performClick();
        assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(PayPopup.shown() != null && PayPopup.shown().isShowing());
    }
}
