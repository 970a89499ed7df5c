/*
 * Encrypts bytes with an RSA public key given as text: the text becomes bytes through
 * EncodingUtil.toBytes, is parsed as an X.509 public key, and is used with OAEP padding over
 * SHA-256.
 */
package app.crypto;

import app.EncodingUtil;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {
    private static Key parsePublicKey(byte[] data) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory kf = KeyFactory.getInstance("RSA");
        // The bytes must hold a DER-encoded SubjectPublicKeyInfo, or InvalidKeySpecException is
        // thrown.
        return kf.generatePublic(new X509EncodedKeySpec(data));
    }

    public static byte[] rsaEncrypt(byte[] plainData, String key) throws IllegalArgumentException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Key publicKey = parsePublicKey(EncodingUtil.toBytes(key.toCharArray()));
        // Needs a security provider registered as "BC", else NoSuchProviderException. With SHA-256
        // OAEP, input may be at most the modulus length minus 66 bytes, 190 for a 2048-bit key.
        // The output is as long as the modulus and differs on every call because the padding is
        // random.
        Cipher cp = Cipher.getInstance("RSA/NONE/OAEPWithSHA256AndMGF1Padding", "BC");
        cp.init(Cipher.ENCRYPT_MODE, publicKey);
        return cp.doFinal(plainData);
    }
}
