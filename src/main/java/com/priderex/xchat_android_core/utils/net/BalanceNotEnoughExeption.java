/*
 * Exception carrying a server message, with two related result codes kept as constants.
 */
package com.priderex.xchat_android_core.utils.net;

public class BalanceNotEnoughExeption  extends Exception{
    public static final int code = 2103;

    public static final int code2 = 2107;

    public BalanceNotEnoughExeption(String message) {
        super(message);
    }
}
