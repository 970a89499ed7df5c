// Stand-in for an internal helper of the ShanYan one-click login SDK (com.chuanglan.shanyan_sdk, a vendor AAR
// that is not served); the class keeps the ProGuard name the vendor ships it under. Limits how often the authorization page may be
// requested: at most once a second.
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;

import quicklogin.auth.core.SdkConfig;

public class Oooo0 {
    private static final long MIN_INTERVAL_MS = 1000L;

    public static boolean OooO00o(Context context) {
        return context != null && System.currentTimeMillis() - SdkConfig.lastRequestTime >= MIN_INTERVAL_MS;
    }
}
