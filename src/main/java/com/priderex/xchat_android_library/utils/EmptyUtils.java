/*
 * Null-tolerant checks for strings and collections: null counts as empty or zero length, and
 * equality treats two nulls as equal.
 */
package com.priderex.xchat_android_library.utils;

import java.util.Collection;

/**
 * EmptyUtils
 *
 */
public class EmptyUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Two nulls are equal, and a null a never equals a non-null b; otherwise a's own equals
     * decides.
     */
    public static boolean equalsSafe(Object a, Object b) {
        if (a == null && b == null) return true;
        if (a == null) return false;
        return a.equals(b);
    }

    public static int getLength(CharSequence str) {
        return safeLength(str);
    }

    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int safeLength(CharSequence s) {
        return s == null ? 0 : s.length();
    }
}
