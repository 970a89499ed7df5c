package app.sdk.core.utils.common;

import android.util.Base64;

public final class Base64Encoder {
    private Base64Encoder() {
    }

    /**
     * Base64 text of the bytes; flags are android.util.Base64's (2 = NO_WRAP).
     */
    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}
