/*
 * Process-wide event bus: post pushes any object into one processor, and observe or toObservable
 * return the posted objects of a single class.
 */
package com.priderex.xchat_android_library.rx.bus;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Rx事件总线
 */
public class RxBus {

    private final FlowableProcessor<Object> subject;

    private static class SingletonHolder {
        private static final RxBus INSTANCE = new RxBus();
    }

    public static RxBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RxBus() {
        // Subscribers get only the events posted after they subscribe, and toSerialized delivers
        // posts from several threads one at a time.
        subject = PublishProcessor.create().toSerialized();
    }

    public void post(Object o) {
        new io.reactivex.subscribers.SerializedSubscriber<>(subject).onNext(o);
    }

    public <T> Flowable<T> toObservable(Class<T> tClass) {
        return subject.ofType(tClass);
    }

    public <T> Flowable<T> observe(Class<T> tClass) {
        return toObservable(tClass);
    }
}
