/*
 * Walks through the settings screen of a signed-in user: the agreement button opens
 * NormalWebActivity with a path and a title, the feedback screen rejects short text and sends
 * longer text to the server, and logging out clears the stored session and returns to login.
 * Intents are taken from the shadow application in the order the clicks start them.
 */
package com.evbero.zhuanmitu.ui.setting;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.MainActivity;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.ui.avtivity.LoginActivity;
import com.evbero.zhuanmitu.ui.avtivity.NormalWebActivity;
import com.evbero.zhuanmitu.ui.avtivity.SettingActivity;
import com.evbero.zhuanmitu.ui.avtivity.SuggestActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTestBase {

    @Test
    public void settingsSendFeedbackOpenTheAgreementAndLogOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn("13800000002");
        // MainActivity is started only so that the check at the end can show logging out finishes
        // it too.
        MainActivity main = start(MainActivity.class);
        SettingActivity setting = start(SettingActivity.class);
        // Starting the two activities above queued their own intents; clearing them makes the next
        // read return the intent of the click.
        shadowOf(app).clearNextStartedActivities();

        setting.findViewById(R.id.btn_agreement).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(NormalWebActivity.class.getName(), web.getComponent().getClassName());
        // The url extra is a path; NormalWebActivity puts the host in front of it when it loads.
        assertEquals("/app/ui/agreement", web.getStringExtra("url"));
        assertEquals("用户协议", web.getStringExtra("title"));

        setting.findViewById(R.id.btn_proposal).performClick();
        // Robolectric only records the intent, so the test starts SuggestActivity from it itself.
        SuggestActivity suggest = start(SuggestActivity.class, shadowOf(app).getNextStartedActivity());
        EditText et = suggest.findViewById(R.id.suggest_et);
        // Five characters, one below the minimum of six; the seven-character text below passes.
        et.setText("五个字不够");
        suggest.findViewById(R.id.suggest_submit).performClick();
        assertEquals("请输入最少6个字符", ShadowToast.getTextOfLatestToast());
        et.setText("文章加载有点慢");
        suggest.findViewById(R.id.suggest_submit).performClick();
        // The field is emptied only after a successful send, so this wait marks the end of the
        // request.
        waitUntil(() -> et.length() == 0);
        assertEquals("感谢您的支持", ShadowToast.getTextOfLatestToast());
        // The server's private feedback list is read by reflection; entry 0 is this test's
        // message, as nothing else here sent feedback.
        Field f = server.getClass().getDeclaredField("feedback");
        f.setAccessible(true);
        JsonObject sent = ((List<JsonObject>) f.get(server)).get(0);
        assertEquals("文章加载有点慢", sent.get("content").getAsString());
        assertEquals("10002", sent.get("uid").getAsString());

        setting.findViewById(R.id.btn_exit_logon).performClick();
        SharedPreferences sp = app.getSharedPreferences("zhuanmitu", MODE_PRIVATE);
        // The defaults passed are null and true, so these checks pass only if logout wrote the
        // empty token, pid "0" and false, not if it removed the keys.
        assertEquals("", sp.getString("token", null));
        assertEquals("0", sp.getString("pid", null));
        assertFalse(sp.getBoolean("isLogin", true));
        assertEquals("", MyApp.token);
        assertFalse(MyApp.isLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
    }
}
