// Stand-in for OkGo's DBCookieStore (com.lzy.okgo.cookie.store): cookies kept in the app's
// SharedPreferences, so they survive a restart. One entry per cookie domain, one cookie a line.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore implements CookieStore {
    private final SharedPreferences prefs;

    public DBCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie_store", Context.MODE_PRIVATE);
    }

    private List<Cookie> read(String domain) {
        List<Cookie> list = new ArrayList<Cookie>();
        String stored = prefs.getString(domain, null);
        HttpUrl origin = HttpUrl.parse("http://" + domain + "/");
        if (stored == null || origin == null) {
            return list;
        }
        long now = System.currentTimeMillis();
        for (String line : stored.split("\n")) {
            Cookie c = Cookie.parse(origin, line);
            if (c != null && c.expiresAt() > now) {
                list.add(c);
            }
        }
        return list;
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            List<Cookie> list = read(cookie.domain());
            for (Iterator<Cookie> it = list.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            if (cookie.expiresAt() > now) {
                list.add(cookie);
            }
            StringBuilder sb = new StringBuilder();
            for (Cookie c : list) {
                sb.append(sb.length() == 0 ? "" : "\n").append(c.toString());
            }
            SharedPreferences.Editor editor = prefs.edit();
            if (list.isEmpty()) {
                editor.remove(cookie.domain());
            } else {
                editor.putString(cookie.domain(), sb.toString());
            }
            editor.commit();
        }
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<Cookie>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            for (Cookie c : read(e.getKey())) {
                if (c.matches(url)) {
                    result.add(c);
                }
            }
        }
        return result;
    }
}
