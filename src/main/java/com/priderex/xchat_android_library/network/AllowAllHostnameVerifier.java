package com.priderex.xchat_android_library.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class AllowAllHostnameVerifier implements HostnameVerifier {
    /**
     * 允许所有主机
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
