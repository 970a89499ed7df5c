// Stand-in for an internal helper of the ShanYan one-click login SDK (com.chuanglan.shanyan_sdk, a vendor AAR
// that is not served); the class keeps the ProGuard name the vendor ships it under. The SDK's stored settings (SharedPreferences):
// OooO0OO/OooO0O0/OooO0Oo put a String/long/boolean, OooO0oO/OooO0o/OooO0o0/OooO0oo read a String/long/int/boolean.
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class o00Ooo {
    /** Key of the stored OAID. */
    public static final String OooO00o_4 = "oaid";

    private static final String FILE = "shanyan_share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void OooO0OO(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void OooO0O0(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void OooO0Oo(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String OooO0oO(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static long OooO0o(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static int OooO0o0(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static boolean OooO0oo(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
