/*
 * Creates an instance of the Reflector's class through the declared constructor whose parameter
 * types exactly match the ones given when this object was made.
 */
package com.meizu.cloud.pushsdk.base.reflect;

import com.meizu.cloud.pushsdk.base.LoggerProxy;

import java.lang.reflect.Constructor;

public class ReflectConstructor {
    private Reflector reflector;
    private Class<?>[] paramTypes;

    private String tag = "ReflectConstructor";

    ReflectConstructor(Reflector reflector, Class<?>... paramTypes) {
        this.reflector = reflector;
        this.paramTypes = paramTypes;
    }

    public <T> ReflectResult<T> newInstance(Object... args) {
        ReflectResult<T> result = new ReflectResult<T>();
        try {
            // getDeclaredConstructor needs an exact type match and also finds non-public
            // constructors, which setAccessible then lets us call. Any failure is logged, and
            // success is set only once the instance exists.
            Constructor<?> constructor = reflector.resolveClass().getDeclaredConstructor(this.paramTypes);
            constructor.setAccessible(true);
            result.value = (T) constructor.newInstance(args);
            result.success = true;
        } catch (Exception e) {
            LoggerProxy.getInstance().errorWithThrowable(tag, "newInstance", e);
        }
        return result;
    }
}
