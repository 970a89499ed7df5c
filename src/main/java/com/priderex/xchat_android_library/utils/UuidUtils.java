package com.priderex.xchat_android_library.utils;

import java.util.UUID;

/**
 * The type Uuid util.
 */
public class UuidUtils {

    /**
     * Generate uuid string.
     *
     * @return the string
     */
    public static String generateUuid() {
        // Removing the hyphens gives 32 hex characters instead of the usual 36.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
