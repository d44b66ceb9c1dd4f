package com.ixvevik.ai.idcardrecognition.activity;

import static com.ixvevik.ai.idcardrecognition.activity.NfcCards.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NfcAdapter;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.model.IDCardRecord;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.nfc.NFCardReaderByRx;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** MainActivity's nfc_check_button: NFCCheckIDActivity → (opened) NFCNewActivity, and paying to open NFC. */
@RunWith(RobolectricTestRunner.class)
public class NFCCheckIDActivityTest {
    private static final String ANDROID_ID = "5f2c9a01d7e34b68";
    @Rule public final StandInServer server = new StandInServer();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private NFCCheckIDActivity check;

    @Before
    public void open() {
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        check = Robolectric.buildActivity(NFCCheckIDActivity.class, new Intent(ctx, NFCCheckIDActivity.class)).setup().get();
    }

    @After
    public void unlicense() {
        NFCardReaderByRx.licensedForTests(false);
    }

    @Test
    public void deviceWithoutNfcIsTold() {
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, false);
        check.findViewById(R.id.goto_nfc_button).performClick();
        assertEquals("抱歉，您的设备不支持NFC功能", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.hits("/querySfzNFCUser"));
    }

    @Test
    public void payingToOpenIsRecordedButOpensNothingUntilPaid() {
        check.findViewById(R.id.goto_nfc_button).performClick();
        server.await(() -> message().startsWith("没找到您的NFC开通记录"));

        check.findViewById(R.id.goto_wx_pay_button).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.userphone_editText)).setText("13912345678");
        check.findViewById(R.id.goto_wx_pay_button).performClick();
        server.await(() -> server.nfcOpenings.size() == 1 && server.lastWxOrder() != null);
        Map<String, String> opening = server.nfcOpenings.get(0);
        assertEquals("13912345678", opening.get("user_phone_number"));
        assertEquals(ANDROID_ID, opening.get("android_id"));
        assertEquals("WXPAY", opening.get("user_buy_channel"));
        assertEquals("15000", server.wxOrders.get(server.lastWxOrder()).get("total_fee"));

        check.findViewById(R.id.goto_nfc_button).performClick();
        server.await(() -> message().startsWith("您尚未开通NFC"));
        assertEquals("", GlobalInfo.getNFCAppKey(ctx));
    }

    private String message() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || dialog.findViewById(R.id.message) == null ? "" : text(dialog, R.id.message);
    }

    @Test
    public void openedDeviceReadsCardsAndSavesTheRecord() throws Exception {
        server.markNfcPaid(ANDROID_ID);
        NFCardReaderByRx.licensedForTests(true);
        check.findViewById(R.id.goto_nfc_button).performClick();
        server.await(check::isFinishing);
        Intent started;
        do {
            started = shadowOf(check).getNextStartedActivity();
        } while (!NFCNewActivity.class.getName().equals(started.getComponent().getClassName()));

        shadowOf(NfcAdapter.getDefaultAdapter(ctx)).setEnabled(true);
        ActivityController<NFCNewActivity> controller = Robolectric.buildActivity(NFCNewActivity.class, started).setup();
        NFCNewActivity nfc = controller.get();
        ImageView photo = nfc.findViewById(R.id.header_imageView);

        NfcCards.tap(controller, NfcCards.zhangWei());
        server.await(() -> photo.getDrawable() != null);
        assertEquals("张伟", text(nfc, R.id.info_name_textView));
        assertEquals("读取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(102, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        NfcCards.tap(controller, NfcCards.liNa());
        server.await(() -> text(nfc, R.id.info_name_textView).equals("李娜"));
        assertEquals("女", text(nfc, R.id.info_sex_textView));
        assertEquals("19851112", text(nfc, R.id.info_birthday_textView));
        assertEquals(NfcCards.LI_NA, text(nfc, R.id.info_number_textView));
        assertEquals("20160301-20360301", text(nfc, R.id.info_limit_time_textView));

        ((EditText) nfc.findViewById(R.id.phone_number_EditText)).setText("13700001111");
        ((EditText) nfc.findViewById(R.id.education_EditText)).setText("本科");
        ((EditText) nfc.findViewById(R.id.bank_number_EditText)).setText("6222020200112233445");
        nfc.findViewById(R.id.save_button).performClick();
        assertEquals("数据保存成功！", ShadowToast.getTextOfLatestToast());

        File dir = new File(ctx.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "IDCardResultN");
        List<IDCardRecord> saved = Tools.getIDCardInfomationRecords(ctx, Tools.GetFileName(dir.getPath()).get(0));
        assertEquals("李娜", saved.get(0).getIdName());
        assertEquals(NfcCards.LI_NA, saved.get(0).getIdNumber());
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(new File(dir, Tools.GetFileName(dir.getPath()).get(0))))) {
            Row row = book.getSheetAt(0).getRow(1);
            assertEquals("13700001111|本科|6222020200112233445", row.getCell(10).getStringCellValue() + "|"
                    + row.getCell(11).getStringCellValue() + "|" + row.getCell(12).getStringCellValue());
        }
        ContentValues head = shadowOf(ctx.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("李娜_" + NfcCards.LI_NA + ".jpeg", head.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }
}
