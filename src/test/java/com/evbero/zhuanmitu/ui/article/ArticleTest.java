/*
 * Runs the article screens against the stub backend and compares what they show with answers
 * fetched from the same backend through api(). The tests cover the home list's tabs and paging,
 * the high-reward tab, the detail page with its level rates and shares, the share history and the
 * row binding. Helpers find a tab's list once its first page has arrived, trigger refresh or
 * load-more listeners, and read the texts of the visible rows.
 */
package com.evbero.zhuanmitu.ui.article;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.MainActivity;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.bean.DetailBean;
import com.evbero.zhuanmitu.bean.RecycleBean;
import com.evbero.zhuanmitu.ui.adapter.ArticleAdapter;
import com.evbero.zhuanmitu.ui.adapter.ArticleAdapter1;
import com.evbero.zhuanmitu.ui.avtivity.ArticleDetailActivity;
import com.evbero.zhuanmitu.ui.avtivity.ShareHistoryActivity;
import com.evbero.zhuanmitu.ui.fragment.HighMoneyFragment;
import com.evbero.zhuanmitu.ui.fragment.HomeVPFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

// real image decoding: a thumbnail that is no image decodes to null as on a phone
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsTheCategoriesAndArticlesAndPagesThroughThem() throws Exception {
        // Each test signs in first, since the lists and share records are asked for with the user
        // token.
        String token = signIn("13800000001");
        MainActivity main = start(MainActivity.class);
        ListView lv = list(main, HomeVPFragment.class);
        // the category pages belong to the home page, not to the activity
        for (Fragment f : main.getSupportFragmentManager().getFragments()) assertFalse(f instanceof HomeVPFragment);
        TabLayout tabs = main.findViewById(R.id.f_home_tab);
        List<String> names = new ArrayList<>(Arrays.asList("最新"));
        // The expected tabs are "最新" followed by every category name from getCates, in the
        // backend's order.
        for (JsonElement c : api("/api/article/getCates").getAsJsonObject("data").getAsJsonArray("list"))
            names.add(c.getAsJsonObject().get("cname").getAsString());
        assertEquals(names.size(), tabs.getTabCount());
        for (int i = 0; i < names.size(); i++) assertEquals(names.get(i), tabs.getTabAt(i).getText().toString());

        JsonArray page1 = page(token, 1), page2 = page(token, 2);
        // The banner header has no title view, so rows skips it and only the first page's titles
        // are compared.
        assertEquals(titles(page1), rows(lv, R.id.home_RV_tv_title));
        pull(lv, "loadmoreListener");
        // The list count includes the one banner header: header plus page 1 plus page 2 after
        // loading more.
        waitUntil(() -> lv.getCount() == 1 + page1.size() + page2.size());
        List<String> both = titles(page1);
        both.addAll(titles(page2));
        assertEquals(both, rows(lv, R.id.home_RV_tv_title));
        pull(lv, "refreshListener");
        // A refresh drops the loaded second page and keeps only the header and page 1.
        waitUntil(() -> lv.getCount() == 1 + page1.size());
        assertEquals(titles(page1), rows(lv, R.id.home_RV_tv_title));

        // the banner header comes first and opens nothing: position 4 is the fourth article, a high-reward one
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        lv.performItemClick(lv.getChildAt(4), 4, 4);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The list's position 4 maps to page 1's index 3, because the header takes position 0; the
        // intent carries info_id as "id" and flag_a as "flag".
        JsonObject fourth = page1.get(3).getAsJsonObject();
        assertEquals(fourth.get("info_id").getAsString(), detail.getStringExtra("id"));
        assertEquals(fourth.get("flag_a").getAsString(), detail.getStringExtra("flag"));
    }

    @Test
    public void listsWithoutNetworkStopSpinningAndAskForTheFailedPageAgain() throws Exception {
        String token = signIn("13800000001");
        MainActivity main = start(MainActivity.class);
        // The same offline-then-online checks run on the home list and on the high-reward list.
        for (Class<? extends Fragment> type : Arrays.asList(HomeVPFragment.class, HighMoneyFragment.class)) {
            if (type == HighMoneyFragment.class) main.findViewById(R.id.main_tab_high).performClick();
            ListView lv = list(main, type);
            // The list's parent is the refresh layout, which receives the drags.
            View refresh = (View) lv.getParent();
            int rows = lv.getCount();
            // scrolled to the end, where pulling up loads more
            lv.setSelection(rows - 1);
            shadowOf(Looper.getMainLooper()).idle();
            // Offline load-more must end, which means the footer is no longer showing.
            offline(() -> {
                drag(refresh, -400);
                waitUntil(() -> !spinning(refresh));
            });
            // Back online, the same pull must ask again for the page that failed, not for the page
            // after it.
            drag(refresh, -400);
            waitUntil(() -> !spinning(refresh));
            // Only the home list has a known size here: the header and both pages, so page 2 was
            // loaded once.
            if (type == HomeVPFragment.class) assertEquals(1 + page(token, 1).size() + page(token, 2).size(), lv.getCount());
            lv.setSelection(0);
            shadowOf(Looper.getMainLooper()).idle();
            offline(() -> {
                drag(refresh, 400);
                // the rows are gone while the list waits: it is told so and lays out
                assertEquals(lv.getHeaderViewsCount(), lv.getCount());
                laidOut(lv);
                waitUntil(() -> !spinning(refresh));
            });
            // An online refresh brings the list back to the count it had before the offline
            // attempts.
            drag(refresh, 400);
            waitUntil(() -> lv.getCount() == rows);
        }
    }

    @Test
    public void highRewardTabListsOnlyHighRewardArticles() throws Exception {
        String token = signIn("13800000001");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_tab_high).performClick();
        List<String> high = new ArrayList<>();
        // The expected list is built from pages 1 and 2 of the all-category list, keeping articles
        // whose flag_a is anything other than "0".
        for (int p = 1; p <= 2; p++)
            for (JsonElement a : page(token, p))
                if (!"0".equals(a.getAsJsonObject().get("flag_a").getAsString()))
                    high.add(a.getAsJsonObject().get("info_title").getAsString());
        ListView lv = list(main, HighMoneyFragment.class);
        assertEquals(high, rows(lv, R.id.home_RV_tv_title));
        for (String label : rows(lv, R.id.isHigh)) assertEquals("高悬赏", label);
        // every level earns the top rate here, as the detail page says
        String top = api("/api/article/getList?cate_id=0&p=1&user_token=" + token).getAsJsonObject("data").getAsJsonObject("level").get("level4").getAsString();
        for (String money : rows(lv, R.id.home_RV_tvMoney)) assertEquals(top + "元/次", money);
    }

    @Test
    public void detailShowsTheArticleAndTheLevelRatesAndShares() throws Exception {
        String token = signIn("13800000001");
        MainActivity main = start(MainActivity.class);
        ListView lv = list(main, HomeVPFragment.class);
        // Builds the row views so that getChildAt below returns real rows.
        shadowOf(lv).populateItems();
        // Position 1 is the first article after the header, which is why page 1's index 0 gives
        // the id below.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        // The detail screen is started with the intent that the row click produced.
        ArticleDetailActivity detail = start(ArticleDetailActivity.class, shadowOf(app).getNextStartedActivity());
        TextView title = detail.findViewById(R.id.article_tvTitle);
        // The title fills in only once the details have been answered, so the checks wait for it.
        waitUntil(() -> title.length() > 0);
        String id = page(token, 1).get(0).getAsJsonObject().get("info_id").getAsString();
        JsonObject a = api("/api/article/getDetails?id=" + id).getAsJsonObject("data");
        assertEquals(a.get("info_title").getAsString(), title.getText().toString());
        assertEquals("阅读:" + a.get("shares").getAsString(), text(detail, R.id.tv_reads));
        assertEquals(a.getAsJsonObject("cate").get("cname").getAsString(), text(detail, R.id.tv_cate));
        // create_time is in seconds, so it is multiplied by 1000 before formatting as month and
        // day.
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date(a.get("create_time").getAsLong() * 1000)), text(detail, R.id.tv_time));
        WebView web = detail.findViewById(R.id.article_webView);
        // The web view receives the style markup followed by the body, joined with nothing between
        // them.
        assertEquals(a.get("info_body_style").getAsString() + a.get("info_body").getAsString(), shadowOf(web).getLastLoadDataWithBaseURL().data);

        JsonObject level = api("/api/article/getList?cate_id=0&p=1&user_token=" + token).getAsJsonObject("data").getAsJsonObject("level");
        int[] rates = {R.id.tongpai, R.id.yinpai, R.id.jinpai, R.id.zuanshi}, mine = {R.id.leve1, R.id.leve2, R.id.leve3, R.id.leve4};
        int[] names = {R.string.my_level1, R.string.my_level2, R.string.my_level3, R.string.my_level4};
        for (int i = 0; i < 4; i++) {
            // Each level's rate text is that level's string resource formatted with the rate from
            // level1 to level4.
            assertEquals(detail.getString(names[i], level.get("level" + (i + 1)).getAsString()), text(detail, rates[i]));
            // userlevel counts from 1, so index i is the user's level when i + 1 equals it.
            boolean me = i + 1 == level.get("userlevel").getAsInt();
            // The marker shows only beside the user's own level, and only that rate takes the
            // high-money colour.
            assertEquals(me ? View.VISIBLE : View.GONE, detail.findViewById(mine[i]).getVisibility());
            assertEquals(me, ((TextView) detail.findViewById(rates[i])).getCurrentTextColor() == detail.getResources().getColor(R.color.colorMoneyHigh));
        }

        detail.findViewById(R.id.share_ones).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.share_layout).getVisibility());
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The click is repeated until the clipboard holds a clip, because the copied address
        // arrives only after a request.
        waitUntil(() -> detail.findViewById(R.id.share_link).performClick() && cm.hasPrimaryClip());
        // The copied text is the shortUrl that getDomain answers for this article and the
        // signed-in user's pid.
        assertEquals(api("/api/article/getDomain?id=" + id + "&pid=" + MyApp.pid).getAsJsonObject("data").get("shortUrl").getAsString(),
                cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功,快去告诉好友吧!!", ShadowToast.getTextOfLatestToast());

        // The record count before the share lets the test see that exactly one record is added.
        int before = records(token).size();
        detail.findViewById(R.id.share_weixin).performClick();
        // The test waits for both the failure toast and an entry under the "share" log tag.
        waitUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowLog.getLogsForTag("share").isEmpty());
        JsonArray after = records(token);
        // Even though the send ends in the failure toast, a share record is added; the newest one
        // comes first, with this article's id and title.
        assertEquals(before + 1, after.size());
        assertEquals(id, after.get(0).getAsJsonObject().get("aid").getAsString());
        assertEquals(title.getText().toString(), after.get(0).getAsJsonObject().get("title").getAsString());

        // a thumbnail address that answers no image: the share fails and says so
        Field bean = ArticleDetailActivity.class.getDeclaredField("bean"), thumb = DetailBean.DataBean.class.getDeclaredField("thumb");
        bean.setAccessible(true);
        thumb.setAccessible(true);
        // The thumbnail field is pointed at a backend path that answers JSON, so decoding it
        // yields no image.
        thumb.set(bean.get(detail), "https://api.app.example/api/other/contactUs");
        // Clears the earlier failure toast so the wait below is met only by a new one.
        ShadowToast.reset();
        detail.findViewById(R.id.share_quan).performClick();
        waitUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareHistoryListsTheUsersShares() throws Exception {
        String token = signIn("13800000001");
        JsonArray shares = records(token);
        ShareHistoryActivity history = start(ShareHistoryActivity.class);
        ListView lv = history.findViewById(R.id.lv);
        waitUntil(() -> lv.getCount() > 0);
        List<String> times = new ArrayList<>();
        for (JsonElement s : shares)
            times.add("分享时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(s.getAsJsonObject().get("create_time").getAsLong() * 1000)));
        // The history rows follow the backend's record order, title by title and time by time.
        assertEquals(titles(shares, "title"), rows(lv, R.id.share_title));
        assertEquals(times, rows(lv, R.id.share_time));
    }

    @Test
    public void rowsCapTheReadCountAndLabelTheReward() {
        Gson gson = new Gson();
        List<RecycleBean.DataBean.ListBean> beans = new ArrayList<>();
        // Three rows: 99999 reads with flag "0", 100000 reads with flag "1", and 250000 reads with
        // no flag at all.
        for (String json : new String[]{"{shares:'99999',flag_a:'0'}", "{shares:'100000',flag_a:'1'}", "{shares:'250000'}"})
            beans.add(gson.fromJson(json, RecycleBean.DataBean.ListBean.class));
        // The read count is capped at 100000+ once it reaches 100000; only flag "0" reads as a
        // normal article, and both a "1" and a missing flag read as high reward.
        String[] reads = {"99999阅读", "100000+阅读", "100000+阅读"}, labels = {"分享赚钱", "高悬赏", "高悬赏"};
        int normal = app.getResources().getColor(R.color.colorMoneyNormal), high = app.getResources().getColor(R.color.colorMoneyHigh);
        ListView parent = new ListView(app);
        // Both article adapters must bind rows alike; the first takes a list of Object and the
        // second takes the beans.
        for (BaseAdapter adapter : new BaseAdapter[]{new ArticleAdapter(app, new ArrayList<Object>(beans)), new ArticleAdapter1(app, beans)}) {
            View row = null;
            // a recycled row is bound again: high, normal, then high with no flag
            for (int i : new int[]{1, 0, 2}) {
                // The previous row is passed back in as the view to reuse, so every bind must
                // reset the label text and colour.
                row = adapter.getView(i, row, parent);
                assertEquals(reads[i], ((TextView) row.findViewById(R.id.home_RV_tvShare)).getText().toString());
                TextView label = row.findViewById(R.id.isHigh);
                assertEquals(labels[i], label.getText().toString());
                assertEquals(i == 0 ? normal : high, label.getCurrentTextColor());
            }
        }
    }

    /** The list of the tab's ("最新" for the home) fragment, once its first page has arrived. */
    private static ListView list(MainActivity main, Class<? extends Fragment> type) throws InterruptedException {
        ListView[] lv = new ListView[1];
        waitUntil(() -> {
            // The category pages are child fragments of the home fragment, so the children of each
            // top-level fragment are searched too.
            List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
            for (Fragment top : main.getSupportFragmentManager().getFragments()) all.addAll(top.getChildFragmentManager().getFragments());
            for (Fragment f : all)
                if (type.isInstance(f) && (f.getArguments() == null || "0".equals(f.getArguments().getString("cate_id"))))
                    lv[0] = f.getView().findViewById(R.id.home_vp_RV);
            // The wait ends only when the list holds more items than headers, meaning its first
            // page has arrived.
            return lv[0] != null && lv[0].getCount() > lv[0].getHeaderViewsCount();
        });
        return lv[0];
    }

    /** Pulls the list the way a drag does: the refresh layout calls the listener the screen gave it. */
    private static void pull(ListView lv, String listener) throws Exception {
        SmartRefreshLayout layout = (SmartRefreshLayout) lv.getParent();
        // The field name chooses the listener: "refreshListener" or "loadmoreListener".
        Field f = SmartRefreshLayout.class.getDeclaredField(listener);
        f.setAccessible(true);
        Object l = f.get(layout);
        // The stored listener is called directly with the layout, as the layout would call it
        // after a drag.
        if (l instanceof OnRefreshListener) ((OnRefreshListener) l).onRefresh(layout);
        else ((OnLoadmoreListener) l).onLoadmore(layout);
    }

    private static List<String> rows(ListView lv, int id) {
        // Makes the visible rows exist before they are read.
        shadowOf(lv).populateItems();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = lv.getChildAt(i).findViewById(id);
            // Rows without the view, such as the banner header, add nothing, so the result holds
            // article rows only.
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static JsonArray page(String token, int p) throws Exception {
        // Page p of the all-category list, cate_id 0, as the signed-in user sees it.
        return api("/api/article/getList?cate_id=0&p=" + p + "&user_token=" + token).getAsJsonObject("data").getAsJsonArray("list");
    }

    private static JsonArray records(String token) throws Exception {
        // The user's share records, in the order the backend answers them.
        return api("/api/article/shareRecord?user_token=" + token).getAsJsonObject("data").getAsJsonArray("list");
    }

    private static List<String> titles(JsonArray list) {
        return titles(list, "info_title");
    }

    private static List<String> titles(JsonArray list, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : list) out.add(e.getAsJsonObject().get(key).getAsString());
        return out;
    }

    private static String text(ArticleDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
