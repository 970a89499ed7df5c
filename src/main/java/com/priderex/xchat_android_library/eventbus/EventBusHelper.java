package com.priderex.xchat_android_library.eventbus;

import com.priderex.xchat_android_library.rx.bus.RxBus;

/**
 * Access to the process-wide event bus {@link RxBus}.
 */
public class EventBusHelper {

    public static RxBus get() {
        return RxBus.getInstance();
    }

    public static RxBus getInstance() {
        return RxBus.getInstance();
    }
}
