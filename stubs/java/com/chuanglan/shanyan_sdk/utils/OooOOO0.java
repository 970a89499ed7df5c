// Stand-in for an internal helper of the ShanYan one-click login SDK (com.chuanglan.shanyan_sdk, a vendor AAR
// that is not served); the class keeps the ProGuard name the vendor ships it under. Device checks: OooOOOo counts the SIM cards
// that are ready, OooOOOO tells whether mobile data is switched on, OooO whether Wi-Fi is connected.
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class OooOOO0 {

    public static int OooOOOo(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return 0;
        }
        return telephony.getSimState() == TelephonyManager.SIM_STATE_READY ? 1 : 0;
    }

    public static boolean OooOOOO(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    public static boolean OooO(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
