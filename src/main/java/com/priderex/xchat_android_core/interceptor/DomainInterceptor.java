package com.priderex.xchat_android_core.interceptor;

import android.text.TextUtils;

import com.priderex.xchat_android_core.utils.DomainUtil;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.io.IOException;

import okhttp3.o00000O;
import okhttp3.o0000Ooo;
import okhttp3.o000OOo;
import okhttp3.o0O0O00;

/**
 * Points each request at the host stored under "AvailableApiHost". A non-empty "Accept-use_ip"
 * header on the request replaces that stored host.
 */
public class DomainInterceptor implements o000OOo {
    private static final String TAG = "DomainInterceptor";

    public o0000Ooo intercept(o000OOo.OooO00o chain) throws IOException {
        String host = (String) SharedPreferenceUtils.get("AvailableApiHost", "");
        o00000O request = chain.OooO00o();
        String header = request.OooO0OO("Accept-use_ip");
        if (!StringUtil.isEmpty(header)) {
            host = header;
        }
        String host2 = request.OooOO0O().OooOOO0();
        // If no host is configured, or it matches host2 exactly, the request goes on untouched.
        if (TextUtils.isEmpty(host) || host.equals(host2)) {
            return chain.OooO0o0(request);
        }
        // Hosts are compared after DomainUtil.getHostString. If they match, nothing is rewritten,
        // even when the schemes differ.
        String scheme = DomainUtil.getScheme(host);
        String newHost = DomainUtil.getHostString(host, false);
        if (!newHost.equals(DomainUtil.getHostString(host2, false))) {
            o0O0O00.OooO00o urlBuilder = request.OooOO0O().OooOOOo().OooOo00(scheme).OooO0oo(newHost);
            return chain.OooO0o0(request.OooO0oo().OooOOO0(urlBuilder.OooO0OO()).OooO0O0());
        }
        return chain.OooO0o0(request);
    }
}
