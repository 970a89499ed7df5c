/*
 * Closes a Closeable, ignoring null and swallowing any exception the close throws.
 */
package com.priderex.xchat_android_library.utils;

import java.io.Closeable;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
