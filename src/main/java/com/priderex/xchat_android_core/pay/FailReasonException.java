/*
 * A checked exception, so callers must catch or declare it; code is final and fixed at
 * construction.
 */
package com.priderex.xchat_android_core.pay;

/**
 * 支付失败, 带服务端给出的原因和错误码。
 */
public class FailReasonException extends Exception {
    private final int code;

    public FailReasonException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
