/*
 * Singleton helper for AES string encryption keyed by the session's work secret key. The
 * ByteCodec-decoded salt string is passed as the third argument to CryptoUtil. It also generates
 * keys and salts, and derives a key seed with PBKDF2 over the session salt seed. encrypt returns
 * null on any failure, while decrypt returns its input unchanged, so callers detect failure
 * differently for each.
 */
package app.secure.util;

import app.log.Logger2;

import android.annotation.SuppressLint;

import app.crypto.ByteCodec;
import app.crypto.KeyUtil;
import app.crypto.CryptoUtil;

import com.huawei.updatesdk.service.session.DeviceSession;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

public final class SecurityEncryptUtil {
    private static SecurityEncryptUtil instance = new SecurityEncryptUtil();

    private SecurityEncryptUtil() {
    }

    /**
     * Runs KeyUtil.pbkdf2 over the XOR-combined key string and the decoded session salt seed, and
     * returns the result as a UTF-8 string. Each of the three checked failures is logged and
     * yields an empty string.
     */
    private static String buildKeySeed() {
        try {
            String xor = xorStrings("", "");
            String keyStr = xorStrings(xor, "");
            return new String(KeyUtil.pbkdf2(keyStr.toCharArray(), ByteCodec.decode(DeviceSession.getInstance().getSaltSeed())), "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            Logger2.warn("SecurityEncrypt", "getKeySeed NoSuchAlgorithmException ");
            return "";
        } catch (InvalidKeySpecException e) {
            Logger2.warn("SecurityEncrypt", "getKeySeed InvalidKeySpecException ");
            return "";
        } catch (UnsupportedEncodingException e) {
            Logger2.warn("SecurityEncrypt", "getKeySeed UnsupportedEncodingException ");
            return "";
        }
    }

    public static SecurityEncryptUtil getInstance() {
        return instance;
    }

    @SuppressLint("TrulyRandom")
    public static String generateKey() {
        return KeyUtil.randomKey();
    }

    /**
     * Fills an 8-byte buffer from SecureRandom; if the algorithm is unavailable, it falls back to
     * KeyUtil.randomBytes8.
     */
    public static byte[] generateSalt() {
        try {
            SecureRandom random = SecureRandom.getInstance("");
            byte[] saltBuffer = new byte[8];
            random.nextBytes(saltBuffer);
            return saltBuffer;
        } catch (NoSuchAlgorithmException e) {
            Logger2.warn("SecurityEncrypt", "getSaltByte NoSuchAlgorithmException ");
            return KeyUtil.randomBytes8();
        }
    }

    /**
     * XORs the UTF-8 bytes of two strings position by position. The longer input is put first and
     * its extra bytes are copied as they are, so the result is as long as the longer input.
     * Example: {0x41,0x42} and {0x01} give {0x40,0x42}.
     */
    private static String xorStrings(String foreStr, String rearStr) throws UnsupportedEncodingException {
        byte[] foreB = foreStr.getBytes("UTF-8");
        byte[] rearB = rearStr.getBytes("UTF-8");
        if (foreB.length < rearB.length) {
            byte[] tempBytes = foreB;
            foreB = rearB;
            rearB = tempBytes;
        }
        byte[] newByte = new byte[foreB.length];
        int i = 0;
        while (i < rearB.length) {
            newByte[i] = (byte) (foreB[i] ^ rearB[i]);
            i++;
        }
        while (i < foreB.length) {
            newByte[i] = foreB[i];
            i++;
        }
        return new String(newByte, "UTF-8");
    }

    public static byte[] getFixedKeyBytes() {
        return KeyUtil.randomBytes16();
    }

    public static byte[] getKeySeedBytes() {
        try {
            // Returns null only if UTF-8 encoding is unsupported.
            return buildKeySeed().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.error("SecurityEncrypt", "getKeySeedBytes error:" + e.toString());
            return null;
        }
    }

    public String encrypt(String content, String salt) {
        try {
            return CryptoUtil.aesEncryptBase64(content,
                    DeviceSession.getInstance().getWorkSecretKey().getBytes("UTF-8"),
                    ByteCodec.decode(salt));
        } catch (Exception e) {
            Logger2.error("SecurityEncrypt", "encrypt failed.");
        }
        return null;
    }

    public String decrypt(String content, String salt) {
        try {
            return CryptoUtil.decryptAes(content,
                    DeviceSession.getInstance().getWorkSecretKey().getBytes("UTF-8"),
                    ByteCodec.decode(salt));
        } catch (Exception e) {
            Logger2.error("SecurityEncrypt", "decrypt failed.");
        }
        return content;
    }
}
