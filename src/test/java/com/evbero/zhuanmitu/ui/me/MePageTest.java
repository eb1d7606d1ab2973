/*
 * Checks the me tab, the wallet, the profile and membership screens, and the me page's scrolling
 * ticker against what the backend returns for the same signed-in user. Each test signs in, fetches
 * the expected JSON straight from the API, compares it with the views, and follows each click by
 * taking the next activity the application started. The private helpers read view text, the
 * resource a drawable was made from, and the next started intent, which they also check for the
 * expected class. The last test counts the ticker's pending messages by walking the main looper's
 * queue through reflection.
 */
package com.evbero.zhuanmitu.ui.me;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.MainActivity;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.bean.UserMessageBean;
import com.evbero.zhuanmitu.manager.EventManager;
import com.evbero.zhuanmitu.ui.avtivity.BindWechatActivity;
import com.evbero.zhuanmitu.ui.avtivity.ChildActivity;
import com.evbero.zhuanmitu.ui.avtivity.MeActivity;
import com.evbero.zhuanmitu.ui.avtivity.MembershipSystemActivity;
import com.evbero.zhuanmitu.ui.avtivity.SettingActivity;
import com.evbero.zhuanmitu.ui.avtivity.WalletActivity;
import com.evbero.zhuanmitu.ui.fragment.MeFragment2;
import com.evbero.zhuanmitu.view.ContactDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MePageTest extends AppTestBase {

    /**
     * Started activities are recorded on the application, so next() finds them whichever activity
     * or fragment launched them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Medal images for member levels 1 to 4: level n uses index n-1, so level 3 maps to
     * icon_goldmedal2x.
     */
    private static final int[] MEDALS = {R.mipmap.icon_bronzemedal2x, R.mipmap.icon_silvermedal2x, R.mipmap.icon_goldmedal2x, R.mipmap.icon_diamonds2x};

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Robolectric records the resource id a drawable was created from, which is how images are
     * compared here.
     */
    private static int resId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /**
     * Takes the next started activity off the queue and fails if it is not cls; the intent is
     * returned so its extras can be checked or the activity started with it.
     */
    private Intent next(Class<?> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    @Test
    public void mePageShowsTheAccountAndOpensItsScreens() throws Exception {
        String token = signIn("13800000001");
        JsonObject me = api("/api/user/index?user_token=" + token).getAsJsonObject("data");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_tab_me).performClick();
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment2) tab = f.getView();
        // Copied to a variable that is never reassigned so the lambdas below may use it.
        View page = tab;
        // The fields are filled by an async call, so the test waits for the nickname before
        // reading the rest.
        await(() -> s(me, "nickname").equals(text(page, R.id.tv_name)));
        assertEquals("ID:" + s(me, "uid"), text(page, R.id.tv_code));
        assertEquals(s(me, "today_income"), text(page, R.id.tv_today_money));
        assertEquals(s(me, "yesterday_income"), text(page, R.id.tv_zuotian_money));
        assertEquals(s(me, "account_balance"), text(page, R.id.tv_total_money));
        assertEquals(s(me, "total_income"), text(page, R.id.total_money));
        // For example level 2 gives MEDALS[1], the silver medal resource.
        assertEquals(MEDALS[me.get("level").getAsInt() - 1], resId(((ImageView) page.findViewById(R.id.img_level)).getDrawable()));
        // The account must have unread messages, so the has_new dot must be visible.
        assertTrue(me.get("message_total").getAsInt() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.has_new).getVisibility());

        page.findViewById(R.id.me_setting).performClick();
        next(SettingActivity.class);
        page.findViewById(R.id.stv7).performClick();
        // The wallet gets the whole user bean as a serializable extra, and its uid must match the
        // API's.
        assertEquals(s(me, "uid"), ((UserMessageBean) next(WalletActivity.class).getSerializableExtra("bean")).getData().getUid());
        page.findViewById(R.id.me_tudi).performClick();
        next(ChildActivity.class);

        String qun = api("/api/other/getVersion").getAsJsonObject("data").get("qq_qun").getAsString();
        JsonObject contact = api("/api/other/contactUs").getAsJsonObject("data");
        // MyApp.qq_qun must hold the group from getVersion before the contact dialog opens, since
        // the dialog shows it beside the contactUs values.
        await(() -> qun.equals(MyApp.qq_qun));
        page.findViewById(R.id.me_kefu).performClick();
        View dialog = ((ContactDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView();
        await(() -> s(contact, "wechat").equals(text(dialog, R.id.wx_name)));
        assertEquals(s(contact, "qq"), text(dialog, R.id.qq_name));
        assertEquals(qun, text(dialog, R.id.qq_qun));
    }

    @Test
    public void walletShowsTheBalanceIncomesAndTheirRows() throws Exception {
        String token = signIn("13800000001");
        JsonObject answer = api("/api/user/index?user_token=" + token), me = answer.getAsJsonObject("data");
        WalletActivity wallet = start(WalletActivity.class, new Intent(app, WalletActivity.class)
                .putExtra("bean", new Gson().fromJson(answer, UserMessageBean.class)));
        assertEquals(s(me, "account_balance"), text(wallet, R.id.wallet_text2));
        assertEquals("今日收益 " + s(me, "today_income") + " | 累计收益 " + s(me, "total_income"), text(wallet, R.id.wallet_text3));
        JsonArray rows = api("/api/user/incomeDetail?p=1&user_token=" + token).getAsJsonObject("data").getAsJsonArray("list");
        ListView lv = wallet.findViewById(R.id.wallet_lv);
        // The rows come from incomeDetail page 1, so the adapter count must reach that list's
        // size.
        waitUntil(() -> lv.getAdapter().getCount() == rows.size());
        for (int i = 0; i < rows.size(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            assertEquals(s(rows.get(i).getAsJsonObject(), "title"), text(row, R.id.income_title));
            assertEquals("+" + s(rows.get(i).getAsJsonObject(), "money") + "元", text(row, R.id.income_money));
            // Once laid out, each row's time must start at the same left edge as its title.
            assertEquals(laidOut(row).findViewById(R.id.income_time).getLeft(), row.findViewById(R.id.income_title).getLeft());
        }

        // a refresh without network: the list is told at once that its rows are gone, and the header stops
        View refresh = wallet.findViewById(R.id.refresh);
        offline(() -> {
            drag(refresh, 400);
            // The count is zero right after the drag, before any answer has come back.
            assertEquals(0, lv.getCount());
            waitUntil(() -> !spinning(refresh));
        });
    }

    @Test
    public void profileAndMembershipShowTheLevelAndTheFourLevelPages() throws Exception {
        String token = signIn("13800000001");
        JsonObject answer = api("/api/user/index?user_token=" + token);
        // level runs from 1 to 4 and picks from names, MEDALS and badges at index level-1.
        int level = answer.getAsJsonObject("data").get("level").getAsInt();
        String[] names = {"铜牌会员", "银牌会员", "金牌会员", "钻石会员"};
        MeActivity me = start(MeActivity.class, new Intent(app, MeActivity.class)
                .putExtra("bean", new Gson().fromJson(answer, UserMessageBean.class)));
        assertEquals(names[level - 1], text(me, R.id.tv_level));
        assertEquals(MEDALS[level - 1], resId(((ImageView) me.findViewById(R.id.membership_grade)).getDrawable()));

        me.findViewById(R.id.btn_membership_grade).performClick();
        // The intent from the button click starts the screen, so the click's extras reach it.
        MembershipSystemActivity ms = start(MembershipSystemActivity.class, next(MembershipSystemActivity.class));
        TextView tv = ms.findViewById(R.id.tv_level);
        // The level text is the name after a space, for example " 金牌会员" for level 3.
        waitUntil(() -> (" " + names[level - 1]).equals(tv.getText().toString()));
        int[] badges = {R.mipmap.video_icon_copper2x, R.mipmap.video_yin2x, R.mipmap.video_icon_gold2x, R.mipmap.video_icon_diamonds2x};
        assertEquals(badges[level - 1], resId(tv.getCompoundDrawables()[0]));

        JsonObject rates = api("/api/article/getList?cate_id=0&user_token=" + token).getAsJsonObject("data").getAsJsonObject("level");
        // Upgrade goals for each page; level 1 has none, so its page says 注册成功 and hides tv9.
        String[] goals = {null, "50", "150", "500"};
        ViewPager vp = ms.findViewById(R.id.tab_vp);
        for (int i = 0; i < 4; i++) {
            // Each page is selected without animation and the looper idled so the fragment's view
            // exists before it is read.
            vp.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            View page = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
            // upgrade5 is filled with that page's rate from the article list's level object, for
            // example key level2 on the second page.
            assertEquals(String.format(ms.getString(R.string.upgrade5), s(rates, "level" + (i + 1))), text(page, R.id.tv2));
            assertEquals(i == 0 ? "注册成功" : String.format(ms.getString(R.string.upgrade6), goals[i]), text(page, R.id.tv8));
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, page.findViewById(R.id.tv9).getVisibility());
        }

        // closed before their answer comes: the answer still fills the page, and no picture is loaded into it
        for (Class<? extends Activity> cls : Arrays.asList(MembershipSystemActivity.class, BindWechatActivity.class)) {
            ActivityController<? extends Activity> closed = Robolectric.buildActivity(cls);
            // The screen runs its whole life to destroy inside slow; the wait below then holds
            // until the answer has filled the view.
            slow(() -> closed.setup().pause().stop().destroy());
            // BindWechatActivity's answer is checked in its copy text, MembershipSystemActivity's
            // in tv_name.
            TextView filled = closed.get().findViewById(cls == BindWechatActivity.class ? R.id.copy : R.id.tv_name);
            waitUntil(() -> filled.length() > 0);
        }
    }

    @Test
    public void theWithdrawalTickerRunsOnceAndStopsWithThePage() throws Exception {
        signIn("13800000001");
        // Built through a controller so the test can later pause, stop and destroy it itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_me).performClick();
        MeFragment2 me = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) if (f instanceof MeFragment2) me = (MeFragment2) f;
        ListView lv = me.getView().findViewById(R.id.lv);
        await(() -> lv.getAdapter() != null);
        // The first adapter is kept so the list that comes after the refresh can be told apart
        // from it.
        Object first = lv.getAdapter();
        // the web page asks the me page to refresh: the list comes again and one ticker goes on
        EventManager.refreshMe();
        await(() -> lv.getAdapter() != first);
        // Exactly one scroll message may wait after the refresh, so the second list must not add a
        // second ticker.
        assertEquals(1, ticks(me));
        main.pause().stop().destroy();
        // After destroy no tick may be left in the queue.
        assertEquals(0, ticks(me));
    }

    /** The scroll ticks of the me page that wait in the main queue. */
    private static int ticks(MeFragment2 me) throws Exception {
        // run_scroll_up holds the Runnable the page posts; mMessages and next walk MessageQueue's
        // linked list from its head to its end.
        Field run = MeFragment2.class.getDeclaredField("run_scroll_up"), head = MessageQueue.class.getDeclaredField("mMessages"),
                next = Message.class.getDeclaredField("next");
        run.setAccessible(true);
        head.setAccessible(true);
        next.setAccessible(true);
        int n = 0;
        // A message counts only when its callback is that same Runnable object, compared by
        // identity.
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m))
            if (m.getCallback() == run.get(me)) n++;
        return n;
    }
}
