package com.priderex.xchat_android_library.utils;

import java.math.BigDecimal;

/**
 * Lenient number parsing of ids and accounts (IM accounts are the uid as text): text that is not
 * a number gives 0.
 */
public class LevelUtils {

    public static long toLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String value) {
        return toLong(value);
    }

    public static long stringToLong(String value) {
        return toLong(value);
    }

    public static long toUid(String account) {
        return toLong(account);
    }

    public static long parseUid(String account) {
        return toLong(account);
    }

    public static long getUidByAccount(String account) {
        return toLong(account);
    }

    public static long toLongId(String account) {
        return toLong(account);
    }

    public static long toNumber(String value) {
        return toLong(value);
    }

    public static int toInteger(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String value) {
        return toInteger(value);
    }

    /**
     * A count for display: whole numbers without ".0", others as they are.
     */
    public static String convert(double value) {
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }
}
