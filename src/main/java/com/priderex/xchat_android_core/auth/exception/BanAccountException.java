/*
 * Checked exception that carries a message and a ban date as a long, read back through getDate().
 */
package com.priderex.xchat_android_core.auth.exception;

public class BanAccountException extends Exception {
    private long date;

    public BanAccountException(String message, long date) {
        super(message);
        this.date = date;
    }

    /**
     * 封禁时间
     */
    public long getDate() {
        return date;
    }
}
