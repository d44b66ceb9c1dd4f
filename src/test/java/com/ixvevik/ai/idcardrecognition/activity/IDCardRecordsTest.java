package com.ixvevik.ai.idcardrecognition.activity;

import static com.ixvevik.ai.idcardrecognition.activity.CardPictures.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import standin.StandInServer;

/** ID cards: recognise one or a batch, type one in, save, browse the files and records, delete, export. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IDCardRecordsTest {
    @Rule public final StandInServer server = new StandInServer();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private MainActivity main;
    static final String[] ZHANG_WEI = {"姓名 张伟", "性别 男", "民族 汉", "出生 1990年3月7日",
            "住址 北京市东城区东华门街道1号", "公民身份号码 110101199003077571"};

    @Before
    public void openMain() throws Exception {
        main = CardPictures.main(server);
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private void saveAndWait(Activity a) {
        a.findViewById(R.id.save_excel_button).performClick();
        server.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** MainActivity's idcard_manual_input_button: the form with no picture. */
    private Activity typeIn(String name, String number) throws Exception {
        Activity typed = press(main, R.id.idcard_manual_input_button);
        type(typed, R.id.info_name_EditText, name);
        type(typed, R.id.info_number_EditText, number);
        return typed;
    }

    @Test
    public void recogniseSaveBrowseAndDelete() throws Exception {
        Activity scan = picture(main, R.id.idcard_take_picture_button, true, ZHANG_WEI);
        server.await(() -> !text(scan, R.id.info_number_EditText).isEmpty());
        assertEquals("张伟", text(scan, R.id.info_name_EditText));
        assertEquals("汉", text(scan, R.id.info_nationality_EditText));
        assertEquals("19900307", text(scan, R.id.info_birthday_EditText));
        assertEquals("北京市东城区东华门街道1号", text(scan, R.id.info_address_EditText));
        assertEquals("110101199003077571", text(scan, R.id.info_number_EditText));
        assertTrue(((ImageView) scan.findViewById(R.id.sfz_head_iv)).getDrawable() instanceof BitmapDrawable);
        assertEquals(19, GlobalInfo.getIDOCRCount(ctx));   // one of the 20 free recognitions used
        scan.findViewById(R.id.idcard_name_check_button).performClick();   // the check gets name and number
        Intent check = shadowOf(scan).getNextStartedActivity();
        assertEquals(IdCardNameCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("张伟", check.getStringExtra("PREFERENCES_GLOBAL_IDCARD_NAME"));
        assertEquals("110101199003077571", check.getStringExtra("PREFERENCES_GLOBAL_IDCARD_NUMBER"));
        type(scan, R.id.phone_number_EditText, "13800138000");
        saveAndWait(scan);
        saveAndWait(typeIn("李娜", "440306198511124025"));
        assertEquals(19, GlobalInfo.getIDOCRCount(ctx));

        main.findViewById(R.id.idcard_record_button).performClick();
        ActivityController<IDFileListsActivity> fileList =
                Robolectric.buildActivity(IDFileListsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ListView files = rows(server, fileList.get(), 1);
        ListView records = rows(server, open(tap(files, 0)), 2);
        Activity item = open(tap(records, 1));
        assertEquals("李娜", text(item, R.id.info_name_textView));
        assertEquals("440306198511124025", text(item, R.id.info_number_textView));

        Activity list = (Activity) records.getContext();
        list.findViewById(R.id.delete_textView).performClick();
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_foot);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(0, new File(ctx.getExternalFilesDir("Documents"), "IDCardResultN").list().length);
        fileList.pause().resume();   // back on the file list: the deleted file is gone
        rows(server, fileList.get(), 0);
    }

    @Test
    public void nameIsRequired() throws Exception {
        Activity typed = typeIn("", "440306198511124025");
        typed.findViewById(R.id.save_excel_button).performClick();
        assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
    }

    /** batch_vip9_button asks the gallery for several pictures: two are picked, by their content Uris. */
    private Activity batchOfTwo() throws Exception {
        main.findViewById(R.id.batch_vip9_button).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        ClipData clip = ClipData.newRawUri("", inGallery(1, ZHANG_WEI));
        clip.addItem(new ClipData.Item(inGallery(2, "姓名 李娜", "性别 女", "民族 汉", "出生 1985年11月12日", "住址 广东省深圳市福田区",
                "公民身份号码 440306198511124025")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
        return next(main);
    }

    @Test
    public void batchOfTwoFromTheGallery() throws Exception {
        Activity batch = batchOfTwo();
        server.await(() -> !text(batch, R.id.info_number2_EditText).isEmpty());
        assertEquals("110101199003077571", text(batch, R.id.info_number1_EditText));
        assertEquals("李娜", text(batch, R.id.info_name2_EditText));
        assertEquals(View.VISIBLE, batch.findViewById(R.id.id_layout2).getVisibility());
        assertEquals(View.GONE, batch.findViewById(R.id.id_layout3).getVisibility());   // two pictures, two forms
        assertEquals(18, GlobalInfo.getIDOCRCount(ctx));

        batch.findViewById(R.id.save_excel_tv).performClick();
        assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());   // Robolectric's storage starts unmounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        batch.findViewById(R.id.save_excel_tv).performClick();
        server.await(batch::isFinishing);
        ListView files = rows(server, press(main, R.id.idcard_record_button), 1);
        assertEquals(2, rows(server, open(tap(files, 0)), 2).getAdapter().getCount());
    }

    @Test
    public void leavingTheBatchStopsItsRecognition() throws Exception {
        Activity batch = batchOfTwo();
        batch.findViewById(R.id.go_back_imageView).performClick();
        server.await(() -> GlobalInfo.getIDOCRCount(ctx) == 19);   // the card being read when the user left is counted
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // and the second is not read
    }

    @Test
    public void exportByEmailAndToWeChat() throws Exception {
        saveAndWait(typeIn("王磊", "310115199205213813"));

        // PersonalCenterActivity's idcard_layout: type 0 emails the file.
        ListView files = rows(server, open(new Intent(ctx, IDFileListsActivity.class).putExtra("ID_CARD_FILE_TYPE", 0)), 1);
        Intent chooser = tap(files, 0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ctx.getPackageName() + ".fileprovider", stream.getAuthority());
        File file = new File(ctx.getExternalFilesDir("Documents"), "IDCardResultN/" + ((TextView) files.getAdapter()
                .getView(0, null, files).findViewById(R.id.file_name_textView)).getText());
        try (InputStream in = ctx.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }

        // send_file_to_wx_layout: type 1 shares to WeChat, which isn't installed, so the file opens in another app.
        ListView wx = rows(server, open(new Intent(ctx, IDFileListsActivity.class).putExtra("ID_CARD_FILE_TYPE", 1)), 1);
        Intent view = tap(wx, 0);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ctx.getPackageName() + ".uikit.fileprovider", view.getData().getAuthority());
        assertNotNull(ctx.getContentResolver().openInputStream(view.getData()));
        assertFalse(file.length() == 0);
    }
}
