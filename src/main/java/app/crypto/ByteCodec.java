package app.crypto;

import android.util.Base64;

/**
 * Base64 text of stored secrets and their IVs (SharedPreferencesWrapper, SecurityEncryptUtil).
 */
public final class ByteCodec {
    private ByteCodec() {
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
