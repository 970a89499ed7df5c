package com.priderex.xchat_android_core.interceptor;

import java.io.IOException;

import okhttp3.o00000O;
import okhttp3.o0000Ooo;
import okhttp3.o000OOo;
import okhttp3.o0O0O00;

/**
 * A request carrying the "_NO_PARAMS_HEADER_" header is replaced by a bare one. NO_PARAMS_HEADER
 * is the "key:value" form for adding that header.
 */
public final class NoParamsInterceptor implements o000OOo {
    public static final String NO_PARAMS_HEADER = "_NO_PARAMS_HEADER_:1";
    private static final String NO_PARAMS_HEADER_KEY = "_NO_PARAMS_HEADER_";

    public o0000Ooo intercept(o000OOo.OooO00o chain) throws IOException {
        o00000O request = chain.OooO00o();
        // Only the header's presence counts. Any value, including "0", triggers the rebuild.
        if (request.OooO0o0().OooO0OO(NO_PARAMS_HEADER_KEY) == null) {
            return chain.OooO0o0(request);
        }
        // Fresh request built only from the original scheme, host and port
        o0O0O00.OooO00o urlBuilder = new o0O0O00.OooO00o().OooOo00(request.OooOO0O().Oooo00O()).OooO0oo(request.OooOO0O().OooOOO0()).OooO0o(request.OooOO0O().OooO0oo());
        // Nothing else from the original is copied, so its headers, body and the marker header
        // itself are all dropped.
        o00000O.OooO00o requestBuilder = new o00000O.OooO00o();
        requestBuilder.OooOOO0(urlBuilder.OooO0OO());
        return chain.OooO0o0(requestBuilder.OooO0O0());
    }
}
