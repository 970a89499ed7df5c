// Stand-in for an internal helper of the ShanYan one-click login SDK (com.chuanglan.shanyan_sdk, a vendor AAR
// that is not served); the class keeps the ProGuard name the vendor ships it under. Token encryption: OooO00o derives a 32-hex-digit
// string from the app id (its first 16 characters are the AES key, the rest the IV), OooO0o0 encrypts with
// AES/CBC/PKCS5Padding.
package com.chuanglan.shanyan_sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class OooO0O0_2 {

    public static String OooO00o(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((seed == null ? "" : seed).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static byte[] OooO0o0(byte[] data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }
}
