/*
 * Exception for a failed network request that may carry the server's ResponseData; only the
 * ResponseData constructor sets it, and the other constructors leave it null.
 */
package com.priderex.xchat_android_core.bean.response;

/**
 * <p> 网络请求异常，包含数据在内 </P>
 *
 */
public class RequestError extends Exception {
    public final ResponseData responseData;

    public RequestError() {
        super();
        responseData = null;
    }

    /**
     * Uses the response's own error text when present, else the exception message, which is null
     * after the no-argument constructor.
     */
    public String getErrorStr() {
        if (responseData == null) {
            return getMessage();
        } else {
            return responseData.getErrorStr();
        }
    }

    public RequestError(ResponseData errorStr) {
        super();
        this.responseData = errorStr;
    }

    public RequestError(String message) {
        super(message);
        this.responseData = null;
    }

    public RequestError(String message, Throwable cause) {
        super(message, cause);
        this.responseData = null;

    }

    public RequestError(Throwable cause) {
        super(cause);
        this.responseData = null;
    }
}
