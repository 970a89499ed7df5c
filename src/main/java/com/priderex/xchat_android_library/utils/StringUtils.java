/*
 * Null-tolerant string helpers: emptiness, equality where two nulls match, and int parsing that
 * falls back to a default.
 */
package com.priderex.xchat_android_library.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int toInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trimmed before parsing: " 42 " gives 42, while "4.2" or "" gives defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
