/*
 * Process-wide holder for one OkHttpClient and one Handler. runGET and runPOST build requests and
 * enqueue them asynchronously, so cb is invoked on OkHttp's worker threads. Callers get the
 * instance through getOkHttpClientInstance, and GsonObjectCallback uses getHandlerInstance to move
 * results back onto the Handler's thread.
 */
package com.evbero.zhuanmitu.okHttp;

import android.os.Handler;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.Map;
import java.util.Set;

public class MyOkHttp {

    private MyOkHttp() {

    }

    private static OkHttpClient mOkHttpClient;
    private static MyOkHttp myOkHttp;

    public static synchronized MyOkHttp getOkHttpClientInstance() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        if (myOkHttp == null) {
            myOkHttp = new MyOkHttp();
        }
        return myOkHttp;
    }

    private static Handler okhandler;

    /**
     * A Handler built with no arguments attaches to the current thread's looper, so the thread
     * that makes the first call decides where posted callbacks run.
     */
    protected static synchronized Handler getHandlerInstance() {
        if (okhandler == null) {
            okhandler = new Handler();
        }
        return okhandler;
    }

    public void runGET(String http_url, Callback cb) {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        Request request = new Request.Builder()
                .url(http_url)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(cb);
    }

    public void runPOST(String http_url, Map<String, String> map, Callback cb) {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        // With a null map no request is built or enqueued, so cb is never called.
        if (map != null) {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> entry : set) {
                // Each entry becomes one form field, added in the map's iteration order and sent
                // as an application/x-www-form-urlencoded body.
                builder.add(entry.getKey(), entry.getValue());
            }
            Request request = new Request.Builder()
                    .url(http_url)
                    .post(builder.build())
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(cb);
        }

    }
}
