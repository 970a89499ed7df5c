/*
 * Checked exception that pairs an int code, read through getCode, with its message.
 */
package com.priderex.xchat_android_core.exception;

/**
 * 未知错误: 服务端返回了未单独处理的错误码, 或缺少所需的数据。
 */
public class UnKnowException extends Exception {
    private final int code;

    /**
     * With no arguments, getCode returns -1 and the fixed default message is used.
     */
    public UnKnowException() {
        this(-1, "未知错误");
    }

    public UnKnowException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
