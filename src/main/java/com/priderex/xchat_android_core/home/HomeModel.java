/*
 * Lazily created singleton that wraps a Retrofit interface for home-screen endpoints and turns
 * each ServiceResult response into an RxJava Single of its payload. Most methods turn int paging
 * arguments into strings, call the matching Api method, unwrap it with RxHelper.handleBeanData and
 * apply RxHelper.handleSchedulers. A few unwrap in their own flatMap, or run emptyListWithoutData
 * before RxHelper.singleMainResult. The only shared state is the tab list: getMainTabData stores a
 * non-empty result both in memory and in DemoCache, and getmTabInfoList reads memory first and
 * falls back to DemoCache.
 */
package com.priderex.xchat_android_core.home;

import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.UserUtils;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.home.bean.HeadGift;
import com.priderex.xchat_android_core.home.bean.HomeItem;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_core.home.bean.NewRoomInfo;
import com.priderex.xchat_android_core.home.bean.RoomBannerInfo;
import com.priderex.xchat_android_core.home.bean.RoomNewUserInfo;
import com.priderex.xchat_android_core.home.bean.RoomRecommendInfo;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomeModel extends BaseModel {

    private static final String TAG = "HomeModel";

    /**
     * volatile is what makes the double-checked locking in get() work: without it another thread
     * could see a non-null reference to a HomeModel whose constructor has not finished.
     */
    private static volatile HomeModel instance;

    /**
     * Built once in the constructor; every request in this class goes through this single proxy.
     */
    private Api api;

    /**
     * In-memory tab list, null until getMainTabData succeeds with a non-empty list or
     * getmTabInfoList loads it from DemoCache.
     */
    private ArrayList<TabInfo> mTabInfoList;

    private HomeModel() {
        api = HttpManager.create(Api.class);
    }

    public static HomeModel get() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (HomeModel.class) {
                if (instance == null) {
                    instance = new HomeModel();
                }
            }
        }
        return instance;
    }

    public Single<List<RoomBannerInfo>> getBannerInfo() {
        return api.getRoomBannerInfo()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<List<HomeRoom>> getHomeData(int pageNum, int pageSize) {
        // The uid is read from AuthModel when this method is called, not when the Single is
        // subscribed, so a Single built before login keeps the old uid; pageNum 2 and pageSize 20
        // go out as "2" and "20".
        return api.getMainHotData(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(pageNum), String.valueOf(pageSize))
                .compose(RxHelper.<List<HomeRoom>>handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<List<HomeItem>> getNewHomeData(int pageNum, int pageSize) {
        // Same hotindex endpoint as getHomeData, but the items are deserialized as HomeItem so
        // they carry an adapter item type.
        return api.getNewMainHotData(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(pageNum), String.valueOf(pageSize))
                .compose(RxHelper.<List<HomeItem>>handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<ArrayList<TabInfo>> getMainTabData() {
        // handleSchedulers is composed before handleBeanData here, the reverse of the other
        // methods; either way doOnSuccess receives the unwrapped ArrayList, not the ServiceResult.
        return api.getMainTabList(UserUtils.getUserUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(new Consumer<ArrayList<TabInfo>>() {
                    @Override
                    public void accept(ArrayList<TabInfo> result) throws Exception {
                        // When ListUtils.isEmpty reports the result empty, the tab list held in
                        // memory and in DemoCache stays as it was, so an empty response never
                        // wipes tabs already known.
                        if (ListUtils.isEmpty(result)) {
                            return;
                        }

                        // Memory is updated before the cache, so getmTabInfoList sees the new list
                        // right away and later process starts get it from DemoCache.
                        mTabInfoList = result;
                        DemoCache.saveMainTabList(result);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    // Only logs; the error still reaches the subscriber, and the stored tab list
                    // is left untouched.
                    @Override
                    public void accept(Throwable result) throws Exception {
                        Log.e(TAG, "获取首页Tab失败......");
                    }
                });
    }

    public Single<List<HomeRoom>> getMainDataByTab(int tabId, int pageNum, int pageSize) {
        // Unwraps by hand instead of with handleBeanData: a success with null data becomes an
        // empty list, and a failure becomes an error that carries the server message.
        return api.getMainDataByTab(String.valueOf(tabId), String.valueOf(pageNum), String.valueOf(pageSize))
                .flatMap(new Function<ServiceResult<List<HomeRoom>>, SingleSource<List<HomeRoom>>>() {
                    @Override
                    public SingleSource<List<HomeRoom>> apply(ServiceResult<List<HomeRoom>> data) throws Exception {
                        if (data.isSuccess()) {
                            if (data.getData() == null) {
                                // A fresh list is returned so subscribers always get a non-null
                                // list on success.
                                return Single.just(new ArrayList<HomeRoom>());
                            }
                            return Single.just(data.getData());
                        } else {
                            return Single.error(new Throwable(data.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.<List<HomeRoom>>handleSchedulers());
    }

    /**
     * singleMainResult would pass null data on as an empty string, so a success without data
     * carries an empty list.
     */
    private static <T> ServiceResult<List<T>> emptyListWithoutData(ServiceResult<List<T>> result) {
        // Mutates the result in place and passes failures through unchanged; for example, a
        // success whose data is null leaves here with data [] and singleMainResult emits [].
        if (result.isSuccess() && result.getData() == null) result.setData(new ArrayList<>());
        return result;
    }

    public Single<List<HomeItem>> getNewMainDataByTab(int tabId, int pageNum, int pageSize) {
        // The map must run before singleMainResult so that it sees the filled-in empty list
        // instead of null.
        return api.getNewMainDataByTab(String.valueOf(tabId), String.valueOf(pageNum), String.valueOf(pageSize))
                .map(HomeModel::emptyListWithoutData)
                .compose(RxHelper.<List<HomeItem>>singleMainResult());
    }

    public ArrayList<TabInfo> getmTabInfoList() {
        // DemoCache is read only while nothing is held in memory; once a list is set, later cache
        // changes are not reread here.
        if (mTabInfoList == null) {
            mTabInfoList = DemoCache.getMainTabList();
        }

        return mTabInfoList;
    }

    @GET("api/web/headLine/list")
    public Single<List<HeadGift>> getHeadGiftList() {
        return api.getHeadGiftList().compose(RxHelper.<List<HeadGift>>handleBeanData())
                .compose(RxHelper.<List<HeadGift>>handleSchedulers());
    }

    public Single<List<RoomRecommendInfo>> getRoomRecommendInfo() {
        // Picks threads directly instead of through handleSchedulers: the request is subscribed on
        // the io scheduler and the result is delivered on the Android main thread.
        return api.getRoomRecommendInfo()
                .compose(RxHelper.<List<RoomRecommendInfo>>handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Single<List<RoomRecommendInfo>> getRoomHomeInfo() {
        return api.getRoomHomeInfo().compose(RxHelper.<List<RoomRecommendInfo>>handleBeanData())
                .compose(RxHelper.<List<RoomRecommendInfo>>handleSchedulers());
    }

    public Single<List<RoomNewUserInfo>> getRoomNewUserInfo(int page, int pageSize, long uid, int type) {
        // The type argument is sent as the gender query parameter.
        return api.getRoomNewUserInfoFilter(page, pageSize, uid, type).compose(RxHelper.<List<RoomNewUserInfo>>handleBeanData())
                .compose(RxHelper.<List<RoomNewUserInfo>>handleSchedulers());
    }

    /**
     * 最新开播
     */
    public Single<List<NewRoomInfo>> getNewestPageRoom(int pageNo, int pageSize) {
        // Same null-to-empty-list handling as getNewMainDataByTab, using pageNo as the query name.
        return api.getNewestPageRoom(String.valueOf(pageNo), String.valueOf(pageSize))
                .map(HomeModel::emptyListWithoutData)
                .compose(RxHelper.<List<NewRoomInfo>>singleMainResult());
    }

    public Single<String> commitFeedback(String feedbackDesc, String contact, String img, int source) {
        // Uid and ticket are read from AuthModel at call time; any payload is ignored and a
        // success always emits the fixed text "反馈成功".
        return api.commitFeedback(String.valueOf(AuthModel.get().getCurrentUid()), feedbackDesc, contact, img, source, AuthModel.get().getTicket())
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just("反馈成功");
                        } else {
                            // A failed result becomes an error carrying the server's message.
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }

                    }
                }).compose(RxHelper.<String>handleSchedulers());

    }

    /**
     * Each call returns the raw ServiceResult wrapper, and the model methods above unwrap it. In
     * Retrofit, paths that start with "/" are resolved against the host root, while paths without
     * it are appended to the base URL path.
     */
    private interface Api {

        @GET("banner/list")
        Single<ServiceResult<List<RoomBannerInfo>>> getRoomBannerInfo();

        /**
         * POST with the uid as a query parameter, not as a body field.
         */
        @POST("/api/web/home/getHomeTabList")
        Single<ServiceResult<ArrayList<TabInfo>>> getMainTabList(@Query("uid") long uid);

        /**
         * @param uid      当前用户uid
         * @param pageNum  页码
         * @param pageSize 每页显示数量
         * @return 热门房间列表
         */
        @GET("/home/v2/hotindex")
        Single<ServiceResult<List<HomeRoom>>> getMainHotData(@Query("uid") String uid, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

        /**
         * Same path as getMainHotData; only the element type of the response differs.
         */
        @GET("/home/v2/hotindex")
        Single<ServiceResult<List<HomeItem>>> getNewMainHotData(@Query("uid") String uid, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

        /**
         * @param tagId    标签tab id
         * @param pageNum  页码
         * @param pageSize 每页显示数量
         * @return 分Tab数据
         */
        @POST("home/v2/tagindex")
        Single<ServiceResult<List<HomeRoom>>> getMainDataByTab(@Query("tagId") String tagId, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

        /**
         * Same path as getMainDataByTab, with HomeItem elements.
         */
        @POST("home/v2/tagindex")
        Single<ServiceResult<List<HomeItem>>> getNewMainDataByTab(@Query("tagId") String tagId, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

        @GET("api/web/headLine/list")
        Single<ServiceResult<List<HeadGift>>> getHeadGiftList();

        @GET("home/v2/list")
        Single<ServiceResult<List<RoomRecommendInfo>>> getRoomRecommendInfo();

        @POST("/api/web/home/getRecommendRoom")
        Single<ServiceResult<List<RoomRecommendInfo>>> getRoomHomeInfo();

        /**
         * The type argument is bound to the gender query name.
         */
        @GET("user/list/new")
        Single<ServiceResult<List<RoomNewUserInfo>>> getRoomNewUserInfoFilter(@Query("page") int page, @Query("pageSize") int pageSize, @Query("uid") long uid, @Query("gender") int type);


        /**
         * 最新开播
         */
        @POST("/api/web/home/getNewestPageRoom")
        Single<ServiceResult<List<NewRoomInfo>>> getNewestPageRoom(@Query("pageNo") String page, @Query("pageSize") String pageSize);

        /**
         * Parameters bind by position: erbanNo carries the uid query, erbanNo1 the contact, and
         * data the ticket, so callers must pass them in this order.
         */
        @POST("/feedback")
        Single<ServiceResult> commitFeedback(@Query("uid") String erbanNo, @Query("feedbackDesc") String feedbackDesc, @Query("contact") String erbanNo1,
                                                 @Query("img") String img, @Query("source") int source, @Query("ticket") String data);
    }
}
