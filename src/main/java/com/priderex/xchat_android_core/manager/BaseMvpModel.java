package com.priderex.xchat_android_core.manager;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * BaseModel with the same request helpers for Single requests.
 */
public class BaseMvpModel extends BaseModel {

    /**
     * For onErrorResumeNext on a Single: fails with a Throwable carrying a readable message.
     */
    protected <T> Function<Throwable, SingleSource<ServiceResult<T>>> getSingleCommonExceptionFunction() {
        return new Function<Throwable, SingleSource<ServiceResult<T>>>() {
            @Override
            public SingleSource<ServiceResult<T>> apply(Throwable throwable) throws Exception {
                return Single.error(new Throwable(getErrorMessage(throwable), throwable));
            }
        };
    }

    /**
     * For flatMap on a Single: a successful result gives its data, a failed one (or one without
     * data) fails with the server's message.
     */
    protected <T> Function<ServiceResult<T>, SingleSource<T>> getSingleFunction() {
        return new Function<ServiceResult<T>, SingleSource<T>>() {
            @Override
            public SingleSource<T> apply(ServiceResult<T> result) throws Exception {
                if (result == null) {
                    return Single.error(new Throwable("数据异常"));
                }
                if (!result.isSuccess()) {
                    return Single.error(new Throwable(result.getErrorMessage()));
                }
                if (result.getData() == null) {
                    return Single.error(new Throwable("数据为空"));
                }
                return Single.just(result.getData());
            }
        };
    }
}
