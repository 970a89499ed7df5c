/*
 * Looks up a method by name on the class a Reflector resolves and invokes it, reporting the
 * outcome in a ReflectResult instead of throwing. Resolved Method objects go into a static map
 * shared by all instances, keyed by class name, method name and parameter type names. When the
 * argument count matches the types given at construction, an exact public lookup is used.
 * Otherwise the types are taken from the arguments' runtime classes, and a looser assignability
 * search runs over public and then declared methods.
 */
package com.meizu.cloud.pushsdk.base.reflect;

import com.meizu.cloud.pushsdk.base.LoggerProxy;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReflectMethod {
    /**
     * A requested parameter type equal to this class matches any declared type in paramsMatch.
     */
    private class Wildcard {
    }

    private Reflector reflector;
    private String methodName;
    private Class<?>[] paramTypes;

    /**
     * Shared by every ReflectMethod, so a method resolved once for a key is reused by later
     * instances with the same key.
     */
    private static Map<String, Method> methodCache = Collections.synchronizedMap(new HashMap<String, Method>());

    private String tag = "ReflectMethod";

    ReflectMethod(Reflector reflector, String methodName, Class<?>... paramTypes) {
        this.reflector = reflector;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    /**
     * Boxes primitive types so assignability checks work against runtime argument classes, which
     * are never primitive. For example, a declared int becomes Integer and so matches an Integer
     * argument. Non-primitive classes and null pass through unchanged.
     */
    private Class<?> wrapPrimitive(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }

        if (clazz.isPrimitive()) {
            if (boolean.class == clazz) {
                return Boolean.class;
            } else if (int.class == clazz) {
                return Integer.class;
            } else if (long.class == clazz) {
                return Long.class;
            } else if (short.class == clazz) {
                return Short.class;
            } else if (byte.class == clazz) {
                return Byte.class;
            } else if (double.class == clazz) {
                return Double.class;
            } else if (float.class == clazz) {
                return Float.class;
            } else if (char.class == clazz) {
                return Character.class;
            } else if (void.class == clazz) {
                return Void.class;
            }
        }
        return clazz;
    }

    /**
     * Scans public methods, inherited ones included, before the class's own declared methods,
     * which adds non-public ones. The first name and parameter match wins, and reflection returns
     * methods in no fixed order, so several compatible overloads may resolve to any one of them.
     */
    private Method findMethod() throws NoSuchMethodException, ClassNotFoundException {
        Class<?> clazz = reflector.resolveClass();
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            if (matches(method, methodName, paramTypes)) {
                return method;
            }
        }

        methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            if (matches(method, methodName, paramTypes)) {
                return method;
            }
        }

        throw new NoSuchMethodException(
                "No similar method " + methodName + " with params " + Arrays.toString(paramTypes) + " could be found on type " + clazz);
    }

    /**
     * The counts must be equal, and each declared type must accept the requested one: a declared
     * Object accepts a requested String, but not the reverse.
     */
    private boolean paramsMatch(Class<?>[] declared, Class<?>[] requested) {
        if (declared.length == requested.length) {
            for (int i = 0; i < requested.length; i++) {
                if (requested[i] != Wildcard.class && !wrapPrimitive(declared[i]).isAssignableFrom(wrapPrimitive(requested[i]))) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    private boolean matches(Method method, String name, Class<?>[] requested) {
        return method.getName().equals(name) && paramsMatch(method.getParameterTypes(), requested);
    }

    /**
     * Concatenates names without separators; for example, class p.Foo with method run and one
     * String parameter gives p.Foorunjava.lang.String.
     */
    private String cacheKey() throws ClassNotFoundException {
        StringBuffer keyBuffer = new StringBuffer(reflector.resolveClass().getName());
        keyBuffer.append(methodName);

        for (Class<?> paramType : paramTypes) {
            keyBuffer.append(paramType.getName());

        }

        return keyBuffer.toString();
    }

    public <T> ReflectResult<T> invoke(Object obj, Object... args) {
        ReflectResult<T> result = new ReflectResult<T>();
        try {
            // The key is first built from the types given at construction. If the types are
            // inferred below, the method is cached under the inferred types instead.
            String key = cacheKey();
            Method method = methodCache.get(key);
            if (method == null) {
                // getMethod finds only public methods whose parameter types are exactly these.
                if (paramTypes.length == args.length) {
                    method = reflector.resolveClass().getMethod(methodName, paramTypes);
                } else {
                    if (args.length > 0) {
                        // The inferred types replace the field, so later calls on this instance
                        // build their key and do their lookup from them.
                        paramTypes = new Class<?>[args.length];
                        for (int i = 0; i < args.length; i++) {
                            paramTypes[i] = args[i].getClass();
                        }
                        key = cacheKey();
                    }
                    method = findMethod();
                }
                methodCache.put(key, method);
            }

            // Set on every call, cache hits included, so that a non-public method found through
            // findMethod can be invoked.
            method.setAccessible(true);
            result.value = (T) method.invoke(obj, args);
            result.success = true;
        } catch (Exception e) {
            LoggerProxy.getInstance().errorWithThrowable(tag, "invoke", e);
        }
        return result;
    }

    /**
     * Passes the Class object as the target; Method.invoke ignores the target for static methods.
     */
    public <T> ReflectResult<T> invokeStatic(Object... args) {
        try {
            return invoke(reflector.resolveClass(), args);
        } catch (ClassNotFoundException e) {
            return new ReflectResult<T>();
        }

    }
}
