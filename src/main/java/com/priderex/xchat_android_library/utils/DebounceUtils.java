/*
 * Throttles calls with one static timestamp that every caller shares.
 */
package com.priderex.xchat_android_library.utils;

public class DebounceUtils {
    private static long lastCallTime = 0L;

    /**
     * 判断是否过于频繁调用
     * @param timeInterval 时间间隔 毫秒
     */
    public static boolean isTooFrequent(final long timeInterval){
       long now = System.currentTimeMillis();
       long diff = now - lastCallTime;
       // With a call accepted at 1000 ms and an interval of 500, a call at 1300 is too frequent
       // and keeps the mark at 1000. A diff of zero or less is accepted and moves the mark.
       if ( 0 < diff && diff < timeInterval){
           return true;
       }else {
           lastCallTime = now;
           return false;
       }
    }


}
