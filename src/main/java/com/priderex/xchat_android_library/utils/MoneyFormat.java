package com.priderex.xchat_android_library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts for display: at most two decimals, without trailing zeros.
 */
public class MoneyFormat {

    public static String format(double amount) {
        return new BigDecimal(String.valueOf(amount)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
