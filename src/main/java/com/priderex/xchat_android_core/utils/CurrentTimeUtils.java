/*
 * Keeps a static offset between the device clock and a reference time, so getCurrentTime follows
 * that reference once initTime has run.
 */
package com.priderex.xchat_android_core.utils;

public class CurrentTimeUtils {
    // 本地和服务器时间偏移量
    private static long offsetTime = 0;

    // 获取当前时间
    public static long getCurrentTime() {
        return System.currentTimeMillis() - offsetTime;
    }

    // 校准设备时间
    public static void initTime(long currentTime) {
        if (currentTime == 0) return;
        // The offset is device minus given time. Device 1000 and given 900 give 100, so a later
        // device reading of 1500 returns 1400. A zero argument keeps the previous offset.
        offsetTime = System.currentTimeMillis() - currentTime;
    }
}
