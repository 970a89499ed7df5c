/*
 * Encrypts and decrypts strings with DES, using keys given as strings. Encryption turns the text
 * into UTF-8 bytes, runs the cipher, Base64-encodes the result and then strips all whitespace from
 * it. Decryption reverses this: it decodes the Base64, decrypts, and reads the bytes back as
 * UTF-8. Each call builds a fresh key and Cipher, so calls share no state.
 */
package com.priderex.xchat_android_library.utils.crypto;

import android.util.Base64;

import com.priderex.xchat_android_library.utils.StringUtils2;

import java.nio.charset.Charset;
import java.security.Key;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES对称加密
 */
public class DesCipher {

    static String  CHARSET_NAME = "UTF-8";
    static String  ALGORITHM    = "DES";

    /**
     * The transformation is "DES" alone, so the provider's default mode and padding apply, and
     * these must match the ones used for encryption.
     */
    private static byte[] decryptBytes(byte[] data, Key key, String algorithm) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * Any failure is logged and returned as an empty string instead of being thrown.
     */
    public static String encryptSafe(String data) {
        try {
            return encrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decryptWithFirstKey(String src) throws Exception {
        return decryptWithKey(src, "DES_KEY_PLACEHOLDER_1");
    }

    public static String decryptWithKey(String src, String key) throws Exception {
        // Input that StringUtils2 reports as empty gives null without touching the cipher.
        if (StringUtils2.isEmpty(src)) return null;
        return new String(decryptBytesWithKey(Base64.decode(src, Base64.DEFAULT), key), CHARSET_NAME);
    }

    public static String decryptWithSecondKey(String src) throws Exception {
        return decryptWithKey(src, "DES_KEY_PLACEHOLDER_2");
    }

    /**
     * Whitespace is stripped from the input before encryption, so decryptWithThirdKey returns the
     * text without its spaces or line breaks. The output is stripped too, because Base64.DEFAULT
     * inserts line breaks.
     */
    public static String encrypt(String src) throws Exception {
        return removeWhitespace(StringUtils2.bytesToString(Base64.encode(encryptBytesWithKey(removeWhitespace(src).getBytes(CHARSET_NAME), "DES_KEY_PLACEHOLDER_3"), Base64.DEFAULT), Charset.defaultCharset()));
    }

    public static String decryptWithThirdKey(String src) throws Exception {
        return decryptWithKey(src, "DES_KEY_PLACEHOLDER_3");
    }

    /**
     * Unlike encrypt, this keeps any whitespace in src, so decryptWithKey with the same key
     * returns the text unchanged.
     */
    public static String encryptWithKey(String src, String key) throws Exception {
        return removeWhitespace(StringUtils2.bytesToString(Base64.encode(encryptBytesWithKey(src.getBytes(CHARSET_NAME), key), Base64.DEFAULT), Charset.defaultCharset()));
    }


    private static byte[] decryptBytesWithKey(byte[] data, String key) throws Exception {
        return decryptBytes(data, createDesKey(key), ALGORITHM);
    }


    private static byte[] encryptBytes(byte[] data, Key key, String algorithm) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    private static byte[] encryptBytesWithKey(byte[] data, String key) throws Exception {
        return encryptBytes(data, createDesKey(key), ALGORITHM);
    }

    public static SecretKey createDesKey(String key) throws Exception {
        // DESKeySpec uses the first 8 bytes of the key, which are encoded in the platform default
        // charset, and it throws if there are fewer than 8.
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
        SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
        return factory.generateSecret(desKeySpec);
    }


    /**
     * Removes every whitespace character. Null gives an empty string.
     */
    public static String removeWhitespace(String value) {
        if (value != null) {
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(value);
            return matcher.replaceAll("");

        } else {
            return "";
        }
    }

}
