/*
 * Keeps the client's cookies in memory in a map from host to cookie list. Cookies from a response
 * replace any stored cookie with the same name, domain and path. When a request is built, every
 * stored cookie is checked: expired ones are removed, and those that OkHttp says match the URL are
 * sent. Both methods are synchronized, because the per-host lists are plain ArrayLists.
 */
package com.priderex.xchat_android_library.network.client.interceptor;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The HTTP client's cookie jar: keeps the cookies the server sets, per host, for this process and
 * sends back those that match a request and have not expired.
 */
public class ContextBoundHelper implements CookieJar {

    private final Context context;
    /**
     * Cookies are stored under the host of the response that set them, and they are kept only for
     * the life of this object.
     */
    private final Map<String, List<Cookie>> cookies = new ConcurrentHashMap<>();

    public ContextBoundHelper(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        List<Cookie> stored = cookies.get(url.host());
        if (stored == null) {
            stored = new ArrayList<>();
            cookies.put(url.host(), stored);
        }
        for (Cookie cookie : received) {
            Iterator<Cookie> it = stored.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                // A cookie counts as the same cookie when name, domain and path all match. The old
                // copy is removed before the new one is added, so an update never leaves two
                // copies.
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            stored.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        // Every host's list is scanned, not only the request host's, so a cookie set by one
        // subdomain can reach another when its domain attribute allows it.
        for (List<Cookie> list : cookies.values()) {
            Iterator<Cookie> it = list.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Expired cookies are only dropped here, during a request, not when they expire.
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
