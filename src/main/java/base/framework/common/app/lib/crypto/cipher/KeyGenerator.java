package base.framework.common.app.lib.crypto.cipher;

import app.crypto.CryptoUtil;
import app.crypto.KeyUtil;

/**
 * Secret keys of the update SDK's device session: 16 SecureRandom bytes as 32 hex digits, long
 * enough for the session's "at least 32 characters" check and for a 16-byte AES key.
 */
public final class KeyGenerator {
    private KeyGenerator() {
    }

    public static String generateKey() {
        return CryptoUtil.bytesToHex(KeyUtil.randomBytes16());
    }
}
