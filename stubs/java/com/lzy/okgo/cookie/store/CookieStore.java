// Stand-in for OkGo's CookieStore (com.lzy.okgo.cookie.store): where CookieJarImpl keeps cookies.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    /** Keeps the cookies a response from url set; an already expired one removes its stored match. */
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The unexpired stored cookies that match url. */
    List<Cookie> loadCookie(HttpUrl url);
}
