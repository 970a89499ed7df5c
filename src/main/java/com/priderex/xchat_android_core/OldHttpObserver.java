/*
 * Base SingleObserver that leaves success handling to subclasses and converts every error into a
 * RequestError passed to onFail. An HttpException with a non-empty error body is wrapped through
 * ResponseData built from the body bytes. Every other case uses an exception message. onSubscribe
 * ignores the Disposable.
 */
package com.priderex.xchat_android_core;

import com.priderex.xchat_android_core.bean.response.RequestError;
import com.priderex.xchat_android_core.bean.response.ResponseData;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class OldHttpObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onSuccess(T t);


    @Override
    public void onError(Throwable e) {
        // If reading the body throws, for example an IOException from bytes(), that exception's
        // message is reported through onFail instead.
        try {
            if (e instanceof HttpException) {

                Response<?> response = ((HttpException) e).response();
                ResponseBody body = response.errorBody();
                if (body == null) {
                    onFail(new RequestError(e.getMessage()));
                    return;
                }
                // bytes() reads the whole error body, which can be consumed only once.
                byte[] bytes = body.bytes();
                if (bytes.length <= 0) {
                    onFail(new RequestError(e.getMessage()));
                    return;
                }

                ResponseData responseData = new ResponseData(bytes);
                onFail(new RequestError(responseData));
            } else {
                onFail(new RequestError(e.getMessage()));
            }
        } catch (Exception ee) {
            onFail(new RequestError(ee.getMessage()));

        }

    }

    public abstract void onFail(RequestError error);
}
