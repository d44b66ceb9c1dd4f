package com.ixvevik.ai.idcardrecognition.activity;

import static com.ixvevik.ai.idcardrecognition.activity.CardPictures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Bank card, driving licence, vehicle licence and household register: recognise or type in, save, list, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardRecordsTest {
    @Rule public final StandInServer server = new StandInServer();
    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        main = CardPictures.main(server);
    }

    private static void save(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) ((TextView) a.findViewById(ids[i])).setText(values[i]);
        a.findViewById(R.id.save_excel_button).performClick();
        assertTrue(a.isFinishing());
    }

    /** Deletes all records from the list screen (confirming the dialog) and waits for the empty list. */
    private void deleteAll(ListView list) {
        list.getRootView().findViewById(R.id.delete_all_imageView).performClick();
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_foot);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        server.await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void bankCards() throws Exception {
        Activity scan = picture(main, R.id.bankcard_take_picture_button, true, "中国工商银行", "6222 0212 3456 7890 128");
        server.await(() -> !text(scan, R.id.bank_number_EditText).isEmpty());
        assertEquals("中国工商银行", text(scan, R.id.bank_name_EditText));
        assertEquals("6222 0212 3456 7890 128", text(scan, R.id.bank_number_EditText));
        save(scan, new int[]{R.id.user_name_EditText}, "张伟");
        save(press(main, R.id.bankcard_manual_input_button), new int[]{R.id.bank_name_EditText, R.id.bank_number_EditText,
                R.id.user_name_EditText}, "中国银行", "6217 8500 0000 1234 567", "李娜");

        ListView list = rows(server, press(main, R.id.bankcard_record_button), 2);
        Activity first = open(tap(list, 0));
        assertEquals("6222 0212 3456 7890 128", text(first, R.id.bank_number_TextView));
        assertEquals("张伟", text(first, R.id.user_name_TextView));
        assertEquals("中国银行", text(open(tap(list, 1)), R.id.bank_name_TextView));
        deleteAll(list);
    }

    @Test
    public void drivingLicences() throws Exception {
        Activity scan = picture(main, R.id.driving_license_take_picture_button, false, "证号 110101199003077571",
                "姓名 张伟", "性别 男  国籍 中国", "住址 北京市东城区东华门街道1号", "出生日期 1990-03-07",
                "初次领证日期 2012-05-20", "准驾车型 C1", "有效期限 2018-05-20至2028-05-20");
        server.await(() -> !text(scan, R.id.license_number_EditText).isEmpty());
        assertEquals("110101199003077571", text(scan, R.id.license_number_EditText));
        assertEquals("C1", text(scan, R.id.license_can_drive_car_type_EditText));
        assertEquals("2012-05-20", text(scan, R.id.license_first_get_EditText));
        save(scan, new int[0]);
        save(press(main, R.id.driving_license_manual_input_button), new int[]{R.id.license_number_EditText,
                R.id.license_name_EditText}, "440306198511124025", "李娜");

        ListView list = rows(server, press(main, R.id.driving_license_record_button), 2);
        Activity first = open(tap(list, 0));
        assertEquals("张伟", text(first, R.id.license_name_TextView));
        assertEquals("北京市东城区东华门街道1号", text(first, R.id.license_address_TextView));
        assertEquals("440306198511124025", text(open(tap(list, 1)), R.id.license_number_TextView));
        deleteAll(list);
    }

    @Test
    public void vehicleLicences() throws Exception {
        Activity scan = picture(main, R.id.vehicle_license_take_picture_button, true, "号牌号码 京A12345",
                "车辆类型 小型轿车", "所有人 张伟", "住址 北京市东城区东华门街道1号", "使用性质 非营运", "品牌型号 大众牌FV7160",
                "车辆识别代号 LFV2A21K6D4012345", "发动机号码 CSR123456", "注册日期 2015-06-01", "发证日期 2015-06-01");
        server.await(() -> !text(scan, R.id.plate_number_EditText).isEmpty());
        assertEquals("京A12345", text(scan, R.id.plate_number_EditText));
        assertEquals("LFV2A21K6D4012345", text(scan, R.id.vehicle_identification_code_EditText));
        save(scan, new int[0]);
        save(press(main, R.id.vehicle_license_manual_input_button), new int[]{R.id.plate_number_EditText, R.id.belong_EditText},
                "沪B67890", "李娜");

        ListView list = rows(server, press(main, R.id.vehicle_license_record_button), 2);
        Activity first = open(tap(list, 0));
        assertEquals("张伟", text(first, R.id.vehicle_belong_TextView));
        assertEquals("CSR123456", text(first, R.id.vehicle_motor_number_TextView));
        assertEquals("沪B67890", text(open(tap(list, 1)), R.id.vehicle_plate_number_TextView));
        deleteAll(list);
    }

    @Test
    public void householdRegisters() throws Exception {
        Activity scan = picture(main, R.id.household_take_picture_button, false, "户主或与户主关系 户主", "姓名 张伟",
                "性别 男", "出生地 北京市东城区", "民族 汉", "出生日期 1990年3月7日", "公民身份证件编号 110101199003077571");
        server.await(() -> !text(scan, R.id.cardNo_EditText).isEmpty());
        assertEquals("110101199003077571", text(scan, R.id.cardNo_EditText));
        assertEquals("户主", text(scan, R.id.relationship_EditText));
        save(scan, new int[]{R.id.phone_EditText}, "13800138000");
        save(press(main, R.id.household_manual_input_button), new int[]{R.id.name_EditText, R.id.relationship_EditText},
                "李娜", "妻");

        ListView list = rows(server, press(main, R.id.household_record_button), 2);
        Activity first = open(tap(list, 0));
        assertEquals("北京市东城区", text(first, R.id.birthAddress_TextView));
        assertEquals("13800138000", text(first, R.id.phone_TextView));
        assertEquals("妻", text(open(tap(list, 1)), R.id.relationship_TextView));
        deleteAll(list);
    }

    @Test
    public void nothingRecognisedAsksToRetry() throws Exception {
        Activity scan = picture(main, R.id.bankcard_take_picture_button, true);
        server.await(() -> "请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(scan, R.id.bank_number_EditText));
    }
}
