/*
 * Wraps each backend reply: Gson fills the four fields, isSuccess compares code with SC_SUCCESS,
 * and getErrorMessage gives the text to show when it fails. The static success and error factories
 * build replies locally, both stamping the current time.
 */
package com.priderex.xchat_android_core.bean.response;

/**
 * The backend's response wrapper: {"code": 200, "message": "...", "data": ..., "timestamp": ...}.
 * Code 200 means success; any other code is an error described by message.
 */
public class ServiceResult<T> {

    public static final int SC_SUCCESS = 200;

    private int code;
    private String message;
    private T data;
    private long timestamp;

    /**
     * With no code set, code stays 0, so a result left unfilled counts as failed.
     */
    public ServiceResult() {
    }

    /**
     * Leaves timestamp at 0, unlike the two factories, which stamp the current time.
     */
    public ServiceResult(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> ServiceResult<T> success(T data) {
        ServiceResult<T> result = new ServiceResult<>();
        result.code = SC_SUCCESS;
        result.message = "success";
        result.data = data;
        result.timestamp = System.currentTimeMillis();
        return result;
    }

    /**
     * data stays null, so callers reading getData on an error result get null.
     */
    public static <T> ServiceResult<T> error(int code, String message) {
        ServiceResult<T> result = new ServiceResult<>();
        result.code = code;
        result.message = message;
        result.timestamp = System.currentTimeMillis();
        return result;
    }

    public boolean isSuccess() {
        // Only exactly 200 counts; 201 or an unset 0 is treated as failure.
        return code == SC_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The message to show for a failed request: the server's message, else the code.
     */
    public String getErrorMessage() {
        // Null and empty messages both fall back to the code: code 500 with message "" gives
        // "error code 500".
        return message == null || message.isEmpty() ? "error code " + code : message;
    }

    /**
     * Returns the same text as getErrorMessage, including the code fallback.
     */
    public String getError() {
        return getErrorMessage();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "ServiceResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", timestamp=" + timestamp +
                '}';
    }
}
