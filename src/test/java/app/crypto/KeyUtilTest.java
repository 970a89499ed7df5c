/*
 * Checks KeyUtil.pbkdf2 against a fixed derived key. Also checks that randomKey returns Base64
 * text of 16 bytes that differs between calls.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class KeyUtilTest {

    @Test
    public void derivesKnownKeyAndMakesRandomKeys() throws Exception {
        // PBKDF2-HMAC-SHA1, 5000 iterations, 32 bytes (as Python's hashlib.pbkdf2_hmac computes it)
        assertEquals("6738FD7C8404C8C72DE3DD464C7E5BE002F3CD7B4DC87FDA161DC031EFA4AE4E", CryptoUtil.bytesToHex(
                KeyUtil.pbkdf2("password".toCharArray(), "saltsalt".getBytes(StandardCharsets.US_ASCII))));

        String key = KeyUtil.randomKey();
        assertEquals(16, Base64.decode(key, Base64.DEFAULT).length);
        // Two independent 16-byte random keys are equal only with negligible probability, so this
        // assert does not fail by chance in practice.
        assertNotEquals(key, KeyUtil.randomKey());
    }
}
