package com.priderex.xchat_android_library.utils;

public class ObjectUtils {

    /**
     * "" for null, else the object's toString.
     */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }
}
