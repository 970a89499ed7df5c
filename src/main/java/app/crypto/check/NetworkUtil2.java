package app.crypto.check;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Connectivity and HTTP proxy queries of HttpUtil, DeviceUtil and the update SDK's connector. The
 * proxy is the one the system publishes in the http.proxyHost / http.proxyPort properties.
 */
public final class NetworkUtil2 {
    private NetworkUtil2() {
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when a network is up and a proxy host and port are set.
     */
    public static boolean isProxyEnabled(Context context) {
        return isNetworkConnected(context) && getActiveProxy() != null;
    }

    /**
     * The configured HTTP proxy, or null when none is set.
     */
    public static Proxy getActiveProxy() {
        String host = System.getProperty("http.proxyHost");
        int port;
        try {
            port = Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
        } catch (NumberFormatException e) {
            port = -1;
        }
        if (TextUtils.isEmpty(host) || port <= 0) {
            return null;
        }
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }

    /**
     * The proxy to connect through: null (direct) when none is enabled.
     */
    public static Proxy getActiveProxy(Context context) {
        return isProxyEnabled(context) ? getActiveProxy() : null;
    }
}
