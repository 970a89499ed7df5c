/*
 * Enforces a daily cap of 10 chat messages, kept in shared preferences as the time of the last
 * message and the number sent on that day. Callers check canSayToday before sending and call
 * recordSay after each send. The count restarts at 1 on the first message of a new local calendar
 * day.
 */
package com.priderex.duanhun.chathall.limit;

import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;

import java.util.Calendar;

/**
 * <p> 发言限制工具类。
 * 每天只能发 10 条消息。 </p>
 *
 */
public class SayLimiter {
    /**
     * <p> 是否每天还能发言 </p>
     *
     * @return 发言判断
     */
    public static boolean canSayToday() {
        // -1 means nothing has been recorded yet. isSameDay treats it as a different day, so the
        // first check always allows speaking.
        long lastSayTime = (long) SharedPreferenceUtils.get("last_say_time", -1L);
        long now = System.currentTimeMillis();
        boolean differentDay = !isSameDay(lastSayTime, now);
        if (differentDay) {
            return true;
        }
        // Despite its key, the stored value is the number already sent today. After 10 recorded
        // sends, the 11th is refused.
        int hasRemainCount = (int) SharedPreferenceUtils.get("has_remain_count", 0);
        return hasRemainCount < 10;
    }

    private static boolean isSameDay(long time1, long time2) {
        boolean isSameDay = false;
        // Calendar.getInstance uses the device's default time zone, so the day changes at local
        // midnight.
        if (time1 > 0 && time2 > 0) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(time1);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(time2);
            isSameDay = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                    && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                    && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
        }
        return isSameDay;
    }

    /**
     * <p> 记录发言 </p>
     */
    public static void recordSay() {
        long lastSayTime = (long) SharedPreferenceUtils.get("last_say_time", -1L);
        int hasRemainCount = (int) SharedPreferenceUtils.get("has_remain_count", 0);
        long now = System.currentTimeMillis();
        int count = isSameDay(lastSayTime, now) ? hasRemainCount + 1 : 1;
        SharedPreferenceUtils.put("last_say_time", now);
        SharedPreferenceUtils.put("has_remain_count", count);
    }
}
