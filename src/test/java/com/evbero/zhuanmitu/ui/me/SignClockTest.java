/*
 * Checks the daily sign-in screen against the sign-clock API: one sign adds one row for today, a
 * second sign on the same day adds none, and pulling up loads the next page once and then stops at
 * the last. The second test signs in as another account, whose record the server holds on two
 * pages.
 */
package com.evbero.zhuanmitu.ui.me;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.ui.avtivity.SignClockActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignClockTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signingInAddsTodayOnceAndASecondTimeAddsNothing() throws Exception {
        String token = signIn("13800000001");
        // before is the number of sign rows ahead of this test's sign, and the screen's list must
        // start with the same count.
        int before = api("/api/user/getSignClock?user_token=" + token).getAsJsonObject("data").getAsJsonArray("list").size();
        SignClockActivity screen = start(SignClockActivity.class);
        ListView lv = screen.findViewById(R.id.wallet_lv);
        ImageView sign = screen.findViewById(R.id.sign);
        waitUntil(() -> lv.getAdapter().getCount() == before);
        sign.performClick();
        waitUntil(() -> lv.getAdapter().getCount() == before + 1);
        JsonObject data = api("/api/user/getSignClock?user_token=" + token).getAsJsonObject("data");
        // After signing, the days text is sign_continue_days followed by 天, and the button image
        // turns to anniun2.
        assertEquals(data.get("sign_continue_days").getAsInt() + "天", text(screen.getWindow().getDecorView(), R.id.days));
        assertEquals(R.mipmap.anniun2, shadowOf(sign.getDrawable()).getCreatedFromResId());
        // Row 0 is the newest: its time starts with today's date and its money is "+money元" from
        // the first list entry.
        View today = lv.getAdapter().getView(0, null, lv);
        assertTrue(text(today, R.id.sign_time).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals("+" + data.getAsJsonArray("list").get(0).getAsJsonObject().get("money").getAsString() + "元", text(today, R.id.sign_money));

        // the same day again: the backend refuses and the list keeps its rows
        sign.setImageDrawable(null);
        // The image was cleared, so its return shows the second answer was handled; the count must
        // still be before+1, both in the list and on the server.
        sign.performClick();
        waitUntil(() -> sign.getDrawable() != null && lv.getAdapter().getCount() > 0);
        assertEquals(before + 1, lv.getAdapter().getCount());
        assertEquals(before + 1, api("/api/user/getSignClock?user_token=" + token).getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void pullingUpLoadsTheNextPageOnceAndStopsAtTheLast() throws Exception {
        String token = signIn("13800000002");
        JsonObject first = api("/api/user/getSignClock?p=1&user_token=" + token).getAsJsonObject("data");
        // rows is the total of both pages; totalpage must be 2 for the pulls to reach the last
        // page.
        int rows = first.getAsJsonArray("list").size() + api("/api/user/getSignClock?p=2&user_token=" + token).getAsJsonObject("data").getAsJsonArray("list").size();
        assertEquals(2, first.get("totalpage").getAsInt());
        SignClockActivity screen = start(SignClockActivity.class);
        ListView lv = screen.findViewById(R.id.wallet_lv);
        View refresh = screen.findViewById(R.id.refresh);
        waitUntil(() -> lv.getAdapter().getCount() == first.getAsJsonArray("list").size());
        for (int pull = 0; pull < 2; pull++) {
            // scrolled to the end, where pulling up loads more
            lv.setSelection(lv.getAdapter().getCount() - 1);
            // Idling lets the list apply the selection before the drag.
            shadowOf(Looper.getMainLooper()).idle();
            // A negative drag pulls up: the first pull loads page 2, and the second, with no page
            // left, must leave the count at rows.
            drag(refresh, -400);
            waitUntil(() -> !spinning(refresh));
            assertEquals(rows, lv.getAdapter().getCount());
        }
    }
}
