/*
 * Follows the WeChat login from the login screen's button, through WXEntryActivity's handling of
 * each answer code, to a phone login that binds WeChat to an account. WeChat's API can't be
 * reached, so the test adds an interceptor that records and fails every request to the OkHttp
 * client MyOkHttp keeps in a static field. The finally block removes it, so later code gets the
 * client back as it was. Then the login's third_sso_data goes through PhoneLoginActivity's msg
 * extra, a wrong code is refused before the right one passes, and the binding is read back from
 * the backend and from the binding screen.
 */
package com.evbero.zhuanmitu.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.MainActivity;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.avtivity.BindActivity;
import com.evbero.zhuanmitu.ui.avtivity.LoginActivity;
import com.evbero.zhuanmitu.ui.avtivity.MyPermessionActivity;
import com.evbero.zhuanmitu.ui.avtivity.PhoneLoginActivity;
import com.evbero.zhuanmitu.ui.avtivity.SettingActivity;
import com.evbero.zhuanmitu.view.LoadingDialog;
import com.evbero.zhuanmitu.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeChatLoginTest extends AppTestBase {

    @Test
    public void weChatsAnswerReachesTheHandler() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_weixin).performClick();
        // no WeChat app takes the request: the loading dialog stays up
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        // The dialog must show the 登录中... text while the login screen stays open.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("登录中..."));
        assertFalse(login.isFinishing());

        // WeChat's https API is out of reach: record the requests and fail them
        List<HttpUrl> requests = new CopyOnWriteArrayList<>();
        // mOkHttpClient is static (read with a null target), so the interceptor added here sees
        // every request MyOkHttp makes until it is removed.
        Field f = MyOkHttp.class.getDeclaredField("mOkHttpClient");
        f.setAccessible(true);
        List<Interceptor> interceptors = ((OkHttpClient) f.get(null)).interceptors();
        // Recording before throwing lets the test count and inspect each call even though every
        // one fails.
        Interceptor offline = chain -> {
            requests.add(chain.request().httpUrl());
            throw new IOException("offline");
        };
        interceptors.add(offline);
        try {
            // WXEntryActivity is given errCode and code as intent extras; with ERR_OK it must
            // finish at once and make a single token request.
            WXEntryActivity ok = start(WXEntryActivity.class, new Intent(login, WXEntryActivity.class)
                    .putExtra("errCode", BaseResp.ErrCode.ERR_OK).putExtra("code", "c0de"));
            assertTrue(ok.isFinishing());
            // The failed token request is logged under the 失败 tag, which marks that the call has
            // ended.
            waitUntil(() -> !ShadowLog.getLogsForTag("失败").isEmpty());
            assertEquals(1, requests.size());
            HttpUrl url = requests.get(0);
            // Scheme, host and path are compared apart from the query, whose code and grant_type
            // are checked one by one.
            assertEquals("https://api.weixin.qq.com/sns/oauth2/access_token", url.scheme() + "://" + url.host() + url.encodedPath());
            assertEquals("c0de", url.queryParameter("code"));
            assertEquals("authorization_code", url.queryParameter("grant_type"));

            // Cancel and denial must each close the activity without a request; the WXTest log
            // lines show which branch ran, the cancel line ending in a space.
            for (int err : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
                assertTrue(start(WXEntryActivity.class, new Intent(login, WXEntryActivity.class).putExtra("errCode", err)).isFinishing());
            }
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WXTest");
            assertEquals("onResp ERR_USER_CANCEL ", logs.get(logs.size() - 2).msg);
            assertEquals("onResp ERR_AUTH_DENIED", logs.get(logs.size() - 1).msg);
            waitUntil(() -> true);
            // The count is checked again after a wait, so a request sent late by either refusal
            // would still show, and no screen may have been started.
            assertEquals(1, requests.size());
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            interceptors.remove(offline);
        }

        // WeChat's login asked for a phone: WXEntryActivity hands its msg on, and the phone login binds WeChat to that account
        MyApp.isBindWx = false;
        // The sso value is never read by the test, only compared: the backend must hand it back
        // unchanged as the user's third_sso_data.
        String sso = "d3gtc3NvLTEz+ODAw/MDAwMDM=";
        PhoneLoginActivity phone = start(PhoneLoginActivity.class, new Intent(login, PhoneLoginActivity.class)
                .putExtra("msg", "{\"third_sso_data\":\"" + sso + "\"}"));
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13800000003");
        phone.findViewById(R.id.tv_get).performClick();
        waitUntil(() -> server.smsCode("13800000003") != null);
        String code = server.smsCode("13800000003");
        EditText number = phone.findViewById(R.id.et_number);
        // The wrong code is made to differ from the real one: 1111 if the real code is 0000, else
        // 0000.
        number.setText(code.equals("0000") ? "1111" : "0000");
        // Toasts are reset so the count below sees only the answer to this submit.
        ShadowToast.reset();
        phone.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("验证码错误"));
        number.setText(code);
        phone.findViewById(R.id.btn_submit).performClick();
        waitUntil(phone::isFinishing);
        // In this binding flow the phone screen starts MyPermessionActivity itself, rather than
        // leaving that to LoginActivity.
        assertEquals(MyPermessionActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MyApp.isLogin);
        // The backend must now list the phone, the WeChat binding and the same sso data for the
        // logged-in token.
        JsonObject me = api("/api/user/index?user_token=" + MyApp.token).getAsJsonObject("data");
        assertEquals("13800000003", me.get("mobile").getAsString());
        assertTrue(me.get("isbindweixin").getAsBoolean());
        assertEquals(sso, me.get("third_sso_data").getAsString());

        SettingActivity setting = start(SettingActivity.class);
        // Opening the me tab is what sets MyApp.isBindWx again, and the await holds until it is
        // true.
        start(MainActivity.class).findViewById(R.id.main_tab_me).performClick();
        await(() -> MyApp.isBindWx);
        // Earlier started activities are cleared so the next one read is the binding screen from
        // the button.
        shadowOf(setting).clearNextStartedActivities();
        setting.findViewById(R.id.btn_binding).performClick();
        // created only: the me page's ticker never lets the looper idle
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, shadowOf(setting).getNextStartedActivity()).create().get();
        // The stv1 row must show 微信 together with 已绑定.
        assertEquals(Arrays.asList("微信", "已绑定"), texts(bind.findViewById(R.id.stv1)));
    }
}
