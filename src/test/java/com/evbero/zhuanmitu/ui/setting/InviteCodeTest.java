/*
 * Checks the invite-code screen: submitting with no code gives a prompt toast, and submitting a
 * valid code gives a toast naming the inviter, after which the user API reports that code as the
 * user's pid.
 */
package com.evbero.zhuanmitu.ui.setting;

import android.widget.EditText;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.ui.avtivity.InviteCodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InviteCodeTest extends AppTestBase {

    @Test
    public void anInviteCodeMakesTheUserAnApprentice() throws Exception {
        String token = signIn("13800000031");
        InviteCodeActivity activity = start(InviteCodeActivity.class);
        activity.findViewById(R.id.submit).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_code)).setText("10002");
        activity.findViewById(R.id.submit).performClick();
        // The second toast is the server's answer, which arrives asynchronously; the first was the
        // empty-code prompt.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("李小红"));
        // Asks the backend directly, so the check covers the stored relation and not only the
        // message.
        assertEquals("10002", api("/api/user/index?user_token=" + token).getAsJsonObject("data").get("pid").getAsString());
    }
}
