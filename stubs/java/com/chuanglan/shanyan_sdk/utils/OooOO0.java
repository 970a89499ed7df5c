// Stand-in for an internal helper of the ShanYan one-click login SDK (com.chuanglan.shanyan_sdk, a vendor AAR
// that is not served); the class keeps the ProGuard name the vendor ships it under. OooO0OO runs a result delivery on the main
// thread, OooO0Oo checks that the SDK was given a context before a call of the given kind, OooO0O0 gives the
// app's name.
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

public class OooOO0 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void OooO0OO(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static boolean OooO0Oo(int processType, Context context) {
        if (context == null) {
            Oooo000.OooO0Oo("ExceptionShanYanTask", "processName=", processType, " context is null: init() was not called");
            return false;
        }
        return true;
    }

    public static String OooO0O0(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
