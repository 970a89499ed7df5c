/*
 * Checks CryptoUtil under Robolectric. It round-trips AES on text with non-ASCII characters and
 * checks that a wrong key gives null. It also pins the AES hex output, SHA-256 in upper and lower
 * case, and HMAC-SHA1 to known vectors.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {
    /**
     * 23 bytes, more than an AES-128 key holds. The asserts pass only if CryptoUtil does not use
     * the whole array as the key.
     */
    private static final byte[] KEY = "0123456789abcdefIGNORED".getBytes(StandardCharsets.US_ASCII);
    /**
     * A fixed 16-byte IV makes the same text and key always give the same ciphertext, which the
     * pinned hex value needs.
     */
    private static final byte[] IV = new byte[16];

    @Test
    public void aesRoundTripsAndKnownDigests() throws Exception {
        String cipherText = CryptoUtil.aesEncryptBase64("你好, world", KEY, IV);
        assertNotEquals("你好, world", cipherText);
        assertEquals("你好, world", CryptoUtil.decryptAes(cipherText, KEY, IV));
        // Decrypting with a different 16-byte key must return null rather than throw.
        assertNull(CryptoUtil.decryptAes(cipherText, "fedcba9876543210".getBytes(StandardCharsets.US_ASCII), IV));
        // openssl enc -aes-128-cbc -K 30313233343536373839616263646566 -iv 00..00 of "hello world"
        assertEquals("8169BED4EF49A8874559C5B200DAADE7",
                CryptoUtil.aesEncryptHex("hello world", "0123456789abcdefIGNORED", IV));

        // sha256 yields upper-case hex and sha256Lowercase lower-case. bytesToHex is upper-case
        // too, as the HMAC assert shows.
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD", CryptoUtil.sha256("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", CryptoUtil.sha256Lowercase("abc"));
        // RFC 2202 test case 2
        assertEquals("EFFCDF6AE5EB2FA2D27416D5F184DF9C259A7C79", CryptoUtil.bytesToHex(CryptoUtil.hmacSha1(
                "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII), "Jefe".getBytes(StandardCharsets.US_ASCII))));
    }
}
