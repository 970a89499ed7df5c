package com.priderex.xchat_android_core.base;

import android.content.Context;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the models: request helpers on the backend's ServiceResult.
 */
public class BaseModel implements IModel {

    /**
     * Runs the request on the io scheduler and delivers on the main thread.
     */
    public static class Transformer<T> implements SingleTransformer<T, T>, ObservableTransformer<T, T> {

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    protected Context getContext() {
        return BasicConfig.INSTANCE.getAppContext();
    }

    /**
     * The text shown for a failed request: a network failure reads as such, anything else keeps
     * its own message.
     */
    protected static String getErrorMessage(Throwable throwable) {
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return "网络异常，请检查网络后重试";
        }
        if (throwable instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        return throwable.getMessage();
    }

    /**
     * For onErrorResumeNext: the request fails with a Throwable carrying a readable message.
     */
    protected <T> Function<Throwable, ObservableSource<ServiceResult<T>>> getCommonExceptionFunction() {
        return new Function<Throwable, ObservableSource<ServiceResult<T>>>() {
            @Override
            public ObservableSource<ServiceResult<T>> apply(Throwable throwable) throws Exception {
                return Observable.error(new Throwable(getErrorMessage(throwable), throwable));
            }
        };
    }

    /**
     * For flatMap: a successful result gives its data (nothing when it has none), a failed one
     * fails with the server's message.
     */
    protected <T> Function<ServiceResult<T>, ObservableSource<T>> getFunction() {
        return new Function<ServiceResult<T>, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(ServiceResult<T> result) throws Exception {
                if (result == null) {
                    return Observable.error(new Throwable("数据异常"));
                }
                if (!result.isSuccess()) {
                    return Observable.error(new Throwable(result.getErrorMessage()));
                }
                return result.getData() == null ? Observable.<T>empty() : Observable.just(result.getData());
            }
        };
    }

    /**
     * Subscribes to the request and reports its outcome to the callback: the data on success, the
     * code and message of a failed result, or -1 and the error message.
     */
    protected <T> void execute(Observable<? extends ServiceResult<T>> observable, final ResultCallback<T> callback) {
        observable.subscribe(new Observer<ServiceResult<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ServiceResult<T> result) {
                deliver(result, callback);
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onFail(-1, getErrorMessage(e));
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The same for a Single request.
     */
    protected <T> void execute(Single<? extends ServiceResult<T>> single, final ResultCallback<T> callback) {
        single.subscribe(new SingleObserver<ServiceResult<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(ServiceResult<T> result) {
                deliver(result, callback);
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onFail(-1, getErrorMessage(e));
                }
            }
        });
    }

    private static <T> void deliver(ServiceResult<T> result, ResultCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (result != null && result.isSuccess()) {
            callback.onSuccess(result.getData());
        } else if (result != null) {
            callback.onFail(result.getCode(), result.getErrorMessage());
        } else {
            callback.onFail(-1, "数据异常");
        }
    }
}
