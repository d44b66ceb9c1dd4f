package com.ixvevik.ai.idcardrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixvevik.ai.idcardrecognition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The credit-report page IDCheckActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class HtmlCreditReportActivityTest {
    @Test
    public void opensTheGivenPage() {
        String url = "https://jingyan.baidu.com/article/95c9d20d591a35ec4e7561f4.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlCreditReportActivity.class);
        intent.putExtra("PREFERENCES_GLOBAL_HTML_CREDIT_REPORT_RUL", url);
        HtmlCreditReportActivity activity = Robolectric.buildActivity(HtmlCreditReportActivity.class, intent).setup().get();

        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
