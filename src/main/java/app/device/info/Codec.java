/*
 * Thin wrappers over HashUtil that give the MD5 or SHA-1 of a string, or the MD5 of a byte array's
 * Base64 text.
 */
package app.device.info;

import app.sdk.core.utils.common.Base64Encoder;
import app.sdk.core.utils.common.HashUtil;

public class Codec {
    public String hashMd5(String src) {
        return HashUtil.md5(src);
    }

    public String encodeBase64(byte[] b) {
        return HashUtil.md5(Base64Encoder.encode(b, 2));
    }

    public String hashSha1(String source) {
        return HashUtil.sha1(source);
    }
}
