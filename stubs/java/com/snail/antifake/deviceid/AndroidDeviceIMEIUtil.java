// Stand-in for AntiFakerAndroidChecker (com.snail.antifake, not served): tells an emulator from a
// device by the Build fields emulator images set and the QEMU device files they carry.
package com.snail.antifake.deviceid;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class AndroidDeviceIMEIUtil {
    private static final String[] QEMU_FILES = {"/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so"};

    public static boolean isRunOnEmulator(Context context) {
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("vbox")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || Build.PRODUCT.startsWith("sdk_")
                || "sdk".equals(Build.PRODUCT) || Build.PRODUCT.contains("vbox86p")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86")) {
            return true;
        }
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
