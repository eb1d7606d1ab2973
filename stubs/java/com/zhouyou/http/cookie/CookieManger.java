// Replacement for the RxEasyHttp library (not served by any reachable registry), written from the app's calls.
package com.zhouyou.http.cookie;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** Keeps the cookies of every answer in memory and sends back those that match a request. */
public class CookieManger implements CookieJar {

    private final PersistentCookieStore cookieStore = new PersistentCookieStore();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.addCookies(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : cookieStore.getCookies()) {
            if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    public PersistentCookieStore getCookieStore() {
        return cookieStore;
    }

    public void addCookies(List<Cookie> cookies) {
        cookieStore.addCookies(cookies);
    }

    public void removeAll() {
        cookieStore.removeAll();
    }
}
