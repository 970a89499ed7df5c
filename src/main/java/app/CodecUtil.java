package app;

import android.util.Base64;

/**
 * Base64 text to bytes and back, for the cipher text CryptoUtil reads and writes.
 */
public final class CodecUtil {
    private CodecUtil() {
    }

    /**
     * Encodes without line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Decodes Base64 text; throws IllegalArgumentException on text that is not Base64.
     */
    public static byte[] toBytes(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
