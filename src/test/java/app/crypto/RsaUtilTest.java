/*
 * Generates a 2048-bit RSA key pair and gives RsaUtil.rsaEncrypt the public key as hex of its
 * encoded form. The result is decrypted with the private key to show that RsaUtil uses OAEP
 * padding with SHA-256 and MGF1.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class RsaUtilTest {

    @Test
    public void encryptsForTheHexEncodedPublicKey() throws Exception {
        // Android has a "BC" provider; the JVM gets one for this test only (a provider class from one
        // Robolectric sandbox left installed breaks the ciphers of the later sandboxes)
        boolean added = Security.getProvider("BC") == null && Security.addProvider(new BouncyCastleProvider()) > 0;
        try {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String hexKey = CryptoUtil.bytesToHex(pair.getPublic().getEncoded());
        byte[] secret = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.UTF_8);

        byte[] encrypted = RsaUtil.rsaEncrypt(secret, hexKey);

        // A 2048-bit modulus always gives 256 bytes of ciphertext, whatever the length of the
        // input.
        assertEquals(256, encrypted.length);
        // BC's OAEP-SHA256 cipher decrypts only if encryption used the same padding and digests.
        Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA256AndMGF1Padding", "BC");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertArrayEquals(secret, cipher.doFinal(encrypted));
        } finally {
            // The provider is removed only when this test added it, so a BC provider that was
            // already installed stays.
            if (added) {
                Security.removeProvider("BC");
            }
        }
    }
}
