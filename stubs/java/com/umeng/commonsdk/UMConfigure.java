// Stand-in for UMeng com.umeng.commonsdk.UMConfigure (its init reaches out to UMeng's servers): keeps the
// settings and does nothing visible.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static volatile boolean initialized;
    private static volatile String appKey;
    private static volatile String channel;

    /** Before consent: keeps the key and channel; nothing is collected until init. */
    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        initialized = context != null;
    }
}
