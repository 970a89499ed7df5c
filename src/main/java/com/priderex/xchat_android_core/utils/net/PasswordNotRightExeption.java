/*
 * Exception for a server message, with its result code kept as a constant.
 */
package com.priderex.xchat_android_core.utils.net;

public class PasswordNotRightExeption  extends Exception{
    public static final int code = 1408;

    public PasswordNotRightExeption(String message) {
        super(message);
    }
}
