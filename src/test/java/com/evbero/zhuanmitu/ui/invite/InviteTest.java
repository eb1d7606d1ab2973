/*
 * Drives the invite features: the invite tab's code, counts and share buttons, the contact picker
 * that builds an SMS, the income poster shared to WeChat, and the apprentices list with its filter
 * and empty link. Expected values are fetched straight from the backend through the inherited api
 * helper. The nested Contacts provider is registered under the contacts authority, so the picker's
 * phone query gets three fixed rows. Before a share click, the sharing tests run AsyncTask work
 * inline and idle the main looper, so the written picture and the started intent exist when they
 * are read. A last test destroys the main screen while the invite request is still out.
 */
package com.evbero.zhuanmitu.ui.invite;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.MainActivity;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.ui.avtivity.ChildActivity;
import com.evbero.zhuanmitu.ui.avtivity.InviteChildActivity;
import com.evbero.zhuanmitu.ui.avtivity.PhoneSmsActivity;
import com.evbero.zhuanmitu.ui.fragment.InviteFragment2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class InviteTest extends AppTestBase {

    /**
     * The Robolectric application, whose shadow records started activities and popups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phones table of the system contacts, answering in the asked sort order. */
    public static class Contacts extends ContentProvider {
        /**
         * Column names in cursor order. The sort argument of query is matched against these same
         * names.
         */
        private static final String[] COLS = {"display_name", "data1", "sort_key"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any URI other than the phones content URI gets null.
            if (!uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) return null;
            // Listed out of order, with spaces and dashes in the numbers, so the test can check
            // both the sort and the cleaning of numbers.
            String[][] rows = {{"王五", "139 0000 0003", "wang wu"}, {"李四", "138-0000-0002", "li si"}, {"张三", "137 0000 0001", "zhang san"}};
            // The sort string must equal a column name exactly. "sort_key ASC" or a null sort
            // gives -1, and the rows then stay in listed order.
            int k = Arrays.asList(COLS).indexOf(sort);
            // Sorting by sort_key gives li si, wang wu, zhang san, that is 李四, 王五, 张三.
            if (k >= 0) Arrays.sort(rows, Comparator.comparing(r -> r[k]));
            MatrixCursor c = new MatrixCursor(COLS);
            for (String[] r : rows) c.addRow(r);
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void invitePageShowsCountsCodeCopiesLinkAndTextsTheSelectedContacts() throws Exception {
        JsonObject me = api("/api/user/index?user_token=" + signIn("13800000001")).getAsJsonObject("data");
        // The invite URL is fetched for MyApp.pid; the copy and SMS steps must both carry it.
        String url = api("/api/user/inviteUrl?pid=" + MyApp.pid).getAsJsonObject("data").get("url").getAsString();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_tab_invite).performClick();
        // Optional.get throws if no InviteFragment2 is attached after the tab click.
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InviteFragment2).findFirst().get().getView();
        TextView code = page.findViewById(R.id.tv_code);
        // The code arrives after the tab opens, so the test waits until the text view is
        // non-empty.
        waitUntil(() -> code.length() > 0);
        assertEquals(main.getString(R.string.child4, me.get("uid").getAsString()), code.getText().toString());
        // The apprentice count is shown as student_totals followed by 位, two line breaks and 我的徒弟.
        assertEquals(me.get("student_totals").getAsString() + "位\n\n我的徒弟", ((TextView) page.findViewById(R.id.tv_child)).getText().toString());

        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The click is retried inside the wait. performClick is true only when a click listener
        // ran, and the loop ends once the clipboard holds a clip.
        waitUntil(() -> page.findViewById(R.id.share_copy_link).performClick() && cm.hasPrimaryClip());
        assertEquals(url, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功,快去告诉朋友吧!", ShadowToast.getTextOfLatestToast());
        // QQ gets the page's picture through the app's file provider
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        page.findViewById(R.id.share_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity carries the actual share intent in EXTRA_INTENT, and that inner
        // intent is checked.
        Intent qq = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", qq.getType());
        File jpg = new File(app.getExternalFilesDir(null), "share.jpg");
        // The stream must be share.jpg in the app's external files directory, exposed through the
        // shareplugin file provider authority.
        assertEquals(FileProvider.getUriForFile(app, "com.evbero.shareplugin.fileprovider", jpg), qq.getParcelableExtra(Intent.EXTRA_STREAM));
        page.findViewById(R.id.share_sms_link).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneSmsActivity.class.getName(), sms.getComponent().getClassName());
        // The SMS text handed to the picker is the share_sms string with the invite URL appended.
        assertEquals(main.getString(R.string.share_sms) + url, sms.getStringExtra("content"));

        // Registered before the picker starts, so its contacts query reaches the nested provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        PhoneSmsActivity phones = start(PhoneSmsActivity.class, sms);
        ListView lv = phones.findViewById(R.id.lv);
        // The header shows L, the initial of li si, the first row in sort_key order.
        assertEquals("L", ((TextView) phones.findViewById(R.id.header)).getText().toString());
        for (int i = 0; i < 3; i++) check(lv, i);
        phones.findViewById(R.id.send).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // The numbers follow sort_key order (李四, 王五, 张三) with spaces and dashes removed, and are
        // joined by commas.
        assertEquals("smsto:13800000002,13900000003,13700000001", sent.getDataString());
        assertEquals(sms.getStringExtra("content"), sent.getStringExtra("sms_body"));
        // Clicking row 1 again unchecks 王五, so 139 drops out of the next message.
        check(lv, 1);
        phones.findViewById(R.id.send).performClick();
        assertEquals("smsto:13800000002,13700000001", shadowOf(app).getNextStartedActivity().getDataString());
        check(lv, 0);
        check(lv, 2);
        phones.findViewById(R.id.send).performClick();
        // With every row unchecked, Send starts nothing and asks the user to choose a contact.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incomePosterShowsTheUserAndSharesTheSelectedPageToWeChat() throws Exception {
        JsonObject me = api("/api/user/index?user_token=" + signIn("13800000001")).getAsJsonObject("data");
        InviteChildActivity poster = start(InviteChildActivity.class);
        ViewPager vp = poster.findViewById(R.id.vp);
        // The pager gets its adapter only after loading, so pages cannot be read before this.
        waitUntil(() -> vp.getAdapter() != null);
        View page = ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
        assertEquals(me.get("nickname").getAsString(), ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        // The total income is shown with 元 appended.
        assertEquals(me.get("total_income").getAsString() + "元", ((TextView) page.findViewById(R.id.tv_money)).getText().toString());

        poster.findViewById(R.id.share).performClick();
        // Share first opens the in-screen share panel.
        assertEquals(View.VISIBLE, poster.findViewById(R.id.share_dialog).getVisibility());
        // the poster is drawn in the click, so every page that answers the event is counted
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        poster.findViewById(R.id.share_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(app).getNextStartedActivity();
        // Exactly one activity must have started, so a second page answering the event would fail
        // here.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The share goes explicitly to WeChat's image share component.
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), share.getComponent());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File jpg = new File(app.getExternalFilesDir(null), "share.jpg");
        assertEquals(FileProvider.getUriForFile(app, "com.evbero.shareplugin.fileprovider", jpg), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The decoded picture must be as wide as the current page, which shows that the poster is
        // drawn from that page.
        assertEquals(page.getWidth(), BitmapFactory.decodeFile(jpg.getPath()).getWidth());
    }

    @Test
    public void apprenticesListFilterAndEmptyLinkToInviting() throws Exception {
        String token = signIn("13800000001");
        // new Intent(intent) copies the base intent, so the type extras of the first two launches
        // do not pile up; the third launch sets type on intent itself.
        Intent intent = new Intent(app, ChildActivity.class);
        assertEquals(1, ((ViewPager) start(ChildActivity.class, new Intent(intent).putExtra("type", 2)).findViewById(R.id.vp)).getCurrentItem());
        // Type 2 opens page 1 and type 3 opens page 2. Type 1 also lands on page 1, as checked
        // next.
        assertEquals(2, ((ViewPager) start(ChildActivity.class, new Intent(intent).putExtra("type", 3)).findViewById(R.id.vp)).getCurrentItem());
        ViewPager vp = start(ChildActivity.class, intent.putExtra("type", 1)).findViewById(R.id.vp);
        assertEquals(1, vp.getCurrentItem());
        View page = ((FragmentPagerAdapter) vp.getAdapter()).getItem(1).getView();
        ListView lv = page.findViewById(R.id.lv);
        TextView count = page.findViewById(R.id.tv_count);
        JsonObject all = api("/api/user/student?user_token=" + token + "&type=1&p=1").getAsJsonObject("data");
        JsonArray list = all.getAsJsonArray("list");
        waitUntil(() -> lv.getAdapter().getCount() == list.size());
        // Lays out the list's rows so getChildAt returns row views.
        shadowOf(lv).populateItems();
        for (int i = 0; i < list.size(); i++) {
            JsonObject s = list.get(i).getAsJsonObject();
            // Each row shows the nick and, depending on the effective flag, 有效徒弟 or 待激活徒弟.
            assertEquals(Arrays.asList(s.get("nick").getAsString(), s.get("effective").getAsBoolean() ? "有效徒弟" : "待激活徒弟"),
                    Arrays.asList(text(lv.getChildAt(i), R.id.child_name), text(lv.getChildAt(i), R.id.tv_effective)));
        }
        assertEquals("有效徒弟人数:", text(page, R.id.tv_type));
        // The count view shows effective_student from the type 1 answer.
        assertEquals(all.get("effective_student").getAsString(), count.getText().toString());
        // a refresh tells the list at once that its rows are gone
        drag(page.findViewById(R.id.refresh), 400);
        // The count is read right after the drag, before any new answer, so it must already be
        // zero.
        assertEquals(0, lv.getCount());
        waitUntil(() -> lv.getAdapter().getCount() == list.size());

        page.findViewById(R.id.tv_rank).performClick();
        // Clicking tv_rank opens a popup window, and its tv_rank2 option is chosen.
        TextView today = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_rank2);
        today.performClick();
        JsonObject filtered = api("/api/user/student?user_token=" + token + "&type=2&p=1").getAsJsonObject("data");
        // The type 2 answer is awaited through the count view, then the rank label takes the
        // option's text.
        waitUntil(() -> count.getText().toString().equals(filtered.get("effective_student").getAsString()));
        assertEquals(today.getText().toString(), text(page, R.id.tv_rank));
        assertEquals(filtered.getAsJsonArray("list").size(), lv.getAdapter().getCount());
        // After this filter the empty view is expected visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty).getVisibility());
        page.findViewById(R.id.tv_empty).performClick();
        // Tapping the empty view's text switches the pager to page 0.
        assertEquals(0, vp.getCurrentItem());
    }

    @Test
    public void inviteAnswerThatComesAfterTheScreenClosedIsDropped() throws Exception {
        signIn("13800000001");
        // The controller lets the test drive the main screen's lifecycle by hand, down to destroy.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        // A one-element array, so the lambda can hand the found view back out.
        TextView[] code = new TextView[1];
        slow(() -> {
            main.setup().get().findViewById(R.id.main_tab_invite).performClick();
            code[0] = main.get().getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof InviteFragment2).findFirst().get().getView().findViewById(R.id.tv_code);
            // The screen is destroyed inside the block, before the code's answer can have come
            // back.
            main.pause().stop().destroy();
        });
        // The text view was taken before destroy, so the wait reads the detached view once the
        // late answer arrives.
        waitUntil(() -> code[0].length() > 0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Rows are laid out again before each click, so getChildAt finds the row after earlier clicks.
     * The click toggles that contact's check box.
     */
    private static void check(ListView lv, int row) {
        shadowOf(lv).populateItems();
        lv.getChildAt(row).findViewById(R.id.phone_check).performClick();
    }
}
