/*
 * Implements IRecommendModel as a lazily created singleton that sends recommend-card requests
 * through a Retrofit interface built by HttpManager. Each public method builds a Single from an
 * Api call, unwraps the ServiceResult with an RxHelper transformer, then applies RxHelper's
 * scheduler transformer. No request is sent until the Single is subscribed. The current user's uid
 * is read when a method is called, not when its Single is subscribed.
 */
package com.priderex.xchat_android_core.recommend;

import com.priderex.xchat_android_core.UserUtils;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RecommendModel implements IRecommendModel {

    /**
     * Created once along with the singleton, so one Api proxy serves every call.
     */
    private Api api = HttpManager.create(Api.class);

    /**
     * Private so that get() is the only way to reach the instance.
     */
    private RecommendModel() {}

    public static RecommendModel get() {
        return RecommendModel.InstanceHolder.instance;
    }

    @Override
    public Single<String> applyRecommend(long time,long start,long end) {
        return api.applyRecommend(UserUtils.getUserUid(),time,start,end)
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<List<RecommendCard>> backpackRecommend(int type, int page, int size) {
        // handleBeanData changes the stream from Single<ServiceResult<List<RecommendCard>>> to
        // Single<List<RecommendCard>>, so subscribers get the list itself.
        return api.backpackRecommend(UserUtils.getUserUid(),type,page,size)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> getStockRecommend(long time) {
        return api.getStockRecommend(time)
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    interface Api {

        @POST("/recommend/apply")
        @FormUrlEncoded
        Single<ServiceResult<String>> applyRecommend(@Field("uid") long uid,
                @Field("validStartTime") long start,
                @Field("validEndTime") long end,
                @Field("useStartTime") long time);

        /**
         * In this one POST, uid and status go in the form body while page and pageSize go in the
         * query string.
         */
        @POST("/recommend/backpack")
        @FormUrlEncoded
        Single<ServiceResult<List<RecommendCard>>> backpackRecommend(@Field("uid") long uid,
                @Field("status") int type,@Query("page") int page,@Query("pageSize") int size);


        @GET("/recommend/stock/get")
        Single<ServiceResult<String>> getStockRecommend(@Query("time") long uid);
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first get() call, and
     * class-initialization locking makes this thread-safe.
     */
    private static final class InstanceHolder {

        public static final RecommendModel instance = new RecommendModel();

    }
}
