package com.priderex.xchat_android_library.rxbus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Static front of the process-wide event bus {@link com.priderex.xchat_android_library.rx.bus.RxBus}.
 */
public class RxBus {

    public static com.priderex.xchat_android_library.rx.bus.RxBus get() {
        return com.priderex.xchat_android_library.rx.bus.RxBus.getInstance();
    }

    public static void post(Object event) {
        get().post(event);
    }

    /**
     * Delivers each event of the type on the main thread until the container is disposed.
     */
    public static <T> void subscribe(Class<T> eventType, CompositeDisposable disposables, Consumer<T> consumer) {
        disposables.add(get().toObservable(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer));
    }
}
