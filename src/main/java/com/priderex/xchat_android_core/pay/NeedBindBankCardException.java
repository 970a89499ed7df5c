/*
 * Checked exception that carries the server's numeric result code next to its message, so callers
 * can branch on the code instead of matching text.
 */
package com.priderex.xchat_android_core.pay;

/**
 * 快捷支付前需要先绑定银行卡 (服务端返回 30006)。
 */
public class NeedBindBankCardException extends Exception {
    private final int code;

    /**
     * Stores the code as given, with no check against the expected value, so getCode returns
     * exactly what the caller passed.
     */
    public NeedBindBankCardException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
