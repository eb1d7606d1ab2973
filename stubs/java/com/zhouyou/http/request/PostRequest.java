// Replacement for the RxEasyHttp library (not served by any reachable registry), written from the app's calls.
package com.zhouyou.http.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/** POST: the params go into a form body. */
public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request build(HttpUrl url) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }
}
