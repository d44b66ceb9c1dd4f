package com.ixvevik.ai.idcardrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.ixvevik.ai.idcardrecognition.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Feedback (SettingAppActivity → SuggestActivity) reaches the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {
    @Rule public final StandInServer server = new StandInServer();

    @Test
    public void feedbackIsStoredOnTheServer() {
        SuggestActivity activity = Robolectric.setupActivity(SuggestActivity.class);
        ((EditText) activity.findViewById(R.id.suggest_EditText)).setText("希望增加护照识别");
        ((EditText) activity.findViewById(R.id.qq_EditText)).setText("12345");
        activity.findViewById(R.id.suggest_Button).performClick();
        server.await(activity::isFinishing);

        assertEquals("希望增加护照识别", server.suggestions.get(0).get("Suggest"));
        assertEquals("12345", server.suggestions.get(0).get("QQ"));
        assertEquals("提交，感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefusedAndNotSent() {
        SuggestActivity activity = Robolectric.setupActivity(SuggestActivity.class);
        activity.findViewById(R.id.suggest_Button).performClick();

        assertEquals("建议内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.hits("/gotoSfzUserSuggest"));
        assertFalse(activity.isFinishing());
    }
}
