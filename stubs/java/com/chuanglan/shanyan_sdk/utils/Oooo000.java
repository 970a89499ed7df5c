// Stand-in for an internal helper of the ShanYan one-click login SDK (com.chuanglan.shanyan_sdk, a vendor AAR
// that is not served); the class keeps the ProGuard name the vendor ships it under. Logging: OooO0OO debug, OooO0O0 info, OooO0Oo error
// (a Throwable among the parts is logged with its stack trace).
package com.chuanglan.shanyan_sdk.utils;

import android.util.Log;

public class Oooo000 {

    public static void OooO0OO(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void OooO0O0(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void OooO0Oo(String tag, Object... parts) {
        Throwable throwable = null;
        for (Object part : parts) {
            if (part instanceof Throwable) {
                throwable = (Throwable) part;
            }
        }
        Log.e(tag, join(parts), throwable);
    }

    private static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
