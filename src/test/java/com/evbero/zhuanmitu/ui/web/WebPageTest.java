/*
 * Checks the screens that show a web page in a toolbar activity: which URL each loads, which title
 * its toolbar shows, and how the back key and the toolbar's arrow move back through the page
 * history before closing the screen. Robolectric's WebView loads nothing, so the test feeds title
 * callbacks by hand, fetching the real title from the backend with pageTitle, and fakes history
 * entries on the shadow WebView.
 */
package com.evbero.zhuanmitu.ui.web;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.ui.avtivity.HowUpgradeActivity;
import com.evbero.zhuanmitu.ui.avtivity.MakingInstructionActivity;
import com.evbero.zhuanmitu.ui.avtivity.NormalWebActivity;
import com.evbero.zhuanmitu.ui.avtivity.TurntableActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pagesLoadTheirUrlAndShowTheirTitle() throws Exception {
        NormalWebActivity page = start(NormalWebActivity.class, new Intent(app, NormalWebActivity.class)
                .putExtra("url", "/app/ui/inviteHelp?a=1").putExtra("title", "奖励规则"));
        WebView web = webView(page);
        // A relative url extra is prefixed with the backend host, with its query string kept.
        assertEquals("http://app.sample-host.example/app/ui/inviteHelp?a=1", shadowOf(web).getLastLoadedUrl());
        // Until a page reports a title, the toolbar shows the title passed in the intent.
        assertEquals("奖励规则", title(page));
        // The chrome client set by AgentWeb forwards onReceivedTitle to the activity, which
        // replaces the intent title with the page's own.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, pageTitle(shadowOf(web).getLastLoadedUrl()));
        assertEquals("收徒攻略", title(page));

        // An absolute url is loaded as it is, without a host in front.
        String contacts = "http://app.backend.example/app/ui/contacts";
        TurntableActivity turntable = start(TurntableActivity.class, new Intent(app, TurntableActivity.class)
                .putExtra("url", contacts).putExtra("title", "商务合作"));
        assertEquals(contacts, shadowOf(webView(turntable)).getLastLoadedUrl());
        assertEquals("商务合作", title(turntable));

        // the fixed pages exist on the backend
        HowUpgradeActivity how = start(HowUpgradeActivity.class);
        assertEquals("如何升级", pageTitle(shadowOf(webView(how)).getLastLoadedUrl()));
        // No title callback is fed here, so the toolbar keeps the activity's fixed title, which
        // differs from the page's own.
        assertEquals("分享规则说明", title(how));
        MakingInstructionActivity making = start(MakingInstructionActivity.class);
        assertEquals("收徒说明", pageTitle(shadowOf(webView(making)).getLastLoadedUrl()));
        assertEquals("收徒说明", title(making));
    }

    @Test
    public void backGoesBackInThePageHistoryThenCloses() {
        NormalWebActivity page = start(NormalWebActivity.class, new Intent(app, NormalWebActivity.class)
                .putExtra("url", "/app/ui/someQuestion").putExtra("title", "常见问题"));
        ShadowWebView web = shadowOf(webView(page));
        // the page, then a link on it
        web.pushEntryToHistory(web.getLastLoadedUrl());
        web.pushEntryToHistory("http://app.sample-host.example/app/ui/agreement");
        // With history left, back goes back in the page instead of closing the screen.
        pressBack(page);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // One entry is pushed again so the toolbar arrow also has a page to go back to.
        web.pushEntryToHistory("http://app.sample-host.example/app/ui/agreement");
        navigationButton(page).performClick();
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // With no history left the arrow closes the screen, and goBack is not called, so the count
        // stays 2.
        navigationButton(page).performClick();
        assertEquals(2, web.getGoBackInvocations());
        assertTrue(page.isFinishing());

        // A new activity from the same intent has no pushed history, so the first back closes it.
        NormalWebActivity other = start(NormalWebActivity.class, page.getIntent());
        pressBack(other);
        assertTrue(other.isFinishing());
        for (Activity a : new Activity[]{start(HowUpgradeActivity.class), start(MakingInstructionActivity.class)}) {
            navigationButton(a).performClick();
            assertTrue(a.isFinishing());
        }
    }

    private static WebView webView(Activity a) {
        // AgentWeb's builder adds the WebView to the container before the progress bar, so it is
        // child 0.
        return (WebView) ((ViewGroup) a.findViewById(R.id.web_container)).getChildAt(0);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.common_toolbar_title)).getText().toString();
    }

    private static ImageButton navigationButton(Activity a) {
        ViewGroup toolbar = a.findViewById(R.id.common_toolbar);
        // The toolbar's navigation arrow is its first ImageButton child.
        for (int i = 0; ; i++) if (toolbar.getChildAt(i) instanceof ImageButton) return (ImageButton) toolbar.getChildAt(i);
    }

    private static void pressBack(Activity a) {
        // Both events are sent because Activity treats back as pressed on the key up that follows
        // a key down.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The title a page load would report: the page's own title as the backend serves it. */
    private static String pageTitle(String url) throws Exception {
        // Opens a real connection to the URL; the regex does not cross line breaks, and a page
        // with no title gives null.
        try (InputStream in = new URL(url).openStream()) {
            Matcher m = Pattern.compile("<title>(.*)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : null;
        }
    }
}
