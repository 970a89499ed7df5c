/*
 * Holds a single payload value that is set once in the constructor and can only be read afterward.
 */
package com.priderex.xchat_android_core.base;

public class BaseBusEvent<T> {
    private T data;

    public BaseBusEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
