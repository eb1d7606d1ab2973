/*
 * Opens the message box, checks both tabs' rows against the message API, opens the first unread
 * message, and checks its content and that the unread count drops by one. Tabs 0 and 1 show
 * message types 1 and 2, and each row must match its title, its unread dot and its alignment. The
 * first unread row in tab order is clicked, and the content screen is started with the intent that
 * click produced. Last, a pull to refresh without network must start its spinner and then stop it.
 */
package com.evbero.zhuanmitu.ui.me;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.ui.avtivity.MessageActivity;
import com.evbero.zhuanmitu.ui.avtivity.MessageContentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads message_total straight from the backend, the count that must drop by one once a
     * message is opened.
     */
    private static int unread(String token) throws Exception {
        return api("/api/user/index?user_token=" + token).getAsJsonObject("data").get("message_total").getAsInt();
    }

    @Test
    public void openingAMessageShowsItAndMarksItRead() throws Exception {
        String token = signIn("13800000001");
        int unread = unread(token);
        MessageActivity box = start(MessageActivity.class);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) box.findViewById(R.id.vp)).getAdapter();
        // Waiting for the second tab's view makes sure both pages exist before their lists are
        // read.
        waitUntil(() -> tabs.getItem(1).getView() != null);
        ListView lv = null;
        JsonObject open = null;
        int at = -1;
        // Tab t lists message type t+1, so tab 0 shows type 1.
        for (int t = 0; t < 2; t++) {
            JsonArray rows = api("/api/user/message?type=" + (t + 1) + "&p=1&user_token=" + token).getAsJsonObject("data").getAsJsonArray("list");
            ListView list = tabs.getItem(t).getView().findViewById(R.id.lv);
            waitUntil(() -> list.getAdapter().getCount() == rows.size());
            // populateItems makes the ListView create its child rows, so getChildAt(i) returns row
            // i.
            shadowOf(list).populateItems();
            for (int i = 0; i < rows.size(); i++) {
                JsonObject r = rows.get(i).getAsJsonObject();
                assertEquals(r.get("pm_title").getAsString(), text(list.getChildAt(i), R.id.message_title));
                boolean isUnread = r.get("is_read").getAsInt() == 0;
                assertEquals(isUnread ? View.VISIBLE : View.GONE, list.getChildAt(i).findViewById(R.id.message_unread).getVisibility());
                assertEquals(laidOut(list.getChildAt(i)).findViewById(R.id.message_time).getLeft(), list.getChildAt(i).findViewById(R.id.message_title).getLeft());
                // Only the first unread row is kept, with its list and position, so the row
                // clicked is unread both in the list and on the server.
                if (isUnread && open == null) {
                    lv = list;
                    open = r;
                    at = i;
                }
            }
        }

        // The click must start MessageContentActivity with pm_id as the id extra, and the row must
        // lose its unread dot at once, before the content screen opens.
        lv.performItemClick(lv.getChildAt(at), at, at);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(open.get("pm_id").getAsInt(), intent.getIntExtra("id", 0));
        shadowOf(lv).populateItems();
        assertEquals(View.GONE, lv.getChildAt(at).findViewById(R.id.message_unread).getVisibility());

        MessageContentActivity content = start(MessageContentActivity.class, intent);
        JsonObject m = open;
        waitUntil(() -> m.get("pm_title").getAsString().equals(text(content.getWindow().getDecorView(), R.id.message_title)));
        View page = content.getWindow().getDecorView();
        // post_date is in seconds, so it is multiplied by 1000 for Date and formatted in the
        // default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.get("post_date").getAsLong() * 1000)), text(page, R.id.message_time));
        // The body is shown without its HTML: the regex drops each <...> tag and the shown text is
        // trimmed.
        assertEquals(m.get("pm_body").getAsString().replaceAll("<[^>]+>", ""), text(page, R.id.message_content).trim());
        // Opening the content screen is what marks the message read on the server.
        assertEquals(unread - 1, unread(token));

        // a refresh without network stops its header
        View refresh = tabs.getItem(0).getView().findViewById(R.id.refresh);
        offline(() -> {
            drag(refresh, 400);
            // The header must be spinning right after the drag, before it is seen to stop.
            assertTrue(spinning(refresh));
            waitUntil(() -> !spinning(refresh));
        });
    }
}
