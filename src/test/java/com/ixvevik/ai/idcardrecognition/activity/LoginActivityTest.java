package com.ixvevik.ai.idcardrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Logging in: the phone and password are kept once the fields and the agreement box pass, and, for a phone the backend
 * knows, the password is that account's.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule public final StandInServer server = new StandInServer();

    private static void login(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.phone_number_editText)).setText(phone);
        ((EditText) activity.findViewById(R.id.password_editText)).setText(password);
        ((CheckBox) activity.findViewById(R.id.agree_cb)).setChecked(true);
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void loginStoresPhoneAndPassword() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.privacy_policy_button).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.user_agreement_button).performClick();
        assertEquals(UserConcealActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login(activity, "13800138000", "123456");   // a phone the backend doesn't know
        server.await(activity::isFinishing);
        assertEquals("13800138000", GlobalInfo.getUserPhone(activity));
        assertEquals("123456", GlobalInfo.getUserPsw(activity));
    }

    @Test
    public void knownPhoneLogsInOnlyWithItsPassword() {
        server.addUser("13900001111", "member-pw", 1, 0, "");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        login(activity, "13900001111", "guessed");
        server.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("guessed", server.lastCall("/querySfzNewUser").p("password"));   // the backend checks it
        assertEquals("", GlobalInfo.getUserPhone(activity));
        assertFalse(activity.isFinishing());

        login(activity, "13900001111", "member-pw");
        server.await(activity::isFinishing);
        assertEquals("13900001111", GlobalInfo.getUserPhone(activity));
    }

    @Test
    public void refusedLoginSaysWhyAndStoresNothing() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.password_editText)).setText("123456");
        activity.findViewById(R.id.login_button).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.phone_number_editText)).setText("13800138000");
        activity.findViewById(R.id.login_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("同意"));
        assertEquals("", GlobalInfo.getUserPhone(activity));
        assertEquals("", GlobalInfo.getUserPsw(activity));
        assertFalse(activity.isFinishing());
    }
}
