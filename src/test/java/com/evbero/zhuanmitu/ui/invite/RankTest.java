/*
 * Checks both tabs of the ranking screen, income and apprentices, against the backend ranking
 * endpoints with type 1. It then applies the type 2 filter from the popup and drags refresh inside
 * an offline block. Another user is signed in first to share an article, so the income list
 * reaches four rows and assertRows can check a row below the three medals. assertRows walks every
 * row, checking the name, values that never rise, and either a medal icon or the rank number.
 */
package com.evbero.zhuanmitu.ui.invite;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.ui.avtivity.RankActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RankTest extends AppTestBase {

    @Test
    public void bothRankingsListDescendingWithMedalsAndAFilterReloads() throws Exception {
        // a fourth earner, so the income list has a row past the medals
        api("/api/article/shareArticle?aid=1&user_token=" + signIn("13800000009"));
        String token = signIn("13800000001");
        JsonObject me = api("/api/user/index?user_token=" + token).getAsJsonObject("data");
        // The screen is opened with the signed-in user's tou_img value as the img extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class).putExtra("img", me.get("tou_img").getAsString());
        ViewPager vp = start(RankActivity.class, intent).findViewById(R.id.vp);
        View[] pages = new View[2];
        for (int tab = 0; tab < 2; tab++) {
            pages[tab] = ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView();
            // Tab 0 is compared with the income ranking and tab 1 with the apprentice ranking,
            // both for type 1.
            JsonObject rank = api((tab == 0 ? "/api/user/getIncomeRank" : "/api/user/getStudentRanking") + "?type=1&user_token=" + token)
                    .getAsJsonObject("data");
            ListView lv = pages[tab].findViewById(R.id.lv);
            waitUntil(() -> lv.getAdapter().getCount() == rank.getAsJsonArray("list").size());
            assertRows(lv, rank.getAsJsonArray("list"));
            // Each tab also shows the user's own my_ranking value.
            assertEquals(rank.get("my_ranking").getAsString(), ((TextView) pages[tab].findViewById(R.id.tv_me_rank)).getText().toString());
        }
        // Four rows in the income list: three medal rows and one numbered row.
        assertEquals(4, ((ListView) pages[0].findViewById(R.id.lv)).getAdapter().getCount());

        pages[0].findViewById(R.id.tv_rank).performClick();
        TextView today = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_rank2);
        today.performClick();
        JsonArray filtered = api("/api/user/getIncomeRank?type=2&user_token=" + token).getAsJsonObject("data").getAsJsonArray("list");
        ListView lv = pages[0].findViewById(R.id.lv);
        // The filtered income list must reach the type 2 answer's size before its rows are
        // checked.
        waitUntil(() -> lv.getAdapter().getCount() == filtered.size());
        assertRows(lv, filtered);
        assertEquals(today.getText(), ((TextView) pages[0].findViewById(R.id.tv_rank)).getText());

        // a refresh without network: the list is told at once that its rows are gone, and the header stops
        View refresh = pages[0].findViewById(R.id.refresh);
        offline(() -> {
            drag(refresh, 400);
            // The row count is read right after the drag, so the list must drop its rows before
            // any answer.
            assertEquals(0, lv.getCount());
            waitUntil(() -> !spinning(refresh));
        });
    }

    /**
     * Checks every row against list: same nickname, values that never rise, and medals on the
     * first three.
     */
    private static void assertRows(ListView lv, JsonArray list) {
        int[] medals = {R.mipmap.icon_rank_1, R.mipmap.icon_rank_2, R.mipmap.icon_rank_3};
        shadowOf(lv).populateItems();
        // Starting from the largest double means the first row always passes the ordering check.
        double last = Double.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            View row = lv.getChildAt(i);
            assertEquals(list.get(i).getAsJsonObject().get("nickname").getAsString(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            // Apprentice counts end in 人, so that is stripped before parsing. Equal neighbours are
            // allowed.
            double value = Double.parseDouble(((TextView) row.findViewById(R.id.tv_money)).getText().toString().replace("人", ""));
            assertTrue(value <= last);
            last = value;
            TextView rank = row.findViewById(R.id.tv_rank);
            ImageView medal = row.findViewById(R.id.img_rank);
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, rank.getVisibility());
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, medal.getVisibility());
            // The medal must be created from icon_rank_1, 2 or 3 by position. Later rows show
            // their position plus one; for example, index 3 shows "4".
            if (i < 3) assertEquals(medals[i], shadowOf(medal.getDrawable()).getCreatedFromResId());
            else assertEquals(String.valueOf(i + 1), rank.getText().toString());
        }
    }
}
