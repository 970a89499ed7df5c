/*
 * Base SingleObserver that ignores the subscription and turns any error into a message string,
 * leaving onSuccess and onErrorMsg to subclasses.
 */
package com.priderex.xchat_android_core.utils.net;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public abstract class BeanObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public abstract void onSuccess(T t);

    @Override
    public void onError(Throwable e) {
        // A null message is passed on as an empty string, so onErrorMsg never receives null.
        if (e.getMessage() == null) {
            onErrorMsg("");
        }else {
            onErrorMsg(e.getMessage());
        }
    }

    public abstract void onErrorMsg(String error);
}
