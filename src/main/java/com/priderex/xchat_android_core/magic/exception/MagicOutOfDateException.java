/*
 * Reports that a magic has expired, as a Throwable holding only a message. The code is a fixed
 * class constant.
 */
package com.priderex.xchat_android_core.magic.exception;

//过期
public class MagicOutOfDateException extends Throwable {
    public static final int code = 8000;

    public MagicOutOfDateException(String msg) {
        super(msg);
    }
}
