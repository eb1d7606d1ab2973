// Replacement for the RxEasyHttp library (not served by any reachable registry), written from the app's calls.
package com.zhouyou.http.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;

/** The cookies in memory; a new cookie replaces one with the same name, domain and path. */
public class PersistentCookieStore {

    private final List<Cookie> cookies = new ArrayList<>();

    public synchronized List<Cookie> getCookies() {
        return new ArrayList<>(cookies);
    }

    public synchronized void addCookies(List<Cookie> added) {
        for (Cookie cookie : added) {
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            cookies.add(cookie);
        }
    }

    public synchronized void removeAll() {
        cookies.clear();
    }
}
