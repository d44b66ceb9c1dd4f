package com.ixvevik.ai.idcardrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** MainActivity's look-ups: ID number, phone number, name suggestion, each from its input screen. */
@RunWith(RobolectricTestRunner.class)
public class LookupsTest {
    @Rule public final StandInServer server = new StandInServer();

    /** Types the input, presses check_button and opens the screen the input screen started, with its intent. */
    private Activity check(Class<? extends Activity> screen, int input, String value, Class<? extends Activity> result) {
        Activity a = Robolectric.buildActivity(screen, new Intent()).setup().get();
        ((EditText) a.findViewById(input)).setText(value);
        a.findViewById(R.id.check_button).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        if (result == null) {
            assertNull(next);
            return null;
        }
        assertEquals(result.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(result, next).setup().get();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void idNumberDecodedAndInvalidOneRefused() {
        Activity r = check(BelongIdCardCheckActivity.class, R.id.id_card_number_EditText, "440306198511124025", BelongIdCardResultActivity.class);
        server.await(() -> text(r, R.id.xingzuo_Tv).length() > 3);
        assertEquals("地址：广东省", text(r, R.id.address_Tv));
        assertEquals("性别：女", text(r, R.id.sex_Tv));
        assertEquals("生日：1985-11-12", text(r, R.id.birthday_Tv));
        assertEquals("属相：牛", text(r, R.id.zodiac_Tv));
        assertEquals("星座：天蝎座", text(r, R.id.xingzuo_Tv));

        check(BelongIdCardCheckActivity.class, R.id.id_card_number_EditText, "440306198511124026", BelongIdCardResultActivity.class);
        server.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("无查询记录，请检查身份证号码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lookupWithoutNetworkClosesItsProgress() {
        server.stop();
        check(BelongIdCardCheckActivity.class, R.id.id_card_number_EditText, "440306198511124025", BelongIdCardResultActivity.class);
        server.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void phoneNumberRegionAndCarrier() {
        Activity r = check(BelongPhoneCheckActivity.class, R.id.phone_number_EditText, "13912345678", BelongPhoneResultActivity.class);
        server.await(() -> text(r, R.id.postcode_Tv).length() > 5);
        assertEquals("归属地省份：广东", text(r, R.id.mobileprovice_Tv));
        assertEquals("归属地地区：深圳", text(r, R.id.mobilearea_Tv));
        assertEquals("运营商类别：中国移动", text(r, R.id.mobiletype_Tv));
    }

    @Test
    public void emptyPhoneNumberIsRefused() {
        check(BelongPhoneCheckActivity.class, R.id.phone_number_EditText, "", null);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.hits("/txapi/mobilelocal/index"));
    }

    @Test
    public void nameSuggestionContainsTheGivenCharacter() {
        Activity a = Robolectric.buildActivity(NetNameCheckActivity.class, new Intent()).setup().get();
        ((Spinner) a.findViewById(R.id.sex_spinner)).setSelection(2, false); // 女性名字
        shadowOf(a.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.contain_name_et)).setText("雪");
        a.findViewById(R.id.check_button).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("PREFERENCES_GLOBAL_NET_SEX", 0));
        Activity r = Robolectric.buildActivity(NetNameCheckResultActivity.class, next).setup().get();
        server.await(() -> text(r, R.id.name_tv).contains("雪"));
    }
}
