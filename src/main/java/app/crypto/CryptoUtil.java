/*
 * AES-128 encryption and decryption in CBC mode with PKCS5 padding, SHA-256 and HMAC-SHA1 helpers,
 * and hex formatting of byte arrays. Each AES method cuts its key to exactly 16 bytes and then
 * calls createCipher, which builds a new Cipher every time, so no cipher state carries over
 * between calls. Decryption catches every failure and returns null. The two encrypt methods return
 * null only for a missing or short key and otherwise pass the security exceptions to the caller.
 */
package app.crypto;

import app.CodecUtil;
import app.StringUtil2;
import common.log.Logger2;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtil {
    /**
     * Log tag used by every message this class writes.
     */
    private static String TAG = "AESUtil";

    /**
     * AES - CBC mode - PKCS5Padding decryption
     *
     * @param enContent encoded encrypted string
     * @param aesKey    aes key, at least 16 bytes; only the first 16 are used
     * @param aesiv     aesiv
     * @return the decrypted UTF-8 text, or null on failure
     */
    public static String decryptAes(String enContent, byte[] aesKey, byte[] aesiv) {

        // Both key checks come before the try, so a missing or short key gives null without any
        // log line.
        if (aesKey == null) {
            return null;
        }

        if (aesKey.length < 16) {
            return null;
        }
        try {

            // Only the first 16 bytes are kept, which always gives AES-128; a 32-byte key, for
            // example, is cut to its first half rather than used as AES-256.
            byte[] aesKey16 =
                    aesKey.length > 16 ? copyPrefix(aesKey, 16) : aesKey;
            Cipher cipher = createCipher(Cipher.DECRYPT_MODE, aesKey16, aesiv);
            // Bad padding, a wrong key or IV, or input CodecUtil cannot decode all land in the
            // catch below and give null, so the caller cannot tell a wrong key from corrupt data.
            return new String(cipher.doFinal(
                    CodecUtil.toBytes(enContent)), "UTF-8");

        } catch (Exception ex) {
            Logger2.e(TAG, ex.toString());
            return null;
        }
    }

    public static String sha256(String content) {

        final String algorithm = "SHA-256";
        String strResult = null;
        // When StringUtil2.isEmpty reports the content empty, null is returned without hashing, so
        // an empty string has no digest here.
        if (StringUtil2.isEmpty(content)) {
            return strResult;
        }
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance(algorithm);
            messageDigest.update(content.getBytes("UTF-8"));
            StringBuffer hexStr = new StringBuffer();
            byte[] digest = messageDigest.digest();
            for (byte b : digest) {
                // %02X on a Byte prints its unsigned value as two uppercase digits, so -1 gives
                // "FF" and 10 gives "0A"; the 32-byte digest becomes 64 characters.
                hexStr.append(String.format("%02X", b));
            }
            return hexStr.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger2.e(TAG, "sha256EncryptStr error:NoSuchAlgorithmException");
        } catch (UnsupportedEncodingException e) {
            Logger2.e(TAG, "sha256EncryptStr error:UnsupportedEncodingException");
        } catch (IllegalFormatException ife) {
            Logger2.e(TAG, "sha256EncryptStr error:IllegalFormatException");
        } catch (Exception ex) {
            Logger2.e(TAG, "sha256EncryptStr error:Exception");
        }

        // Reached only after one of the catches above has logged the failure.
        return null;
    }

    public static String aesEncryptHex(String content, String key, byte[] ivData)
            throws InvalidKeyException, NoSuchAlgorithmException,
            UnsupportedEncodingException, GeneralSecurityException {
        if (key == null) {
            return null;
        }
        if (key.length() < 16) {
            Logger2.e(TAG, "key len is less than 16");
            return null;
        }

        // Only the first 16 characters are kept; the ASCII encoding below turns exactly 16
        // characters into the 16-byte key AES-128 needs.
        if (key.length() > 16) {
            Logger2.i(TAG, "key len is more than 16, cut out");
            key = key.substring(0, 16);
        }

        // ASCII encoding replaces each non-ASCII character with '?', so such a key still yields 16
        // bytes, but not the bytes of its characters.
        byte[] rawKey = key.getBytes("ASCII");
        // PKCS5 padding rounds the ciphertext up to whole 16-byte blocks: a 5-byte text gives 16
        // bytes and 32 hex characters, and a 16-byte text gives 32 bytes and 64 characters.
        return bytesToHex(createCipher(Cipher.ENCRYPT_MODE, rawKey,
                ivData).doFinal(content.getBytes("UTF-8")));
    }

    /**
     * AES - CBC mode - PKCS5Padding encryption, returning the encoded
     * cipher text without line breaks.
     *
     * @param signContent plain text
     * @param aesKey      aes key, at least 16 bytes; only the first 16 are used
     * @param aesiv       aesiv
     * @return the encoded cipher text, or null if the key is missing or too short
     * @throws GeneralSecurityException
     * @throws UnsupportedEncodingException
     */
    public static String aesEncryptBase64(String signContent, byte[] aesKey,
                                          byte[] aesiv) throws GeneralSecurityException,
            UnsupportedEncodingException {

        if (aesKey == null) {
            return null;
        }
        if (aesKey.length < 16) {
            return null;
        }

        byte[] aesKey16 = aesKey.length > 16 ? copyPrefix(aesKey, 16)
                : aesKey;
        // Any line breaks in the CodecUtil.encode output are removed, "\n" here and "\r" below, so
        // the result is a single line.
        String srcValue = CodecUtil
                .encode(createCipher(Cipher.ENCRYPT_MODE, aesKey16,
                        aesiv).doFinal(signContent.getBytes("UTF-8"))).replaceAll("\n", "");
        return srcValue.replaceAll("\r", "");
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < bytes.length; i++) {
            // Widening keeps the sign, so byte 0xFF arrives as -1 and the loop below turns it into
            // 255, printed as "ff"; one pass is always enough because a byte is never below -128.
            int intTmp = bytes[i];
            // 把负数转换为正数
            while (intTmp < 0) {
                intTmp = intTmp + 256;
            }
            // 小于0x10的数需要在前面补0
            if (intTmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }
        // A fixed locale keeps the result independent of the device language, and the uppercase
        // form matches what sha256 returns.
        return sb.toString().toUpperCase(Locale.US);
    }

    /**
     * Returns a new zero-filled array of newLen holding the leading bytes of src; both callers
     * pass arrays longer than newLen, so exactly the first newLen bytes are copied.
     */
    private static byte[] copyPrefix(byte[] src, int newLen) {
        byte[] out = new byte[newLen];
        System.arraycopy(src, 0, out, 0, Math.min(src == null ? 0 :
                src.length, newLen));
        return out;
    }

    private static Cipher createCipher(int op, byte[] aesKey, byte[] aesiv)
            throws NoSuchAlgorithmException, InvalidKeyException,
            GeneralSecurityException {
        SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(aesiv);
        // init throws InvalidAlgorithmParameterException, a GeneralSecurityException, unless the
        // IV is exactly 16 bytes, the AES block size; the key length picks the AES variant, and
        // callers always pass 16 bytes.
        cipher.init(op, key, iv);
        return cipher;
    }

    /**
     * Returns the 20-byte HMAC-SHA1 of value keyed by keyBytes, using a new Mac on each call.
     */
    public static byte[] hmacSha1(byte[] value, byte[] keyBytes)
            throws InvalidKeyException, NoSuchAlgorithmException {
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        return mac.doFinal(value);
    }

    public static String sha256Lowercase(String content) {
        String result = sha256(content);
        if (result != null) {
            // Hex text holds only digits and the letters A to F, so the default locale cannot
            // change how it is lowercased; a null from sha256 stays null.
            return result.toLowerCase(Locale.getDefault());
        }
        return null;
    }
}
