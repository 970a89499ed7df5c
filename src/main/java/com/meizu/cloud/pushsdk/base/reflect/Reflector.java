/*
 * Binds either an object or a class name, and hands out ReflectConstructor and ReflectMethod
 * helpers that call back into resolveClass to get the type to work on. Classes loaded by name are
 * kept in a static map shared by every Reflector.
 */
package com.meizu.cloud.pushsdk.base.reflect;

import java.util.HashMap;

public class Reflector {
    private static HashMap<String, Class<?>> classCache = new HashMap<String, Class<?>>();
    private Object target;
    private String className;
    private Class<?> targetClass;

    private Reflector(Object target) {
        this.target = target;
    }

    private Reflector(String className) {
        this.className = className;
    }

    public static Reflector forObject(Object obj) {
        return new Reflector(obj);
    }

    public static Reflector forClassName(String className) {
        return new Reflector(className);
    }

    public ReflectConstructor constructor(Class<?>... paramTypes) {
        return new ReflectConstructor(this, paramTypes);
    }

    public ReflectMethod method(String methodName, Class<?>... paramTypes) {
        return new ReflectMethod(this, methodName, paramTypes);
    }

    /**
     * An object target yields its runtime class. Otherwise the name is looked up in the cache and
     * loaded with Class.forName on a miss, and a ClassNotFoundException from that reaches the
     * caller.
     */
    Class<?> resolveClass() throws ClassNotFoundException {
        Class<?> type = targetClass;
        if (type == null) {
            if (target != null) {
                type = target.getClass();
            } else {
                type = classCache.get(className);
                if (type == null) {
                    type = Class.forName(className);
                    classCache.put(className, type);
                }
            }
        }
        return type;
    }
}
