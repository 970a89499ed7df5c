/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.priderex.xchat_android_core.room.exception;

/**
 * 消息命中了本地反垃圾词库, 不能发送。
 */
public class AntiSpamHitException extends Exception {

    public AntiSpamHitException(String message) {
        super(message);
    }
}
