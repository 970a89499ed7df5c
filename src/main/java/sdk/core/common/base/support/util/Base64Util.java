/*
 * Encodes bytes as Base64 with NO_WRAP, so the result contains no line breaks.
 */
package sdk.core.common.base.support.util;

import android.util.Base64;

public final class Base64Util {
    private Base64Util() {
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
