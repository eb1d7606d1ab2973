// Replacement for the RxEasyHttp library (not served by any reachable registry), written from the app's calls.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Collects params and timeouts, runs the call and answers the callback on the main thread. */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final OkHttpClient client = EasyHttp.getInstance().getOkHttpClient();
    private long readTimeOut = client.readTimeoutMillis();
    private long writeTimeOut = client.writeTimeoutMillis();
    private long connectTimeout = client.connectTimeoutMillis();

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R readTimeOut(long ms) {
        readTimeOut = ms;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R writeTimeOut(long ms) {
        writeTimeOut = ms;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R connectTimeout(long ms) {
        connectTimeout = ms;
        return (R) this;
    }

    protected abstract Request build(HttpUrl url);

    /** The body string goes to onSuccess; a failure or a non-2xx answer goes to onError. */
    public <T> void execute(final CallBack<T> callBack) {
        client.newBuilder()
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .build()
                .newCall(build(EasyHttp.getInstance().resolve(url)))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        error(callBack, new ApiException(e.getMessage(), e));
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String body = response.body().string();
                        if (!response.isSuccessful()) {
                            error(callBack, new ApiException("HTTP " + response.code(), null));
                            return;
                        }
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                // The raw body is cast to T unchanged, so only a String-typed
                                // callback gets a usable value; RxEasyHttp converts the answer to
                                // the callback's type.
                                callBack.onSuccess((T) body);
                            }
                        });
                    }
                });
    }

    private static void error(final CallBack<?> callBack, final ApiException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(e);
            }
        });
    }
}
