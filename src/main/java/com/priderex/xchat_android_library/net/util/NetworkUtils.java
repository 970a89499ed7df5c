/*
 * Asks ConnectivityManager for the active network and reports whether one exists and is available.
 */
package com.priderex.xchat_android_library.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static NetworkInfo getActiveNetworkInfo3(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }
    /**
     * 检查当前网络状态
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo3(context);
        // getActiveNetworkInfo gives null when there is no default network, and that yields false
        // here.
        return networkInfo != null && networkInfo.isAvailable();
    }



}
