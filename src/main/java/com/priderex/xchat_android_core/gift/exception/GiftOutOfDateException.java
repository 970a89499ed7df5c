/*
 * Checked throwable that carries only a detail message and exposes a fixed static code, 8000.
 */
package com.priderex.xchat_android_core.gift.exception;

public class GiftOutOfDateException extends Throwable{

    public final static int code = 8000;

    public GiftOutOfDateException(String detailMessage) {
        super(detailMessage);
    }
}
