/*
 * Random values from a new SecureRandom on each call, plus password-based key derivation with
 * PBKDF2; no state is kept between calls.
 */
package app.crypto;

import app.EncodingUtil;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Key Utils
 */
public class KeyUtil {
    public static int randomInt() {
        SecureRandom rand = new SecureRandom();
        // Can be any int, negative values included.
        return rand.nextInt();
    }

    public static byte[] pbkdf2(char[] pwd, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Runs 5000 iterations of PBKDF2 with HMAC-SHA1 and asks for 256 bits, so the returned
        // array holds 32 bytes.
        PBEKeySpec keySpec = new PBEKeySpec(pwd, salt, 5000, 256);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        Key key = keyFactory.generateSecret(keySpec);
        return key.getEncoded();
    }

    public static String randomKey() {
        // Sixteen fresh random bytes turned to text by EncodingUtil.toBase64.
        return EncodingUtil.toBase64(randomBytes16());
    }

    public static byte[] randomBytes16() {

        byte[] seed = new byte[16];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(seed);
        return seed;
    }

    public static byte[] randomBytes8() {
        byte[] seed = new byte[8];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(seed);
        return seed;
    }
}
