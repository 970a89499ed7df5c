/*
 * Checked exception holding only a message, so callers must catch or declare it.
 */
package com.priderex.xchat_android_core.decoration.headwear.throwable;

/**
 * 装扮 (头饰、背景) 已下架, 不能购买或使用。
 */
public class HeadwearPulledOffShelvesException extends Exception {

    public HeadwearPulledOffShelvesException(String message) {
        super(message);
    }
}
