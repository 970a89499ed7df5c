/*
 * Turns an epoch-millisecond timestamp into a short Chinese relative label. It takes the whole
 * seconds elapsed until now and picks the largest unit that fits, using 30-day months and 360-day
 * years.
 */
package com.priderex.duanhun.moment.timeago;

public class RelativeTimeFormatter {

    public static String formatTimeAgo(long timeMillis) {
        long time = timeMillis / 1000;
        long now = System.currentTimeMillis() / 1000;
        long timeDiff = now - time;

        // Define how to display these time granularities in your locale.
        String secondsAgo = "刚刚";
        String minutesAgo = "分钟前";
        String hoursAgo = "小时前";
        String daysAgo = "天前";
        String monthsAgo = "个月前";
        String yearsAgo = "年前";

        // Bounds are half-open and values are truncated: 7200 s gives 2小时前, and 40 days (3,456,000
        // s) gives 1个月前. A negative difference, meaning a timestamp in the future, falls to the
        // final else and also shows 刚刚.
        if (timeDiff < 60 && timeDiff >= 0) {
            return secondsAgo;
        } else if (timeDiff >= 60 && timeDiff < 60 * 60) {
            return timeDiff / 60 + minutesAgo;
        } else if (timeDiff >= 60 * 60 && timeDiff < 60 * 60 * 24) {
            return timeDiff / 60 / 60 + hoursAgo;
        } else if (timeDiff >= 60 * 60 * 24 && timeDiff < 60 * 60 * 24 * 30) {
            return timeDiff / 60 / 60 / 24 + daysAgo;
        } else if (timeDiff >= 60 * 60 * 24 * 30 && timeDiff < 60 * 60 * 24 * 30 * 12) {
            return timeDiff / 60 / 60 / 24 / 30 + monthsAgo;
        } else if (timeDiff >= 60 * 60 * 24 * 30 * 12) {
            return timeDiff / 60 / 60 / 24 / 30 / 12 + yearsAgo;
        } else {
            return secondsAgo;
        }
    }
}
