/*
 * Checks that each JsonUtils reader parses real backend answers: on success it fills its bean from
 * data, on a failure answer it still returns a bean with data fields left empty, and on text that
 * is not JSON it returns null. The first answers form a chain: an SMS code, a login with it, a
 * token exchange and a login check, each using the previous token.
 */
package com.evbero.zhuanmitu.utils;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.bean.LoginBean;
import com.evbero.zhuanmitu.bean.SmsBean;
import com.evbero.zhuanmitu.bean.StateBean;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JsonUtilsTest extends AppTestBase {

    @Test
    public void theAnswersAreReadOnSuccessOnFailureAndOnAnythingElse() throws Exception {
        // success answers, as the backend gives them
        JsonObject sms = api("/api/user/sendSms?mobile=13800000001");
        SmsBean smsBean = JsonUtils.getSmsBean(sms.toString());
        // 1000 is the success code here; the failure answer below carries 1001.
        assertEquals(1000, smsBean.getRet());
        assertTrue(smsBean.getData());
        assertEquals(sms.get("msg").getAsString(), smsBean.getMsg());
        // The code is read from the test server, as no real SMS is sent.
        JsonObject login = api("/api/user/login?mobile=13800000001&sms_code=" + server.smsCode("13800000001") + "&client=x");
        String loginToken = login.getAsJsonObject("data").get("token").getAsString();
        assertEquals(loginToken, JsonUtils.getLoginBean(login.toString()).getToken());
        // The login token is traded for a session token, and the later calls use that second
        // token.
        JsonObject session = api("/api/user/clientTokenLogin?token=" + loginToken);
        String token = session.getAsJsonObject("data").get("token").getAsString();
        assertEquals(token, JsonUtils.getLoginTokenBean(session.toString()).getToken());
        JsonObject state = api("/api/user/checkUserLogin?user_token=" + token);
        StateBean stateBean = JsonUtils.getStateBean(state.toString());
        assertEquals(1, stateBean.getIslogin());
        assertEquals("10001", stateBean.getUid());
        assertEquals(state.getAsJsonObject("data").get("uname").getAsString(), stateBean.getUname());
        JsonObject invite = api("/api/user/inviteUrl?pid=10001");
        assertEquals(invite.getAsJsonObject("data").get("url").getAsString(), JsonUtils.getInviteUrlBean(invite.toString()).getUrl());
        // The reader returns the third_sso_data field as a plain string, space included.
        assertEquals("x y", JsonUtils.getWetCatLoginBeanMsg("{\"third_sso_data\":\"x y\"}"));

        // a failure answer carries no data
        JsonObject answer = api("/api/user/login?mobile=13800000001&sms_code=wrong&client=x");
        String fail = answer.toString(), msg = answer.get("msg").getAsString();
        // A failed login still yields a bean with ret and msg set; only the data fields stay at
        // Java defaults: null, false or 0.
        LoginBean failed = JsonUtils.getLoginBean(fail);
        assertEquals(1001, failed.getRet());
        assertEquals(msg, failed.getMsg());
        assertNull(failed.getToken());
        assertNull(JsonUtils.getLoginTokenBean(fail).getToken());
        assertFalse(JsonUtils.getSmsBean(fail).getData());
        assertEquals(0, JsonUtils.getStateBean(fail).getIslogin());
        assertNull(JsonUtils.getStateBean(fail).getUid());
        assertNull(JsonUtils.getInviteUrlBean(fail).getUrl());
        // For a failure answer the withdrawal reader returns the server's msg text.
        assertEquals(msg, JsonUtils.getDrawMoneyState(fail));

        // not JSON
        String page = "<html><body>502 Bad Gateway</body></html>";
        // Every reader answers an HTML error page with null instead of throwing.
        assertNull(JsonUtils.getSmsBean(page));
        assertNull(JsonUtils.getLoginBean(page));
        assertNull(JsonUtils.getLoginTokenBean(page));
        assertNull(JsonUtils.getStateBean(page));
        assertNull(JsonUtils.getInviteUrlBean(page));
        assertNull(JsonUtils.getWetCatLoginBeanMsg(page));
        assertNull(JsonUtils.getDrawMoneyState(page));
    }
}
