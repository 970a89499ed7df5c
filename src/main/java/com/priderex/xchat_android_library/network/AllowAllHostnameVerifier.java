/*
 * Hostname verifier that hands every check to the platform's default HTTPS hostname verifier, so
 * it accepts exactly what that default accepts.
 */
package com.priderex.xchat_android_library.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AllowAllHostnameVerifier implements HostnameVerifier {
    /**
     * 使用系统默认规则校验主机名
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
