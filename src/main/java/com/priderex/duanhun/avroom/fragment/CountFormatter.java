/*
 * Formats counts for display, shortening values of 10000 or more to tens of thousands with one
 * decimal and a W suffix.
 */
package com.priderex.duanhun.avroom.fragment;

import java.math.BigDecimal;

/**
 * <p> 数量的格式化
 */
public class CountFormatter {

    /**
     * 格式化数量，大于等于10000的，显示成10.0W类似的这种
     *
     * @param count 数量
     * @return 格式化后的字符串
     */
    public static String formatCount(long count) {
        long tenThousand = 10000L;
        if (count >= tenThousand) {
            // Example: 123456 / 10000 = 12.3456, rounded half up to 12.3, giving 12.3W; 10000
            // gives 1.0W.
            return String.valueOf(new BigDecimal(count).divide(new BigDecimal(tenThousand)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()) + "W";
        }else{
            return String.valueOf(count);
        }
    }

}
