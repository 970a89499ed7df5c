/*
 * Checked exception that pairs a message with the server's numeric code, which getCode returns
 * unchanged so callers can branch on it.
 */
package com.priderex.xchat_android_core.pay.bean;

/**
 * 还没有实名认证 (服务端返回 60011), 需要先去实名。
 */
public class NotRealNameYetException extends Exception {
    private final int code;

    public NotRealNameYetException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
