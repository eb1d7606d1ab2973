// Replacement for the RxEasyHttp library (not served by any reachable registry), written from the app's calls.
package com.zhouyou.http;

import android.app.Application;

import com.zhouyou.http.cookie.CookieManger;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class EasyHttp {

    private static EasyHttp instance;

    private final CookieManger cookieJar = new CookieManger();
    private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(cookieJar).build();
    private String baseUrl;

    public static void init(Application app) {
        instance = new EasyHttp();
    }

    public static EasyHttp getInstance() {
        return instance;
    }

    public EasyHttp setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static CookieManger getCookieJar() {
        return instance.cookieJar;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** An absolute URL is kept, a relative path is joined to the base URL. */
    public HttpUrl resolve(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        return absolute != null ? absolute : HttpUrl.get(baseUrl).resolve(url);
    }
}
