package app.crypto;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Growing byte buffer that HttpUtil reads a response body into, read back as UTF-8 text.
 */
public class CodecUtil {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /**
     * Appends the first len bytes of data.
     */
    public void append(byte[] data, int len) {
        bytes.write(data, 0, len);
    }

    public int length() {
        return bytes.size();
    }

    public String getString() {
        try {
            return bytes.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return bytes.toString();
        }
    }
}
