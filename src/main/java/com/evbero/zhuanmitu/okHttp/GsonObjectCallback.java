/*
 * Base OkHttp callback that parses a response body with Gson into the subclass's type argument. It
 * delivers both success and failure on the shared Handler from MyOkHttp, so onOK and onFailed run
 * on that Handler's thread rather than the network thread. Subclasses must directly extend it with
 * a concrete type, as in an anonymous new GsonObjectCallback<Bean>(){...}.
 */
package com.evbero.zhuanmitu.okHttp;

import android.os.Handler;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

public abstract class GsonObjectCallback<T> implements Callback {
    /**
     * Taken at construction; the first call anywhere creates the Handler on the calling thread's
     * looper.
     */
    private Handler handler = MyOkHttp.getHandlerInstance();

    @Override
    public void onFailure(final Request request, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailed(request, e);
            }
        });
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // T is read from the generic superclass of the concrete (anonymous) subclass
        Class clz = getClass();
        // The cast fails with ClassCastException if the direct superclass carries no concrete type
        // argument.
        ParameterizedType type = (ParameterizedType) clz.getGenericSuperclass();
        Class<T> cls = (Class<T>) type.getActualTypeArguments()[0];
        final String json = response.body().string();
        Gson gson = new Gson();
        final T t = gson.fromJson(json, cls);
        handler.post(new Runnable() {
            @Override
            public void run() {
                onOK(t);
            }
        });
    }

    public abstract void onFailed(Request request, IOException e);

    public abstract void onOK(T bean);

}
