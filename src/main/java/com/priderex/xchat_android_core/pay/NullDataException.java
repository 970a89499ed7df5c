/*
 * Checked exception with a fixed message; it carries no code and no cause, so catching it says
 * only which case occurred.
 */
package com.priderex.xchat_android_core.pay;

/**
 * 服务端返回成功但没有数据。
 */
public class NullDataException extends Exception {

    public NullDataException() {
        super("数据为空");
    }
}
