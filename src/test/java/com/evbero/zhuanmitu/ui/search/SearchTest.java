/*
 * Checks keyword search end to end: each keyword is typed into SearchActivity, and the titles its
 * list shows are compared with the page-1 titles that matches fetches straight from the search
 * API. The same test then opens a new SearchActivity to check that the keywords come back as
 * history, that a history entry reruns its search, and that the long-press popup and the clear
 * button remove entries. It ends by checking loading more while offline and a keyword with no
 * match. The second test checks SqlUtils ordering and deletion on their own. rows and items read
 * the shown texts after forcing the views to create their child rows.
 */
package com.evbero.zhuanmitu.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.ui.avtivity.SearchActivity;
import com.evbero.zhuanmitu.ui.sqlite.SqlUtils;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    @Test
    public void searchListsMatchesAndKeepsTheHistory() throws Exception {
        String token = signIn("13800000001");
        SearchActivity search = start(SearchActivity.class);
        EditText et = search.findViewById(R.id.et_content);
        // With the field still empty, the search key must not search: the activity answers with
        // the search_hint string as a toast.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.search_hint), ShadowToast.getTextOfLatestToast());
        ListView lv = search.findViewById(R.id.lv);
        View refresh = search.findViewById(R.id.refresh);
        // The order matters: the keyword searched last must head the history read back below.
        for (String key : new String[]{"汤", "早餐"}) {
            et.setText(key);
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Only page 1 is fetched, so after a fresh search the list must hold exactly the first
            // page, no more and no less.
            List<String> expected = matches(token, key);
            // Guards against a keyword with no match, which would make the comparison below pass
            // on two empty lists.
            assertTrue(expected.size() > 0);
            // The answer arrives asynchronously, so the row count is polled before the rows are
            // compared.
            waitUntil(() -> lv.getCount() == expected.size());
            assertEquals(expected, rows(lv));
            // the next page, past the last one: a new keyword starts again from the first page
            drag(refresh, -400);
            // Waiting for the footer to stop keeps the pending page from racing the next keyword,
            // so that round's exact comparison really shows the paging starting over.
            waitUntil(() -> !spinning(refresh));
        }

        // A new activity has none of the first one's in-memory state, so these entries must come
        // from storage.
        search = start(SearchActivity.class);
        RecyclerView history = search.findViewById(R.id.history);
        assertEquals(Arrays.asList("早餐", "汤"), items(history));
        // Child 1 is the older keyword, the first one searched; clicking it must run its search
        // and fill the new activity's list.
        history.getChildAt(1).performClick();
        ListView again = search.findViewById(R.id.lv);
        waitUntil(() -> again.getCount() > 0);
        assertEquals(matches(token, "汤"), rows(again));

        // A long press on the newest entry opens a popup whose delete button removes only that
        // entry.
        history.getChildAt(0).performLongClick();
        // Robolectric records every PopupWindow shown; the latest one is the popup opened by the
        // long press.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.delete).performClick();
        assertEquals(Collections.singletonList("汤"), items(history));
        View clear = search.findViewById(R.id.clear);
        clear.performClick();
        assertEquals(Collections.emptyList(), items(history));
        // The clear button is hidden with INVISIBLE, not GONE, once the history is empty.
        assertEquals(View.INVISIBLE, clear.getVisibility());

        // without network the footer stops, and a search with no match empties the list at once
        View more = search.findViewById(R.id.refresh);
        // The drag goes up by 400, a load-more pull; without network the request fails, and the
        // wait only ends if the footer still stops spinning.
        offline(() -> {
            drag(more, -400);
            waitUntil(() -> !spinning(more));
        });
        EditText key = search.findViewById(R.id.et_content);
        key.setText("没有这样的文章");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // again belongs to the same activity as key, and nothing is awaited here, so the list must
        // be emptied inside onEditorAction itself, before any answer arrives.
        assertEquals(0, again.getCount());
    }

    @Test
    public void historyIsNewestFirstWithoutDuplicates() {
        // Trace: inserting a, b, c, a moves the repeated a to the front instead of adding it
        // twice, giving a, c, b.
        SqlUtils sql = SqlUtils.getInstance();
        for (String key : new String[]{"a", "b", "c", "a"}) sql.insert(key);
        assertEquals(Arrays.asList("a", "c", "b"), sql.query());
        sql.delete("c");
        assertEquals(Arrays.asList("a", "b"), sql.query());
        // The list overload deletes each key given, so passing the whole query result empties the
        // history.
        sql.delete(sql.query());
        assertEquals(Collections.emptyList(), sql.query());
    }

    /**
     * Keys are URL-encoded as UTF-8 because they are not ASCII; the titles keep the order of the
     * API's list.
     */
    private static List<String> matches(String token, String key) throws Exception {
        List<String> out = new ArrayList<>();
        for (JsonElement a : api("/api/article/articleSearch?key=" + java.net.URLEncoder.encode(key, "UTF-8") + "&p=1&user_token=" + token)
                .getAsJsonObject("data").getAsJsonArray("list"))
            out.add(a.getAsJsonObject().get("info_title").getAsString());
        return out;
    }

    private static List<String> rows(ListView lv) {
        // The shadow ListView creates child views for the adapter's items only when asked, and
        // without this getChildCount would be 0.
        shadowOf(lv).populateItems();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++)
            out.add(((TextView) lv.getChildAt(i).findViewById(R.id.home_RV_tv_title)).getText().toString());
        return out;
    }

    private static List<String> items(RecyclerView rv) {
        // A RecyclerView creates child views only during layout; a 0 measure spec is UNSPECIFIED,
        // and the 480 by 2000 layout gives the few entries room, so an item that does not fit
        // would be missing from the result.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_item)).getText().toString());
        return out;
    }
}
