/*
 * Returns a device identifier, first by invoking a static getDeviceId on the named telephony class
 * through Reflector and, if that call does not succeed, from the platform TelephonyManager.
 */
package com.meizu.cloud.pushsdk.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.meizu.cloud.pushsdk.base.reflect.ReflectResult;
import com.meizu.cloud.pushsdk.base.reflect.Reflector;

public class DeviceIdHelper {
    public DeviceIdHelper() {
    }
    public static String getDeviceId2(Context context) {
        ReflectResult result = Reflector.forClassName("android.telephony.MzTelephonyManager").method("getDeviceId").invokeStatic();
        if(result.success) {
            return (String)result.value;
        }
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
}
