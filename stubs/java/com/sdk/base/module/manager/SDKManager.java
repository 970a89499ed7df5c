// Stand-in for the China Unicom (CUCC) SDK com.sdk.base.module.manager.SDKManager: keeps the app's keys.
package com.sdk.base.module.manager;

import android.content.Context;

public class SDKManager {
    private static volatile String appKey;
    private static volatile String appId;
    private static volatile int securityType;

    public static void init(Context context, String appKey, String appId) {
        SDKManager.appKey = appKey;
        SDKManager.appId = appId;
    }

    public static void securityType(int type) {
        securityType = type;
    }
}
