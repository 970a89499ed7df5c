/*
 * Carries either a payload or an error message. The data constructor clears the failed flag, and
 * the String constructor sets it. The setters let either state be changed later.
 */
package com.priderex.xchat_android_core.base;

public class BaseDataEvent<T> {
    private boolean failed;
    private String error;
    private T data;

    public BaseDataEvent(T data) {
        this.data = data;
        this.failed = false;
    }

    public T getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /**
     * Leaves data null, so a failed event carries only its error text.
     */
    public BaseDataEvent(String error) {
        this.error = error;
        this.failed = true;
    }
}
