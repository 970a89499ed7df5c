/*
 * Reports connectivity through ConnectivityManager's active network and sorts it into the NETWORK_
 * constants. It also finds an IPv4 address for the device: getIpAddress builds on getNetworkType,
 * asks WifiManager first on the wifi class, then scans network interfaces, then falls back to the
 * loopback text. SIM details come from TelephonyManager and SubscriptionManager. Each lookup that
 * can throw returns an empty or zero result instead.
 */
package com.priderex.xchat_android_library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Network state: availability, type (0 none, 1 wifi, 2 older mobile data, 3 4G or newer), the
 * device's IPv4 address and the SIM operator.
 */
public class NetworkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_MOBILE_4G = 3;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        // Availability is answered by the net.util NetworkUtils class, while isNetworkConnected
        // below checks the active network here.
        return com.priderex.xchat_android_library.net.util.NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Ethernet is counted as NETWORK_WIFI too.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subtype = info.getSubtype();
            // LTE, NR and IWLAN subtypes count as NETWORK_MOBILE_4G; every other mobile subtype is
            // NETWORK_MOBILE.
            if (subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR
                    || subtype == TelephonyManager.NETWORK_TYPE_IWLAN) {
                return NETWORK_MOBILE_4G;
            }
            return NETWORK_MOBILE;
        }
        // Connected types other than wifi, ethernet and mobile report NETWORK_NONE.
        return NETWORK_NONE;
    }

    public static String getIpAddress(Context context) {
        // The WifiManager path runs only when getNetworkType reports NETWORK_WIFI, which includes
        // ethernet.
        if (getNetworkType(context) == NETWORK_WIFI) {
            try {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
                // A zero address from WifiInfo is treated as missing and falls through to the
                // interface scan.
                if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                    int ip = wifiInfo.getIpAddress();
                    return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
                }
            } catch (Exception ignored) {
            }
        }
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order; any
            // exception, such as a null interface list, skips to the fallback.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "127.0.0.1";
    }

    public static String getIp(Context context) {
        return getIpAddress(context);
    }

    /**
     * "CMCC", "UNICOM", "CTL" from the SIM's operator code, or "" when unknown.
     */
    public static String getOperatorName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            if (operator == null) {
                return "";
            }
            // Only the listed operator codes map to a name; any other code returns "".
            switch (operator) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                    return "CMCC";
                case "46001":
                case "46006":
                case "46009":
                    return "UNICOM";
                case "46003":
                case "46005":
                case "46011":
                    return "CTL";
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Slot index of the SIM used for mobile data, 0 when unknown.
     */
    public static int getSimSlotIndex(Context context) {
        try {
            int subId = SubscriptionManager.getDefaultDataSubscriptionId();
            int slot = SubscriptionManager.getSlotIndex(subId);
            // A negative slot index, meaning no valid slot for the subscription, is reported as 0,
            // so callers cannot tell it apart from the first slot.
            return slot < 0 ? 0 : slot;
        } catch (Exception e) {
            return 0;
        }
    }
}
