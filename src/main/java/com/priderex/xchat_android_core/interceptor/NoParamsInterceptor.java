/*
 * OkHttp interceptor for requests marked with the _NO_PARAMS_HEADER_ header. A marked request is
 * replaced by a new one keeping only the scheme, host, port and encoded path of its URL, which
 * drops its query, headers and body. Requests without the marker pass through as they are.
 */
package com.priderex.xchat_android_core.interceptor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.HttpUrl;

public final class NoParamsInterceptor implements Interceptor {
    /**
     * Header line form of the marker; the check below tests only that the key is present, not its
     * value.
     */
    public static final String NO_PARAMS_HEADER = "_NO_PARAMS_HEADER_:1";
    private static final String NO_PARAMS_HEADER_KEY = "_NO_PARAMS_HEADER_";

    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (request.headers().get(NO_PARAMS_HEADER_KEY) == null) {
            return chain.proceed(request);
        }
        // Fresh request built only from the original scheme, host and port
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme(request.url().scheme()).host(request.url().host()).port(request.url().port()).encodedPath(request.url().encodedPath());
        // A fresh builder defaults to GET with no headers or body, so a marked POST is sent as a
        // bodiless GET.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlBuilder.build());
        return chain.proceed(requestBuilder.build());
    }
}
