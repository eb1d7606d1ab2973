/*
 * Exercises the cash-out flow under Robolectric: the cash tab of the main screen, the WeChat
 * withdrawal screen, the withdrawal history screen and its list adapter. The first test reads the
 * balance from the backend through the inherited api helper, withdraws the first listed amount,
 * and checks that the tab's balance and the newest history row follow. The second compares each
 * history row with the backend's first cashProgress page and drags the refresh view both ways. The
 * third feeds hand-written JSON straight to the adapter. A screen opened by a click is taken with
 * next, and then start builds it from that same intent.
 */
package com.evbero.zhuanmitu.ui.cash;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.MainActivity;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.bean.DrawHistoryBean;
import com.evbero.zhuanmitu.ui.adapter.DrawMoneyHistoryAdapter;
import com.evbero.zhuanmitu.ui.avtivity.DrawByWechatActivity;
import com.evbero.zhuanmitu.ui.avtivity.DrawMoneyHistoryActivity;
import com.evbero.zhuanmitu.ui.fragment.MessageFragment;
import com.evbero.zhuanmitu.view.BindWechatDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawTest extends AppTestBase {

    /**
     * The Robolectric application, used for the clipboard, string and colour resources, and the
     * shadow that records started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next intent that the shadow application recorded and fails unless it targets cls.
     * getNextStartedActivity returns null when nothing was started, so a missing launch fails here
     * with a NullPointerException. Returning the intent lets start launch the screen with the
     * extras the click put on it.
     */
    private Intent next(Class<?> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reads data.account_balance as text, so it can be compared with the screen's string and used
     * in exact BigDecimal arithmetic.
     */
    private static String balance(String token) throws Exception {
        return api("/api/user/index?user_token=" + token).getAsJsonObject("data").get("account_balance").getAsString();
    }

    @Test
    public void withdrawingLowersTheBalanceAndShowsInTheHistory() throws Exception {
        String token = signIn("13800000001");
        String before = balance(token);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_tab_cash).performClick();
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MessageFragment) tab = f.getView();
        // A lambda can capture only an effectively final variable, and tab is reassigned in the
        // loop. The copy is also null if no MessageFragment was found.
        View page = tab;
        // The balance need not be on screen right after the tab click, so the test polls until it
        // matches the backend value.
        waitUntil(() -> before.equals(text(page, R.id.withdrawals_balance)));
        page.findViewById(R.id.copy).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.getString(R.string.drawMoneyQQ), cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy button must put the drawMoneyQQ string on the clipboard and also show this
        // toast.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.withdrawals_wx).performClick();
        DrawByWechatActivity draw = start(DrawByWechatActivity.class, next(DrawByWechatActivity.class));
        assertFalse(ShadowDialog.getLatestDialog() instanceof BindWechatDialog); // the user's WeChat is bound

        GridView gv = draw.findViewById(R.id.gv);
        waitUntil(() -> gv.getAdapter().getCount() > 0);
        // The test's own copy of the first listed amount. Its now_price is subtracted from the
        // balance later, and its info_title must show in the history row.
        JsonObject amount = api("/api/user/getCashMoneyList").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        View submit = draw.findViewById(R.id.submit);
        submit.performClick();
        assertEquals("请选择您要提现的金额和您绑定的名字", ShadowToast.getTextOfLatestToast());
        // Choosing an amount alone is still not enough: with no name entered, the same prompt is
        // expected.
        gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
        // Clearing the recorded toasts makes sure the next assertion sees a new toast and not the
        // one from the first click.
        ShadowToast.reset();
        submit.performClick();
        assertEquals("请选择您要提现的金额和您绑定的名字", ShadowToast.getTextOfLatestToast());
        ((EditText) draw.findViewById(R.id.et_name)).setText("张小明");
        // the amounts are asked for again and don't come: the grid lets go of the old ones
        offline(() -> {
            submit.performClick();
            waitUntil(() -> ShadowToast.showedToast("请求成功"));
            // After the request succeeds, the grid must drop its old items even though the new
            // list never arrives.
            assertEquals(0, gv.getCount());
        });
        // Expected new balance. For example, "100.00" minus "10" gives 90.00 with scale 2, and
        // toPlainString keeps that scale, so the string is compared exactly with the backend's.
        String after = new BigDecimal(before).subtract(new BigDecimal(amount.get("now_price").getAsString())).toPlainString();
        assertEquals(after, balance(token));

        draw.onBackPressed();
        // Going back must make the tab show the lowered balance.
        waitUntil(() -> after.equals(text(page, R.id.withdrawals_balance)));
        page.findViewById(R.id.btn_present_record).performClick();
        ListView lv = start(DrawMoneyHistoryActivity.class, next(DrawMoneyHistoryActivity.class)).findViewById(R.id.lv);
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        View row = lv.getAdapter().getView(0, null, lv);
        // The newest withdrawal is at position 0 and is labelled as a WeChat withdrawal of the
        // chosen amount's title.
        assertEquals("微信提现" + amount.get("info_title").getAsString(), text(row, R.id.withdrawals_money));
        assertEquals("等待处理", text(row, R.id.withdrawals_message));
    }

    @Test
    public void historyShowsEachWithdrawalAndStopsAtTheLastPage() throws Exception {
        String token = signIn("13800000001");
        JsonObject answer = api("/api/user/cashProgress?p=1&user_token=" + token).getAsJsonObject("data");
        JsonArray rows = answer.getAsJsonArray("list");
        // The backend must report a single page, so the pull-up below happens on the last page.
        assertEquals(1, answer.get("totalpage").getAsInt());
        DrawMoneyHistoryActivity history = start(DrawMoneyHistoryActivity.class);
        ListView lv = history.findViewById(R.id.lv);
        waitUntil(() -> lv.getAdapter().getCount() == rows.size());
        // Indexed by the row's status, so 0, 1 and 2 map to pending, succeeded and failed.
        String[] states = {"等待处理", "提现成功", "提现失败"};
        for (int i = 0; i < rows.size(); i++) {
            JsonObject r = rows.get(i).getAsJsonObject();
            View row = lv.getAdapter().getView(i, null, lv);
            // intValue drops the fraction, so a money value of "12.50" is expected as 微信提现12元.
            assertEquals("微信提现" + new BigDecimal(r.get("money").getAsString()).intValue() + "元", text(row, R.id.withdrawals_money));
            assertEquals(states[r.get("status").getAsInt()], text(row, R.id.withdrawals_message));
        }

        // pulling up for more on the last page asks nothing: the footer goes at once and no row is added
        View refresh = history.findViewById(R.id.refresh);
        drag(refresh, -400);
        assertFalse(spinning(refresh));
        // Running the main looper's queued work lets any late row addition happen before the count
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows.size(), lv.getAdapter().getCount());

        // a refresh without network stops its header
        offline(() -> {
            drag(refresh, 400);
            // The header must start spinning first, so the later wait really sees it stop.
            assertTrue(spinning(refresh));
            waitUntil(() -> !spinning(refresh));
        });
    }

    @Test
    public void historyRowsNameThePlateCutTheAmountAndColourTheStatus() {
        // Four hand-built rows that vary the plate, the money format and the status, including a
        // missing plate and status 3.
        List<DrawHistoryBean.DataBean.ListBean> beans = new Gson().fromJson("{\"data\":{\"list\":["
                + "{\"create_time\":\"0\",\"plate\":\"wechat\",\"money\":\"12.50\",\"status\":0},"
                + "{\"create_time\":\"0\",\"plate\":\"alipay\",\"money\":\"100.00\",\"status\":1},"
                + "{\"create_time\":\"0\",\"money\":\"1.5.0\",\"status\":2},"
                + "{\"create_time\":\"0\",\"plate\":\"WECHAT\",\"money\":\"8.0\",\"status\":3}]}}", DrawHistoryBean.class).getData().getList();
        DrawMoneyHistoryAdapter adapter = new DrawMoneyHistoryAdapter(app, beans);
        // Only the lower-case plate "wechat" is expected to read as WeChat; "alipay", a missing
        // plate and "WECHAT" all read as Alipay. The money is expected cut to 12, 100, 1.5 and 8.
        String[] money = {"微信提现12元", "支付宝提现100元", "支付宝提现1.5元", "支付宝提现8元"};
        // Status 3 has no text of its own and is expected to read as failed, like status 2.
        String[] states = {"等待处理", "提现成功", "提现失败", "提现失败"};
        int failed = app.getResources().getColor(R.color.colorSelect);
        // Pending is yellow, success is green, and both failed rows use the colorSelect resource.
        int[] colours = {Color.YELLOW, Color.GREEN, failed, failed};
        View row = null;
        for (int i = 0; i < beans.size(); i++) {
            // Each previous row is passed back as the convertView, so rows after the first check
            // that reuse resets the text and the colour.
            row = adapter.getView(i, row, new FrameLayout(app));
            assertEquals(money[i], text(row, R.id.withdrawals_money));
            assertEquals(states[i], text(row, R.id.withdrawals_message));
            assertEquals(colours[i], ((TextView) row.findViewById(R.id.withdrawals_message)).getCurrentTextColor());
        }
    }
}
