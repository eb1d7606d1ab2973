/*
 * Drives the phone login from the login screen, through an SMS code read from the test server, to
 * a stored token, and checks the code button's sixty-second countdown. The first test follows the
 * intent LoginActivity starts for a result into PhoneLoginActivity and submits the real code. It
 * then hands the finished activity's result back to LoginActivity, which must save the token in
 * shared preferences and MyApp and move on to MyPermessionActivity. The second test covers a
 * number the backend refuses, then lets the whole countdown run on the main looper's clock.
 */
package com.evbero.zhuanmitu.ui.login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.ui.avtivity.LoginActivity;
import com.evbero.zhuanmitu.ui.avtivity.MyPermessionActivity;
import com.evbero.zhuanmitu.ui.avtivity.PhoneLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.content.Context.MODE_PRIVATE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneLoginTest extends AppTestBase {

    @Test
    public void theSmsCodeLogsInAndTheLoginScreenKeepsTheToken() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_phone).performClick();
        // The phone screen is started for a result, so its result can later be fed back to this
        // same LoginActivity through receiveResult.
        ShadowActivity.IntentForResult ask = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(PhoneLoginActivity.class.getName(), ask.intent.getComponent().getClassName());
        // Started with the very intent LoginActivity sent, so the activity gets the extras it
        // would get in the app.
        PhoneLoginActivity phone = start(PhoneLoginActivity.class, ask.intent);
        TextView get = phone.findViewById(R.id.tv_get);

        // With the number field still empty, the click may only show a toast and must not start a
        // countdown.
        get.performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13800000001");
        get.performClick();
        // The label turns to 60S only after the backend accepts the number, so the test waits
        // instead of checking at once; while counting, the button is not clickable.
        waitUntil(() -> "60S后重新发送".equals(get.getText().toString()));
        assertFalse(get.isClickable());

        ((EditText) phone.findViewById(R.id.et_number)).setText(server.smsCode("13800000001"));
        // The code typed is the one the test server recorded for this number, so the submit can
        // only pass with the real code.
        phone.findViewById(R.id.btn_submit).performClick();
        waitUntil(phone::isFinishing);
        assertEquals(PhoneLoginActivity.RESULT_CODE, shadowOf(phone).getResultCode());
        Intent result = shadowOf(phone).getResultIntent();
        String token = result.getStringExtra("token");
        // The token is checked against the backend itself: checkUserLogin must resolve it to uid
        // 10001.
        assertEquals("10001", api("/api/user/checkUserLogin?user_token=" + token).getAsJsonObject("data").get("uid").getAsString());

        // The result is handed to LoginActivity by hand, together with the intent it asked with.
        shadowOf(login).receiveResult(ask.intent, shadowOf(phone).getResultCode(), result);
        assertEquals(token, RuntimeEnvironment.getApplication().getSharedPreferences("zhuanmitu", MODE_PRIVATE).getString("token", null));
        assertEquals(token, MyApp.token);
        assertTrue(MyApp.isLogin);
        assertEquals(MyPermessionActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theCountdownEndsAfterSixtySecondsAndARefusedNumberFreesTheButton() throws Exception {
        PhoneLoginActivity phone = start(PhoneLoginActivity.class);
        TextView get = phone.findViewById(R.id.tv_get);
        EditText number = phone.findViewById(R.id.et_phone);

        // 12345 is a number the backend refuses; the toast must be the backend's own msg for it,
        // and the button keeps its first label and stays clickable.
        number.setText("12345");
        get.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(api("/api/user/sendSms?mobile=12345").get("msg").getAsString(), ShadowToast.getTextOfLatestToast());
        assertTrue(get.isClickable());
        assertEquals("获取验证码", get.getText().toString());

        number.setText("13800000002");
        get.performClick();
        waitUntil(() -> "60S后重新发送".equals(get.getText().toString()));
        // 58 seconds after 60S the label must still be counting; 3 more, 61 in all, pass the end,
        // so the label is back to 获取验证码 and the button is clickable again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertTrue(get.getText().toString().endsWith("S后重新发送"));
        assertFalse(get.isClickable());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("获取验证码", get.getText().toString());
        assertTrue(get.isClickable());

        // the next code counts down from 60 again
        get.performClick();
        waitUntil(() -> "60S后重新发送".equals(get.getText().toString()));
    }
}
