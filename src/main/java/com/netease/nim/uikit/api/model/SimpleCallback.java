package com.netease.nim.uikit.api.model;

/**
 * One answer to a request: whether it worked, its result and the SDK response code.
 */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
