/*
 * Keeps a static registry of client objects and delivers named callbacks to them by reflection.
 * Clients add themselves and remove themselves. notifyClients moves itself to the main thread,
 * finds one public method of the given ICoreClient interface by name and argument types, and calls
 * it on each registered client that implements that interface. A missing method or a failing call
 * is logged and not thrown.
 */
package com.priderex.xchat_android_library.coremanager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of core clients: screens and widgets add themselves while alive, and a core notifies
 * every registered client that implements a given ICoreClient interface by method name.
 */
public class CoreManager {

    private static final String TAG = "CoreManager";

    /**
     * A copy-on-write list lets clients add or remove themselves from inside a callback without
     * disturbing the loop that is currently dispatching.
     */
    private static final List<Object> clients = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void addClient(Object client) {
        // Duplicates are skipped by equals, so a client registered twice is still notified once.
        if (client != null && !clients.contains(client)) {
            clients.add(client);
        }
    }

    public static void removeClient(Object client) {
        if (client != null) {
            clients.remove(client);
        }
    }

    /**
     * Returns a new list of the registered clients that are instances of clientClass; the registry
     * itself is not exposed.
     */
    public static List<Object> getClients(Class<? extends ICoreClient> clientClass) {
        List<Object> result = new ArrayList<>();
        for (Object client : clients) {
            if (clientClass.isInstance(client)) {
                result.add(client);
            }
        }
        return result;
    }

    /**
     * Calls methodName(args) on each registered client of clientClass, on the main thread.
     */
    public static void notifyClients(final Class<? extends ICoreClient> clientClass, final String methodName,
                                     final Object... args) {
        // Off the main thread, the call is posted to the main looper and repeated there, so
        // callbacks always run on the main thread and after the caller returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyClients(clientClass, methodName, args);
                }
            });
            return;
        }
        // The method is looked up on the interface and not on each client, so a single Method
        // object serves every implementation.
        Method method = findMethod(clientClass, methodName, args);
        if (method == null) {
            Log.e(TAG, "no method " + methodName + " in " + clientClass.getName());
            return;
        }
        for (Object client : getClients(clientClass)) {
            try {
                // One client throwing does not stop delivery to the remaining clients, because
                // each invocation is caught separately.
                method.invoke(client, args);
            } catch (Exception e) {
                Log.e(TAG, "notifyClients " + methodName + " failed", e);
            }
        }
    }

    /**
     * Returns the first public method whose name and parameter count match and whose parameters
     * accept each non-null argument. A null argument matches any parameter type. For example,
     * onLogin(long) matches args (Long 5), because long is wrapped to Long first.
     */
    private static Method findMethod(Class<?> clientClass, String methodName, Object[] args) {
        int count = args == null ? 0 : args.length;
        for (Method method : clientClass.getMethods()) {
            if (!method.getName().equals(methodName) || method.getParameterTypes().length != count) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            boolean match = true;
            for (int i = 0; i < count; i++) {
                // Primitive parameter types are boxed first, because Class.isInstance is always
                // false for a primitive class such as int.class.
                if (args[i] != null && !wrap(types[i]).isInstance(args[i])) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return method;
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // Character is the only primitive type left at this point, since void never appears as a
        // parameter type.
        return Character.class;
    }
}
