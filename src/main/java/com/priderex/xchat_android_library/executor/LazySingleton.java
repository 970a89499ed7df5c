/*
 * Calls createInstance on the first get, under a lock on this holder, then returns that same
 * object on every later call.
 */
package com.priderex.xchat_android_library.executor;

public abstract class LazySingleton<T> {

    private T instance;

    protected abstract T createInstance();

    public final T get() {
        synchronized (this) {
            if (instance == null) {
                instance = createInstance();
            }
            return instance;
        }
    }

}
