/*
 * Maps the device's operator name and SIM slot index, both read through NetworkUtils, to small
 * integer codes, and exposes the device model from Build.MODEL.
 */
package com.priderex.xchat_android_library.utils;

import android.content.Context;
import android.os.Build;

/**
 * Carrier operator util
 * 获取运营商
 */
public class CarrierUtils {

    public static int getCarrierType(Context context) {
        String operatorName = NetworkUtils.getOperatorName(context);
        // Example: "UNICOM" gives 2; any name other than the three listed falls through to 4.
        return operatorName.equals("CMCC") ? 1 : operatorName.equals("UNICOM") ? 2 : operatorName.equals("CTL") ? 3 : 4;
    }

    public static int getSimSlot(Context context) {
        // Slot index 1 maps to 2, and every other index maps to 1.
        return NetworkUtils.getSimSlotIndex(context) == 1 ? 2 : 1;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
