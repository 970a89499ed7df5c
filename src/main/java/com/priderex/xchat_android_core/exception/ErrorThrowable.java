package com.priderex.xchat_android_core.exception;

/**
 * 请求无法进行时的错误, message 是错误码或说明 (例如 "50012": 当前不在房间里)。
 */
public class ErrorThrowable extends Exception {

    public ErrorThrowable(String message) {
        super(message);
    }
}
