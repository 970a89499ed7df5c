/*
 * Returns a device id: the serial of the info that DeviceInfoProvider builds and caches, or a
 * fixed string of f characters when there is no info or its serial is empty.
 */
package app.device.info;

import app.sdk.core.utils.common.StringUtil;

import android.content.Context;

public class DeviceIdHelper {

    private static String fetchDeviceId(Context context) {
        DeviceInfo info = DeviceInfoProvider.getInfo(context);
        if (info != null && !StringUtil.isEmpty(info.getSerial())) {
            return info.getSerial();
        }
        // no serial available, fall back to a fixed id
        return "ffffffffffffffffffffffff";
    }

    @Deprecated
    public static String getDeviceId(Context context) {
        return fetchDeviceId(context);
    }
}
