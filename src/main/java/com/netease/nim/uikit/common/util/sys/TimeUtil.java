package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Message time formats.
 */
public class TimeUtil {

    /**
     * The time as a chat list shows it: "HH:mm" today, "昨天 HH:mm" yesterday, the weekday within
     * the last week, "M月d日" earlier this year and "yyyy年M月d日" in other years. The abbreviated
     * form drops the clock time from the older forms.
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);

        Calendar todayStart = (Calendar) now.clone();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long dayStart = todayStart.getTimeInMillis();
        long oneDay = 24L * 60 * 60 * 1000;

        String clock = getDateTimeString(milliseconds, "HH:mm");
        String date;
        if (milliseconds >= dayStart) {
            return clock;
        } else if (milliseconds >= dayStart - oneDay) {
            date = "昨天";
        } else if (milliseconds >= dayStart - 6 * oneDay) {
            String[] weekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
            date = weekdays[then.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            date = getDateTimeString(milliseconds, "M月d日");
        } else {
            date = getDateTimeString(milliseconds, "yyyy年M月d日");
        }
        return abbreviate ? date : date + " " + clock;
    }

    /**
     * The time in the given SimpleDateFormat pattern, in the device time zone.
     */
    public static String getDateTimeString(long milliseconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }
}
