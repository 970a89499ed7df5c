/*
 * Computes HMAC-SHA1 signatures: hmacSha1String encodes both strings as UTF-8, signs them with
 * hmacSha1 and returns the digest as Base64 text.
 */
package com.huawei.updatesdk.support.util;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import sdk.common.base.support.log.util.core.logging.Logger;

/**
 * HMAC-SHA1
 *
 **/
public class SecretUtil {
    
    public static String hmacSha1String(String source, String key) {
        try {
            byte[] hash = hmacSha1(source.getBytes("UTF-8"), key.getBytes("UTF-8"));
            // hmacSha1 returns an empty array on null input or failure, so this check turns each
            // failure into a null result.
            if ((hash != null) && (hash.length > 0)) {
                return new String(base64Encode(hash), "UTF-8");
            }
        } catch (Exception e) {
            Logger.e("SecretUtil", "hmacSha1 error", e);
        }
        
        return null;
    }
    
    public static byte[] base64Encode(byte[] data) {
        // Flag 0 is Base64.DEFAULT, so a 20-byte digest becomes 28 characters followed by a
        // newline.
        return Base64.encode(data, 0);
    }
    
    public static byte[] hmacSha1(byte[] value, byte[] key) {
        byte[] hmac;
        if ((value == null) || (key == null)) {
            return new byte[0];
        }
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            hmac = mac.doFinal(value);
        } catch (Exception e) {
            Logger.e("SecretUtil", "hmacSha1 error", e);
            hmac = new byte[0];
        }
        return hmac;
    }
}
