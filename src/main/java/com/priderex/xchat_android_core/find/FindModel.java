/*
 * Loads discovery-page data for the logged-in user as an RxJava Observable. loadFindData reads the
 * current uid from AuthModel and calls the Retrofit Api built once in the private constructor. It
 * turns the ServiceResult into either a FindInfo or an error, runs the request on the io scheduler
 * and delivers results on the Android main thread; one instance is shared through get().
 */
package com.priderex.xchat_android_core.find;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * <p> 发现页面模块</p>
 */


public class FindModel implements IFindModel {

    private Api api;

    @Override
    public Observable<FindInfo> loadFindData() {
        long currentUid = AuthModel.get().getCurrentUid();
        // Checked when loadFindData is called, not on subscribe, so a uid of 0 or below at that
        // moment yields an error Observable and sends no request.
        if (currentUid <= 0) {
            return Observable.error(new Throwable("找不到当前用户uid"));
        }
        return api.loadFindData(currentUid)
                .flatMap(new Function<ServiceResult<FindInfo>, ObservableSource<FindInfo>>() {
                    @Override
                    public ObservableSource<FindInfo> apply(ServiceResult<FindInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            // RxJava 2 rejects null in Observable.just, so a success result with
                            // null data reaches the subscriber as a NullPointerException error.
                            return Observable.just(result.getData());
                        } else {
                            return Observable.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private interface Api {

        /**
         * 加载发现页面数据接口
         *
         * @param uid 当前用户ID
         * @return
         */
        @GET("/advertise/advTopList")
        Observable<ServiceResult<FindInfo>> loadFindData(@Query("uid") long uid);

    }

    private FindModel() {
        api = RxNet.create(Api.class);
    }

    /**
     * The holder class is initialized on the first get() call, and the JVM runs that
     * initialization once, so concurrent first calls share one instance.
     */
    private static final class InstanceHolder {
        public static final IFindModel instance = new FindModel();
    }

    public static IFindModel get() {
        return InstanceHolder.instance;
    }

}
