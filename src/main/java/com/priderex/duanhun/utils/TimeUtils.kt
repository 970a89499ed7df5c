/*
 * Turns epoch-millisecond timestamps into display strings using the device's default time zone and
 * locale. formatTime fills a caller's template by swapping placeholder words for calendar fields.
 * The other methods apply fixed SimpleDateFormat patterns, either to the current time or to a
 * given timestamp. Each call builds its own Calendar and formatter, so calls share no state.
 */
package com.priderex.duanhun.utils

import android.util.Log

import java.text.SimpleDateFormat
import java.util.Calendar

object TimeUtils {
    @JvmStatic
    fun formatTime(time: Long, format: String?): String? {
        var resultDate: String? = null
        // A null or empty template skips all work, and the method returns null.
        if (!format.isNullOrEmpty()) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            val year = calendar[Calendar.YEAR]
            // Calendar months start at zero, so January reads 0 and becomes 1 here.
            val month = calendar[Calendar.MONTH] + 1
            val day = calendar[Calendar.DAY_OF_MONTH]
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val min = calendar[Calendar.MINUTE]
            val sec = calendar[Calendar.SECOND]
            try {
                // Each of the words year, mon, day, hour, min and sec is replaced everywhere it
                // occurs, in that order. All fields except the year are padded to two digits. For
                // month 3, day 5 and time 9:07:03, the template "mon/day hour:min:sec" becomes
                // "03/05 09:07:03".
                resultDate = format.replace("year".toRegex(), "$year")
                    .replace("mon".toRegex(), month.toString().padStart(2, '0'))
                    .replace("day".toRegex(), day.toString().padStart(2, '0'))
                    .replace("hour".toRegex(), hour.toString().padStart(2, '0'))
                    .replace("min".toRegex(), min.toString().padStart(2, '0'))
                    .replace("sec".toRegex(), sec.toString().padStart(2, '0'))
            } catch (e: Exception) {
                // Any exception is only logged, and the method then returns null.
                Log.e("TimeUtils", "getFormatTimeString error! $e")
            }
        }
        return resultDate
    }

    /**
     * Returns the current day of the month as two digits, for example "05".
     */
    fun getDay(): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        return SimpleDateFormat("dd").format(calendar.time)
    }

    fun getMonth(): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        return SimpleDateFormat("MM").format(calendar.time)
    }

    fun getYear(): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        return SimpleDateFormat("yyyy").format(calendar.time)
    }

    /**
     * Uses a 24-hour clock, with zero-padded fields down to the minute.
     */
    fun formatDateTimeMinute(date: Long): String? {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        return SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.time)
    }

    /**
     * Same as formatDateTimeMinute, with the seconds added.
     */
    fun formatDateTimeSecond(date: Long): String? {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.time)
    }

    fun formatChineseDate(date: Long): String? {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        // Joins year, month and day with the literal unit characters in the pattern, and pads
        // month and day to two digits.
        return SimpleDateFormat("yyyy年MM月dd日").format(calendar.time)
    }
}
