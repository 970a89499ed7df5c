package com.priderex.xchat_android_core.utils;

import android.text.TextUtils;

import com.priderex.xchat_android_library.utils.LevelUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DomainUtil {
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    public static final int PORT_DEFAULT = 80;


    /**
     * 获取域名
     *
     * @param host      域名信息
     * @param holdColon 是否保留":"后面的信息
     */
    public static String getHostString(String host, boolean holdColon) {
        //剪切掉'http://'
        if (host.startsWith(HTTP)) {
            host = host.substring(HTTP.length());
        }

        //剪切掉'https://'
        if (host.startsWith(HTTPS)) {
            host = host.substring(HTTPS.length());
        }

        // Removes every slash, not only trailing ones, then trims whitespace.
        host = host.replaceAll("/", "").trim();

        //以':'分割，取第一个即":"前面的部分
        if (!holdColon && host.contains(":")) {
            String[] splitArray = host.split(":");
            return splitArray[0];
        }
        return host;
    }

    /**
     * 获取端口号
     */
    public static int getPort(String host) {
        int port = PORT_DEFAULT;
        if (TextUtils.isEmpty(host)) {
            return port;
        }

        if (host.contains(":")) {

            String[] splitArray = host.split(":");

            int length = splitArray.length;

            if (length > 1) {
                String value = splitArray[length - 1].replaceAll("/", "").trim();
                int intValue = LevelUtils.toInt(value);
                if (intValue > 0) {
                    port = intValue;
                }
            }

        }

        return port;
    }

    /**
     * 获取http协议
     *
     * @param url 配置
     * @return http，https
     */
    public static String getScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return SCHEME_HTTP;
        }
        if (url.startsWith(HTTPS)) {
            return SCHEME_HTTPS;
        }

        if (url.startsWith(HTTP)) {
            return SCHEME_HTTP;
        }
        return SCHEME_HTTP;
    }

    /**
     * 是否是一个可用的地址
     *
     * @param originHost 带端口的host
     * @return true,可用
     */
    public static boolean isAvailableHost(String originHost) {
        // Scheme, slashes and port are stripped first, because InetAddress.getByName takes a bare
        // host name or address.
        String host = DomainUtil.getHostString(originHost, false);
        try {
            // getByName performs a blocking name lookup; an unresolvable host throws
            // UnknownHostException, which is reported as false.
            InetAddress byName = InetAddress.getByName(host);
            String hostAddress = byName.getHostAddress();
            return !TextUtils.isEmpty(hostAddress);
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
