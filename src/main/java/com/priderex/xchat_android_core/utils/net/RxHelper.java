/*
 * Collects RxJava transformers for network calls that return ServiceResult wrappers. They cover
 * three jobs: switching threads (io for work, main thread for results), unwrapping a ServiceResult
 * into its data or an error, and mapping errors to messages. Composite ones such as
 * handleSchAndExce, handleIgnoreData and singleMainResult chain these jobs with compose.
 * bindContext also ends a Single once its activity is destroyed.
 */
package com.priderex.xchat_android_core.utils.net;

import android.content.Context;
import android.text.TextUtils;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.google.gson.JsonElement;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class RxHelper {

    /**
     * Fallback text returned by getValidMessage when the result or its message is missing.
     */
    public static final String DEFAULT_MSG = "网络错误";

    /**
     * A context that is not one of the two lifecycle-aware activity types, including null, leaves
     * the stream unchanged.
     */
    public static <T> SingleTransformer<T, T> bindContext(Context context) {
        return upstream -> {
            if (context == null) {
                return upstream;
            }
            if (context instanceof RxAppCompatActivity) {
                // bindUntilEvent ends the stream once the activity reaches DESTROY, so results are
                // not delivered to a destroyed activity.
                return upstream.compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
            } else if (context instanceof RxActivity) {
                return upstream.compose(((RxActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
            }
            return upstream;
        };
    }

    /**
     * The returned plain Throwable carries only the message text; the result code is not kept.
     */
    public static Throwable createThrowable(ServiceResult serviceResult) {
        return new Throwable(getValidMessage(serviceResult));
    }

    /**
     * A null result and an empty message both give DEFAULT_MSG; otherwise the result's own message
     * is returned.
     */
    public static String getValidMessage(ServiceResult serviceResult) {
        if (serviceResult != null && !TextUtils.isEmpty(serviceResult.getMessage())) {
            return serviceResult.getMessage();
        } else {
            return DEFAULT_MSG;
        }
    }

    /**
     * A transformer that applies to Single and to Observable streams alike.
     */
    public interface RxTransformer<U, D> extends SingleTransformer<U, D>, ObservableTransformer<U, D> {
    }

    /**
     * Unwraps a ServiceResult into its data for both Single and Observable streams. A success with
     * null data and a failure both become errors, so this suits only endpoints whose successful
     * data is never null.
     */
    public static <T> RxTransformer<ServiceResult<T>, T> handleBeanData() {
        return new RxTransformer<ServiceResult<T>, T>() {
            @Override
            public SingleSource<T> apply(Single<ServiceResult<T>> upstream) {
                return upstream.flatMap(tServiceResult -> {
                    if (tServiceResult.isSuccess()) {
                        if (tServiceResult.getData() != null) {
                            return Single.just(tServiceResult.getData());
                        } else {
                            return Single.error(new Throwable("成功情况下接口返回data字段可以为空，不适合使用此方法脱掉外层。"));
                        }
                    } else {
                        // The failure message is used as it is, even when null or empty, unlike
                        // getValidMessage.
                        return Single.error(new Throwable(tServiceResult.getMessage()));
                    }
                });
            }

            @Override
            public ObservableSource<T> apply(Observable<ServiceResult<T>> upstream) {
                return upstream.flatMap(tServiceResult -> {
                    if (tServiceResult.isSuccess()) {
                        if (tServiceResult.getData() != null) {
                            return Observable.just(tServiceResult.getData());
                        } else {
                            return Observable.error(new Throwable("成功情况下接口返回data字段可以为空，不适合使用此方法脱掉外层。"));
                        }
                    } else {
                        return Observable.error(new Throwable(tServiceResult.getMessage()));
                    }
                });
            }
        };
    }

    /**
     * Replaces an IOException with a Throwable carrying a fixed network-failure message; other
     * errors pass through unchanged, so ServerException codes survive.
     */
    public static <T> SingleTransformer<T, T> handleException() {
        return upstream -> upstream.onErrorResumeNext(throwable -> {
            if (throwable instanceof IOException) {
                return Single.error(new Throwable("网络异常，加载失败"));
            } else {
                return Single.error(throwable);
            }
        });
    }

    public static SingleTransformer<ServiceResult<JsonElement>, String> handleIgnoreData() {
        return handleIgnoreData("");
    }

    /**
     * Scheduling and exception mapping are applied first and the data is then discarded. A success
     * emits targetStr, with null becoming an empty string, and a failure errors with
     * createThrowable's message.
     */
    public static SingleTransformer<ServiceResult<JsonElement>, String> handleIgnoreData(String targetStr) {
        return upstream -> upstream.compose(handleSchAndExce()).flatMap(tServiceResult -> {
            if (tServiceResult.isSuccess()) {
                return Single.just(targetStr == null ? "" : targetStr);
            } else {
                return Single.error(createThrowable(tServiceResult));
            }
        });
    }

    public static <T> SingleTransformer<T, T> handleSchAndExce() {
        // handleException sits after observeOn here, so errors from the io thread, IOExceptions
        // included, are mapped on the main thread.
        return upstream -> upstream.compose(handleSchedulers()).compose(handleException());
    }

    public static <T> RxTransformer<T, T> handleSchedulers() {
        return new RxTransformer<T, T>() {
            @Override
            public SingleSource<T> apply(Single<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * A success with null data emits the fixed success text. A failure with an empty message gets
     * the fixed unknown-error text, so errors from this transformer always carry a non-empty
     * message.
     */
    public static RxTransformer<ServiceResult<String>, String> handleStringData() {
        return new RxTransformer<ServiceResult<String>, String>() {
            @Override
            public SingleSource<String> apply(Single<ServiceResult<String>> upstream) {
                return upstream.flatMap(tServiceResult -> {
                    if (tServiceResult.isSuccess()) {
                        return Single.just(tServiceResult.getData() == null ? "成功" : tServiceResult.getData());
                    } else {
                        return Single.error(new Throwable(TextUtils.isEmpty(tServiceResult.getMessage()) ? "未知错误" : tServiceResult.getMessage()));
                    }
                });
            }

            @Override
            public ObservableSource<String> apply(Observable<ServiceResult<String>> upstream) {
                return upstream.flatMap(tServiceResult -> {
                    if (tServiceResult.isSuccess()) {
                        return Observable.just(tServiceResult.getData() == null ? "成功" : tServiceResult.getData());
                    } else {
                        return Observable.error(new Throwable(TextUtils.isEmpty(tServiceResult.getMessage()) ? "未知错误" : tServiceResult.getMessage()));
                    }
                });
            }
        };
    }

    /**
     * Same as the overload below with showtoast false, so errors are mapped but never toasted.
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResult() {
        return upstream -> upstream.compose(handleSchedulers()).compose(singleResult(false));
    }

    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResult(boolean showtoast) {
        return upstream -> upstream.compose(handleSchedulers()).compose(singleResult(showtoast));
    }

    /**
     * Unlike handleBeanData, a failure becomes a ServerException carrying the result code. Every
     * error, including upstream network errors, passes through ErrorConsumer before it reaches the
     * subscriber.
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> singleResult(boolean showtoast) {
        return upstream -> upstream
                .flatMap(tServiceResult -> Single.<T>create(emitter -> {
                    if (tServiceResult.isSuccess()) {
                        // a successful result without data is emitted as an empty string
                        if (tServiceResult.getData() == null) {
                            emitter.onSuccess((T) "");
                        } else {
                            emitter.onSuccess(tServiceResult.getData());
                        }
                    } else {
                        emitter.onError(new ServerException(tServiceResult.getMessage(), tServiceResult.getCode()));
                    }
                }))
                .doOnError(new ErrorConsumer(showtoast));
    }

}
