/*
 * Shortcut that posts an event to the shared RxBus instance.
 */
package com.priderex.xchat_android_library.rx.bus;

/**
 * 事件发布订阅类
 */
public class BusPoster {
    /**
     * 发布事件
     */
    public static void post(Object data) {
        RxBus.getInstance().post(data);
    }
}
