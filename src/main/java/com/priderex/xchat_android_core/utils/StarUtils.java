package com.priderex.xchat_android_core.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * The western star sign (星座) of a birth date.
 */
public class StarUtils {

    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * The sign's name, or null for a null date.
     */
    public static String getConstellation(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day < START_DAYS[month] ? SIGNS[month] : SIGNS[month + 1];
    }
}
