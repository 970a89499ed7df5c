/*
 * Retry policy for retryWhen. Each upstream error becomes either a timer that fires after
 * retryDelay milliseconds, which resubscribes, or a passed-on error that ends the stream.
 */
package com.priderex.xchat_android_library.rx.retry;

import android.util.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Rx 重试 自定义
 */

public class RetryWithDelay implements Function<Flowable<Throwable>, Publisher<?>> {

    private final int maxRetries;
    private final int retryDelay;
    /**
     * This count lives on the instance and is never reset, so one instance counts the errors of
     * every stream it is used on.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
        this.retryCount = 0;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> throwableObservable) throws Exception {
        return throwableObservable
                .flatMap(new Function<Throwable, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(Throwable throwable) throws Exception {
                        Log.e("RxRetryWithDelay", String.format(Locale.getDefault(), "maxRetries: %s, retryCount: %s", maxRetries, retryCount));
                        // With maxRetries 3, the first and second errors give counts 1 and 2 and
                        // retry, while the third gives 3 and fails.
                        if (++retryCount < maxRetries) {
                            return Flowable.timer(retryDelay, TimeUnit.MILLISECONDS);
                        }
                        return Flowable.error(throwable);
                    }
                });
    }
}
