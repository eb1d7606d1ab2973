package com.evbero.zhuanmitu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.sqlite.SqlUtils;
import com.evbero.zhuanmitu.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stand-in backend, reached through the JVM's HTTP proxy settings as the
 * app's hosts are.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        String port = String.valueOf(server.start(0));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", new File(StubServer.class.getResource(StubServer.KEYSTORE).toURI()).getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", StubServer.PASSWORD);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStoreType");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    /** The session token and login credentials travel over https only. */
    @After
    public void noSecretInCleartext() {
        assertEquals(new ArrayList<String>(), server.cleartextSecrets());
    }

    /** The app's singletons keep the context of the test that made them: start the next test afresh. */
    @After
    public void resetSingletons() throws Exception {
        if (instance(SqlUtils.class) != null) ((SqlUtils) instance(SqlUtils.class)).close();
        for (Class<?> c : new Class<?>[]{SqlUtils.class, SharedPreferencesUtil.class, EventBus.class}) {
            Field f = c.getDeclaredField(c == EventBus.class ? "defaultInstance" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // so does the file provider's folder, which is another one in each test
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    private static Object instance(Class<?> c) throws Exception {
        Field f = c.getDeclaredField("instance");
        f.setAccessible(true);
        return f.get(null);
    }

    /** GETs a backend path as the app's hosts reach it and answers the JSON. */
    protected static JsonObject api(String pathAndQuery) throws Exception {
        try (InputStream in = new URL("https://api.app.example" + pathAndQuery).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Logs in with the SMS code as a user does, and keeps the session in the app as it would after a login. */
    protected static String signIn(String mobile) throws Exception {
        api("/api/user/sendSms?mobile=" + mobile);
        String loginToken = api("/api/user/login?mobile=" + mobile + "&sms_code=" + server.smsCode(mobile) + "&client=x")
                .getAsJsonObject("data").get("token").getAsString();
        String token = api("/api/user/clientTokenLogin?token=" + loginToken).getAsJsonObject("data").get("token").getAsString();
        MyApp.token = token;
        MyApp.isLogin = true;
        MyApp.pid = api("/api/user/checkUserLogin?user_token=" + token).getAsJsonObject("data").get("uid").getAsString();
        SharedPreferencesUtil.getInstance().putString("token", token);
        SharedPreferencesUtil.getInstance().putBoolean("isLogin", true);
        return token;
    }

    protected static <A extends Activity> A start(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <A extends Activity> A start(Class<A> cls) {
        return start(cls, null);
    }

    /** Runs the main looper until the answers the screen waits for have arrived. */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The me page's ticker of withdrawals scrolls on for ever and the looper never idles: run it task by task. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) fail("timed out");
            if (looper.isIdle()) Thread.sleep(10);
            else looper.runOneTask();
        }
    }

    /** Lays a list row out at a phone's width, as its list does on a device. */
    protected static View laidOut(View row) {
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 720, row.getMeasuredHeight());
        return row;
    }

    /** The texts a user sees under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the interceptor in front of every request of the app's OkHttp client. */
    private static void intercepting(Interceptor interceptor, Steps steps) throws Exception {
        MyOkHttp.getOkHttpClientInstance();
        Field f = MyOkHttp.class.getDeclaredField("mOkHttpClient");
        f.setAccessible(true);
        List<Interceptor> interceptors = ((OkHttpClient) f.get(null)).interceptors();
        interceptors.add(interceptor);
        try {
            steps.run();
        } finally {
            interceptors.remove(interceptor);
        }
    }

    /** Runs the steps with every request of the app's OkHttp client failing, as on a phone without network. */
    protected static void offline(Steps steps) throws Exception {
        intercepting(chain -> {
            throw new IOException("offline");
        }, steps);
    }

    /** Runs the steps while the requests of the app's OkHttp client wait, as on a slow network: their answers come after. */
    protected static void slow(Steps steps) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        intercepting(chain -> {
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }, () -> {
            steps.run();
            done.countDown();
        });
    }

    /** Drags a refresh layout as a finger does: down (dy > 0) to refresh, up to load more. */
    protected static void drag(View refresh, float dy) {
        float[] ys = {0, Math.signum(dy) * 20, dy, dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) refresh.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 10, ys[i], 0));
    }

    /** The refresh layout still shows its header or footer. */
    protected static boolean spinning(View refresh) {
        return texts(refresh).contains("正在刷新...") || texts(refresh).contains("正在加载...");
    }
}
