package com.ixvevik.ai.idcardrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.comm.managers.setting.GlobalSetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.StandInServer;

/** The "mine" tab (PersonalCenterActivity), the settings it leads to, and the checks tab's entries. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    @Rule public final StandInServer server = new StandInServer();
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static String opened(Activity from, int id) {
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void memberStateIsRefreshedFromTheServerThenLogoutAndWriteOffClearIt() {
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        server.addUser("13800138000", "123456", 1, 1, "9774d56d682e549c");
        PersonalCenterActivity activity = Robolectric.setupActivity(PersonalCenterActivity.class);
        assertEquals("单击登录", text(activity, R.id.phone_textView));
        assertEquals(LoginActivity.class.getName(), opened(activity, R.id.phone_textView));

        GlobalInfo.setUserPhone(ctx, "13800138000");
        activity.gotoUpdate(null);
        server.await(() -> text(activity, R.id.is_member_textView).equals("超级VIP会员"));
        assertEquals(1, GlobalInfo.getMemberStatus(ctx));

        activity.findViewById(R.id.logout_layout).performClick();
        assertEquals("单击登录", text(activity, R.id.phone_textView));
        assertEquals("非会员", text(activity, R.id.is_member_textView));
        assertEquals("", GlobalInfo.getUserPhone(ctx));

        GlobalInfo.setUserPhone(ctx, "13800138000");
        GlobalInfo.setMemberStatus(ctx, 1);
        activity.findViewById(R.id.written_off_layout).performClick();
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_foot);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, GlobalInfo.getMemberStatus(ctx));
        assertEquals("", GlobalInfo.getUserPhone(ctx));
    }

    @Test
    public void personalCenterEntriesOpenTheirScreens() throws Exception {
        PersonalCenterActivity activity = Robolectric.setupActivity(PersonalCenterActivity.class);
        assertEquals(SettingAppActivity.class.getName(), opened(activity, R.id.setting_app_iv));
        assertEquals(UserConcealActivity.class.getName(), opened(activity, R.id.user_agreement_layout));
        assertEquals(PrivacyPolicyActivity.class.getName(), opened(activity, R.id.privacy_policy_layout));
        assertEquals(LoginActivity.class.getName(), opened(activity, R.id.member_layout));
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
        GlobalInfo.setUserPhone(ctx, "13800138000");
        assertEquals(ToBeMemberActivity.class.getName(), opened(activity, R.id.member_layout));

        activity.findViewById(R.id.send_file_to_wx_layout).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("ID_CARD_FILE_TYPE", -1));
        activity.onAdSetting(null);
        assertEquals(AdSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        CardPictures.freshFileProvider();
        Tools.saveBankCardInfomation(ctx, "招商银行", "6225880212345678", "张伟");
        activity.findViewById(R.id.send_file_to_friends_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bank_card_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("银行卡信息EXCEL表格", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsOpenAboutSuggestAndQuestionsAndTheAdSettingToggles() throws Exception {
        SettingAppActivity settings = Robolectric.setupActivity(SettingAppActivity.class);
        assertEquals(AboutAppActivity.class.getName(), opened(settings, R.id.about_app_layout));
        assertEquals(SuggestActivity.class.getName(), opened(settings, R.id.suggest_layout));
        assertEquals(CommonQuestionActivity.class.getName(), opened(settings, R.id.question_layout));
        ViewGroup faq = (ViewGroup) Robolectric.setupActivity(CommonQuestionActivity.class).findViewById(R.id.go_back_imageView).getParent().getParent();
        assertEquals(ctx.getString(R.string.common_question), ((TextView) faq.getChildAt(1)).getText().toString());
        assertEquals("V1.0", text(Robolectric.setupActivity(AboutAppActivity.class), R.id.current_version_textView));

        AdSettingActivity adSetting = Robolectric.setupActivity(AdSettingActivity.class);
        assertEquals("已关闭个性化广告推荐", text(adSetting, R.id.tv_personalize_prompt));
        adSetting.findViewById(R.id.switch_ib).performClick();
        assertTrue(GlobalInfo.getAdSetting(ctx));
        assertEquals("已开启个性化广告推荐", text(adSetting, R.id.tv_personalize_prompt));
        adSetting.findViewById(R.id.switch_ib).performClick();   // off again: GDT is told (1: no personalised ads)
        Field gdtState = GlobalSetting.class.getDeclaredField("sPersonalizedState");
        gdtState.setAccessible(true);
        assertEquals(1, gdtState.getInt(null));
    }

    @Test
    public void checksTabEntriesOpenTheirChecks() {
        IDCheckActivity checks = Robolectric.setupActivity(IDCheckActivity.class);
        int[] ids = {R.id.idcard_name_check_iv, R.id.police_check_iv, R.id.phone_two_elements_check_iv,
                R.id.three_elements_check_iv, R.id.phone_status_check_iv, R.id.phone_online_check_iv,
                R.id.credible_personnel_iv, R.id.credit_reporting_iv};
        Class<?>[] screens = {IdCardNameCheckActivity.class, IdPoliceCheckActivity.class, PhoneTwoElementsActivity.class,
                PhoneThreeElementsActivity.class, PhoneStatusCheckActivity.class, PhoneOnlineCheckActivity.class,
                CrediblePersonCheckActivity.class, HtmlCreditReportActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), opened(checks, ids[i]));
        }
    }
}
