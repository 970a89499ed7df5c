/*
 * Reads a system property by invoking SystemProperties.get(String) through Reflector, returning
 * null whenever that call does not succeed.
 */
package com.meizu.cloud.pushsdk.base;

import com.meizu.cloud.pushsdk.base.reflect.ReflectResult;
import com.meizu.cloud.pushsdk.base.reflect.Reflector;

public class SystemPropertyHelper {
    public SystemPropertyHelper() {
    }

    public static String get(String key) {
        ReflectResult result = Reflector.forClassName("android.os.SystemProperties").method("get", new Class[]{String.class}).invokeStatic(new Object[]{key});
        return result.success?(String)result.value:null;
    }
}
