package com.ixvevik.ai.idcardrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.activity.PrivacyPolicyActivity;
import com.ixvevik.ai.idcardrecognition.activity.UserConcealActivity;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first-run consent screens. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void agreeStoresConsentAndFinishes() {
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        activity.findViewById(R.id.user_agreement_tv).performClick();
        assertEquals(UserConcealActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.agree_btn).performClick();
        assertTrue(GlobalInfo.getAgreePrivacyPolicy(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeAsksThenEndsTheApp() {
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        activity.findViewById(R.id.no_agree_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("不同意隐私政策"));
        assertFalse(activity.isFinishing());

        ViewGroup buttons = dialog.findViewById(R.id.ll_dialog_foot);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        assertFalse(GlobalInfo.getAgreePrivacyPolicy(activity));
        assertTrue(activity.isFinishing());
    }
}
