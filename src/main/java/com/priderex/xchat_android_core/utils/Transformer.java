/*
 * Runs a Single's upstream work on the io scheduler and delivers its result on the Android main
 * thread; it is applied with compose.
 */
package com.priderex.xchat_android_core.utils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class Transformer<T> implements SingleTransformer<T,T> {

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // The flatMap wraps each value in Single.just again, so values pass through unchanged, and
        // errors skip it but still arrive on the main thread.
        return  upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<T, SingleSource<? extends T>>() {
                    @Override
                    public SingleSource<? extends T> apply(T data) throws Exception {
                        return Single.just(data);
                    }
                });
    }
}
