/*
 * Hashes a string's UTF-8 bytes with MD5 or SHA-1 through one shared digest routine and renders
 * the result as lowercase hex. It gives 32 characters for MD5 and 40 for SHA-1.
 */
package app.sdk.core.utils.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of UTF-8 text as lowercase hex; null input gives null.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static String md5(String src) {
        return digest("MD5", src);
    }

    public static String sha1(String src) {
        return digest("SHA-1", src);
    }

    private static String digest(String algorithm, String src) {
        if (src == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(src.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Each byte gives two digits, high nibble first. The & 0xF masks off the sign
                // extension of the shift, so byte -1 gives "ff" and 10 gives "0a".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
