/*
 * Lazily builds one DeviceInfo per process from the serial read by SerialSource, the model and the
 * IMEI, and keeps it in a static field. getInfo is synchronized on the class and delegates to
 * buildInfo, which also holds LOCK while reading the serial. A null result is not kept, so the
 * next call tries again. The checksum is an Adler-32 over the fields joined into one string.
 */
package app.device.info;

import app.device.DeviceUtil;
import app.sdk.core.utils.common.StringUtil;

import android.content.Context;

import java.util.zip.Adler32;

public class DeviceInfoProvider {
    private static DeviceInfo cachedInfo = null;
    static final Object LOCK = new Object();

    /**
     * Get the Adler-32 checksum over the info's fields.
     */
    static long computeChecksum(DeviceInfo info) {
        long value = 0;
        if (info != null) {
            // The fields are joined with no separator, e.g. serial "abc", model "M", timestamp 5,
            // IMEI "1" and device id "M" give "abcM51M".
            String source = String.format("%s%s%s%s%s", info.getSerial(),
                    info.getModel(), info.getTimestamp(), info.getImei(), info.getDeviceId());
            if (!StringUtil.isEmpty(source)) {
                Adler32 adler = new Adler32();
                adler.reset();
                // getBytes() uses the platform default charset, so the same fields can give
                // different checksums under different charsets.
                adler.update(source.getBytes());

                value = adler.getValue();
            }
        }

        return value;
    }

    private static DeviceInfo buildInfo(Context context) {
        if (context != null) {
            synchronized(LOCK) {
                String uuid = SerialSource.getInstance(context).readSerial();
                if (!StringUtil.isEmpty(uuid)) {
                    int size = uuid.length();
                    // Only one trailing newline is dropped, e.g. "abc\n" becomes "abc", while
                    // "abc\n\n" becomes "abc\n".
                    if (uuid.endsWith("\n")) {
                        uuid = uuid.substring(0, size - 1);
                    }

                    DeviceInfo device = new DeviceInfo();
                    long timestamp = System.currentTimeMillis();

                    String model = DeviceUtil.getModel(context);
                    // The device id field holds the same value as the model.
                    String deviceId = model;
                    String imei = DeviceUtil.getImei(context);

                    device.setModel(model);
                    device.setDeviceId(deviceId);
                    device.setTimestamp(timestamp);
                    device.setImei(imei);

                    device.setSerial(uuid);

                    // The checksum is taken after every setter has run, so it covers the final
                    // field values.
                    long checksum = computeChecksum(device);
                    device.setChecksum(checksum);

                    return device;
                }
            }
        }
        return null;
    }

    public static synchronized DeviceInfo getInfo(Context context) {
        DeviceInfo instance = cachedInfo;
        if (instance != null) {
            return instance;
        }

        // A null context skips building and returns null, and the cache stays empty.
        if (context != null) {
            instance = buildInfo(context);
            cachedInfo = instance;
        }
        return instance;
    }
}
