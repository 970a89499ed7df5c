/*
 * Treats a null or zero-size list as empty.
 */
package com.priderex.xchat_android_library.utils;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }
}
