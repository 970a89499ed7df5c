/*
 * OkHttp interceptor that may send each request to a different host. The target comes from the
 * Accept-use_ip request header when non-empty, otherwise from the stored AvailableApiHost
 * preference. If that target is empty, equals the request host, or normalises through DomainUtil
 * to the same host string, the request proceeds unchanged. Otherwise only the scheme and host of
 * its URL are replaced.
 */
package com.priderex.xchat_android_core.interceptor;

import android.text.TextUtils;

import com.priderex.xchat_android_core.utils.DomainUtil;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.HttpUrl;

public class DomainInterceptor implements Interceptor {
    private static final String TAG = "DomainInterceptor";

    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The cast assumes the stored value is a String; the empty default means no rewrite unless
        // the header supplies a host.
        String host = (String) SharedPreferenceUtils.get("AvailableApiHost", "");
        Request request = chain.request();
        String header = request.header("Accept-use_ip");
        // A non-empty per-request header overrides the stored host for this call only.
        if (!StringUtil.isEmpty(header)) {
            host = header;
        }
        String requestHost = request.url().host();
        // If no host is configured, or it matches requestHost exactly, the request goes on untouched.
        if (TextUtils.isEmpty(host) || host.equals(requestHost)) {
            return chain.proceed(request);
        }
        String scheme = DomainUtil.getScheme(host);
        String newHost = DomainUtil.getHostString(host, false);
        // Both sides pass through the same getHostString call, so hosts differing only in what it
        // strips are not rewritten.
        if (!newHost.equals(DomainUtil.getHostString(requestHost, false))) {
            // Path, query, method, headers and body carry over from the original request.
            HttpUrl.Builder urlBuilder = request.url().newBuilder().scheme(scheme).host(newHost);
            return chain.proceed(request.newBuilder().url(urlBuilder.build()).build());
        }
        return chain.proceed(request);
    }
}
