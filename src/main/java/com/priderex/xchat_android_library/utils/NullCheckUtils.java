/*
 * Guard that rejects a null argument with an IllegalArgumentException carrying the caller's
 * message.
 */
package com.priderex.xchat_android_library.utils;

public class NullCheckUtils {
    public static void checkNotNull(Object object, String message){
        if(object == null){
            throw new IllegalArgumentException(message);
        }
    }
}
