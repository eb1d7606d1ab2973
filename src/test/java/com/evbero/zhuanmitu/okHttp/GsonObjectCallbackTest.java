/*
 * Checks that a GET to a local port with nothing listening ends in onFailed and not in onOK. It
 * also checks that onFailed runs on the main looper's thread.
 */
package com.evbero.zhuanmitu.okHttp;

import android.os.Looper;

import com.evbero.zhuanmitu.AppTestBase;
import com.evbero.zhuanmitu.bean.MsgBean;
import com.squareup.okhttp.Request;

import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class GsonObjectCallbackTest extends AppTestBase {

    @Test
    public void anUnreachableHostEndsInOnFailedOnTheMainLooper() throws Exception {
        int port;
        // Binding port 0 gets a free port from the system; the socket closes at once, so the
        // request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AtomicReference<Thread> failedOn = new AtomicReference<>();
        AtomicReference<Object> answered = new AtomicReference<>();
        MyOkHttp.getOkHttpClientInstance().runGET("http://127.0.0.1:" + port + "/api/user/index", new GsonObjectCallback<MsgBean>() {
            @Override
            public void onFailed(Request request, IOException e) {
                failedOn.set(Thread.currentThread());
            }

            @Override
            public void onOK(MsgBean bean) {
                answered.set(bean);
            }
        });
        // waitUntil idles the main looper, which runs the callback once it has been posted there.
        waitUntil(() -> failedOn.get() != null);
        assertEquals(Looper.getMainLooper().getThread(), failedOn.get());
        // One more idle pass, so an onOK posted after onFailed would already have run before the
        // null check.
        waitUntil(() -> true);
        assertNull(answered.get());
    }
}
