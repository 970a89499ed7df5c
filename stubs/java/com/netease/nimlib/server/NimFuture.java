// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): the answer of the in-process server to one request. The server
// answers at once; setCallback hands the answer to the callback on the main looper.
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.util.api.RequestResult;

public final class NimFuture<T> implements AbortableFuture<T> {
    private final int code;
    private final T result;
    private final Throwable exception;

    private NimFuture(int code, T result, Throwable exception) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    public static <T> NimFuture<T> success(T result) {
        return new NimFuture<>(ResponseCode.RES_SUCCESS, result, null);
    }

    public static <T> NimFuture<T> failed(int code) {
        return new NimFuture<>(code, null, null);
    }

    public static <T> NimFuture<T> error(Throwable exception) {
        return new NimFuture<>(ResponseCode.RES_EXCEPTION, null, exception);
    }

    public int code() {
        return code;
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        NimMain.post(() -> {
            if (exception != null) {
                callback.onException(exception);
            } else if (code == ResponseCode.RES_SUCCESS) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }

    /** Nothing is pending: the server has already answered. */
    @Override
    public boolean abort() {
        return false;
    }

    public RequestResult<T> toResult() {
        return new RequestResult<>(code, result, exception);
    }
}
