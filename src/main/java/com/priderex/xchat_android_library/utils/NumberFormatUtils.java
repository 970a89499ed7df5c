/*
 * Formats money with two fixed decimals and shortens counts into k and w units.
 */
package com.priderex.xchat_android_library.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字格式化
 *
 */

public class NumberFormatUtils {

    public static String formatMoney(double money) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            // HALF_UP rounds 0.125 to "0.13". Grouping and decimal symbols follow the default
            // locale, as in "1,234.50".
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(money);
        }catch (Exception e) {
            return  "0.00";
        }
    }

    /***
     * 获取格式化数字个数
     */
    public static String formatCount(int count) {
        if (count < 1000) {
            return "" + count;
        } else if (count >= 1000 && count < 10000) {
            // Digits past the first decimal are dropped, not rounded: 1999 gives "1.9k", 12345
            // gives "1.2w" and 123456 gives "12w+".
            return (count / 1000) + "." + (count % 1000) / 100 + "k";
        } else if (count >= 10000 && count < 100000) {
            return (count / 10000) + "." + (count % 10000) / 1000 + "w";
        } else {
            return (count / 10000) + "w+";
        }
    }

}
