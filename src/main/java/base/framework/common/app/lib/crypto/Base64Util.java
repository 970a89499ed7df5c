package base.framework.common.app.lib.crypto;

import android.util.Base64;

/**
 * Base64 of the update SDK's device session values (salt, IVs, RSA-encrypted keys).
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException on text that is not Base64.
     */
    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
