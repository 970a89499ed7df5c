package app.device.info;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The install's serial: a random UUID written once, with a trailing newline, to a file in the
 * app's files directory and read back on later calls.
 */
final class SerialSource {
    private static final String FILE_NAME = "device_serial";
    private static SerialSource instance;

    private final File file;

    private SerialSource(Context context) {
        file = new File(context.getApplicationContext() != null
                ? context.getApplicationContext().getFilesDir() : context.getFilesDir(), FILE_NAME);
    }

    static synchronized SerialSource getInstance(Context context) {
        if (instance == null) {
            instance = new SerialSource(context);
        }
        return instance;
    }

    /**
     * The stored serial, creating it on first use; null when it can be neither read nor written.
     */
    synchronized String readSerial() {
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                int n = 0;
                while (n < data.length) {
                    int r = in.read(data, n, data.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
                String serial = new String(data, 0, n, StandardCharsets.UTF_8);
                if (serial.trim().length() > 0) {
                    return serial;
                }
            } catch (IOException ignored) {
            }
        }
        String serial = UUID.randomUUID().toString() + "\n";
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(serial.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        return serial;
    }
}
