package com.ixvevik.ai.idcardrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The Q&A tab: the list comes from the stand-in backend, and an item opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class HandleListsActivityTest {
    @Rule public final StandInServer server = new StandInServer();

    @Test
    public void listShowsServerItemsAndItemOpensDetail() {
        HandleListsActivity activity = Robolectric.setupActivity(HandleListsActivity.class);
        ListView list = activity.findViewById(R.id.listView);
        server.await(() -> list.getAdapter().getCount() == 5);

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("身份证丢了怎么补办？", ((TextView) row.findViewById(R.id.title_textView)).getText().toString());
        assertEquals("139****5678", ((TextView) row.findViewById(R.id.user_textView)).getText().toString());

        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        HandleDetailActivity detailActivity = Robolectric.buildActivity(HandleDetailActivity.class, detail).setup().get();
        assertEquals("身份证丢了怎么补办？", text(detailActivity, R.id.title_tv));
        assertEquals("13912345678", text(detailActivity, R.id.user_phone_tv));
        assertTrue(text(detailActivity, R.id.content_tv).startsWith("先到派出所或通过公安部门的线上平台挂失"));
    }

    private static String text(HandleDetailActivity activity, int id) {
        ListView replies = activity.findViewById(R.id.reply_listView);
        return ((TextView) replies.findViewById(id)).getText().toString();
    }
}
