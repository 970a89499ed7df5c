/*
 * Exception holding a server message and a numeric code; the one-argument constructor leaves the
 * code at 0.
 */
package com.priderex.xchat_android_core.utils.net;

public class ServerException extends Exception {

    public int code;

    public ServerException(String message){
        super(message);
    }

    public ServerException(String message,int code){
        super(message);
        this.code = code;
    }
}
