/*
 * Converts epoch milliseconds into calendar fields and display strings using the device's default
 * time zone and locale. Fields come from Calendar; strings come from SimpleDateFormat, from token
 * replacement or from String.format. formatClockTime instead splits the millisecond count
 * arithmetically with a fixed eight-hour offset. Formatting failures in formatTime,
 * formatTimeTokens and formatTimePattern end in an empty string or a logged null instead of an
 * exception.
 */
package com.priderex.xchat_android_library.utils;

import com.priderex.xchat_android_library.utils.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;

public class TimeUtils {

    public static String getCurrentDate() {
        // Gives today's date, for example "2014-06-08", in the default time zone, building a fresh
        // formatter on each call.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static String formatTime(long milliseconds, String format) {
        String result = null;
        try {
            // An invalid or null pattern throws here, and the catch turns that into an empty
            // string, never null.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
            Date date = new Date(milliseconds);
            result = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result == null ? "" : result;
    }

    /**
     * 传递为毫秒,返回为天
     */
    public static int getDayOfMonth(long milliseconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliseconds);
        return c.get(Calendar.DATE);
    }

    /**
     * 将时间毫秒转换成字符串对应的格式
     *
     * @param mill           时间毫秒
     * @param formatTokenStr 如“year年mon月day日 hour时min分sec秒”
     * @return 如"2014年06月08日 16时43分06秒"
     */
    public static String formatTimeTokens(long mill, String formatTokenStr) {
        if (formatTokenStr == null || formatTokenStr.length() == 0) return null;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mill);
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so June reads as 5 and becomes 6.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        String result = null;
        try {
            // replaceAll treats each token as a regex and replaces every occurrence. Every field
            // but the year is zero-padded to two digits, so "year-mon-day hour:min:sec" at 8 June
            // 2014 16:43:06 gives "2014-06-08 16:43:06".
            String temp = formatTokenStr.replaceAll("year", String.valueOf(year));
            temp = temp.replaceAll("mon", month < 10 ? ("0" + month) : ("" + month));
            temp = temp.replaceAll("day", day < 10 ? ("0" + day) : ("" + day));
            temp = temp.replaceAll("hour", hour < 10 ? ("0" + hour) : ("" + hour));
            temp = temp.replaceAll("min", min < 10 ? ("0" + min) : ("" + min));
            temp = temp.replaceAll("sec", sec < 10 ? ("0" + sec) : ("" + sec));
            result = temp;
        } catch (Exception e) {
            LogUtils.e("TimeUtils", "getFormatTimeString error! " + e.toString());
        }

        return result;
    }

    /**
     * 将时间毫秒转换成字符串对应的格式
     *
     * @param mill          时间毫秒
     * @param formatPattern 如"%1$d年%2$d月%3$d日 %4$d时%5$d分%6$d秒",顺序是year mon day hour minute second
     * @return 如"2014年6月8日 13时11分04秒"
     */
    public static String formatTimePattern(long mill, String formatPattern) {
        if (formatPattern == null || formatPattern.length() == 0) {
            return null;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mill);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        String result = null;
        try {
            // Arguments go in a fixed order (year, month, day, hour, minute, second), so %1$d is
            // the year and %6$d the second. A plain %d prints June as 6, unpadded.
            result = String.format(formatPattern, year, month, day, hour, min, sec);
        } catch (IllegalFormatException e) {
            LogUtils.e("TimeUtils", "getTimeStringFromMillis error! " + e.toString());
        }

        return result;
    }

    /**
     * 传递为毫秒,返回为月
     */

    public static int getMonth(long milliseconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliseconds);
        return (c.get(Calendar.MONTH) + 1);
    }

    /**
     * 传递为毫秒,返回为年
     */
    public static int getYear(long milliseconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliseconds);
        return c.get(Calendar.YEAR);
    }

    /**
     * 传递为毫秒,返回为小时(0-23)
     */
    public static int getHour(long milliseconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliseconds);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 将毫秒数格式化为"##:##:##"的时间
     *
     * @param milliseconds 毫秒数
     * @return ##:##:##
     */
    public static String formatClockTime(long milliseconds) {
        // The count is shifted by a fixed eight hours, whatever the device time zone. So 0 ms
        // gives 28800 s, which reads "08:00:00", and 3723000 ms gives "09:02:03".
        long seconds = milliseconds / 1000 + 8 * 3600;
        int ss = (int) (seconds % 60);
        long minutes = seconds / 60;
        int mm = (int) (minutes % 60);
        long hours = minutes / 60;
        // Hours wrap at 24: 90000000 ms (25 h) reads "09:00:00" after the offset.
        int hh = (int) (hours % 24);
        int days = (int) (hours / 24);
        int year = days / 366 + 1970;
        // The loop steps the year up from days/366 + 1970 until the days left after that year's
        // start are fewer than its length. Only hh, mm and ss reach the returned string.
        for (; ; ++year) {
            int curMonth = 1;
            // Days from 1970 to the start of the year, with leap days counted by the 4, 100 and
            // 400 rules. The 492, 19 and 4 are those leap counts up to 1969.
            int curDayCount = ((year - 1970) * 365 + ((year - 1) / 4 - 492) - ((year - 1) / 100 - 19) + ((year - 1) / 400 - 4));
            int curDays = days - curDayCount;
            boolean isRunNian =
                    (year % 4 == 0) && (year % 100 != 0) || ((year % 400) == 0);
            int yearDays = 365;
            if (!isRunNian && curDays < yearDays || isRunNian && curDays < (yearDays + 1)) {
                // Each entry is the day of the year on which a month starts; the leap table,
                // shifted from March on, is used only once curDays reaches 59.
                int[] monthDays = 59 <= curDays && isRunNian ? new int[]{-1, 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335} : new int[]{-1, 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
                int day;
                for (int i = monthDays.length - 1; i >= 1; --i) {
                    if (curDays >= monthDays[i]) {
                        day = curDays - monthDays[i];
                        curMonth = i + 1;
                        break;
                    }
                }
                String retStr =
                        ((hh < 10) ? ("0" + hh) : ("" + hh)) + ":" + ((mm < 10) ? ("0" + mm) : ("" + mm)) + ":" + ((ss < 10) ? ("0" + ss) : ("" + ss));
                return retStr;
            }
        }
    }
}
