/*
 * Client access to the background store. A lazily created singleton wraps a Retrofit Api built
 * through HttpManager, and each method sends one request composed with RxHelper.handleSchedulers.
 * The list calls pass the server's ServiceResult straight through, while buy and donate turn it
 * into a message string or a typed error. Buy, donate, use and cancel read the current uid and
 * ticket from AuthModel when called.
 */
package com.priderex.xchat_android_core.decoration.backgroud;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class BackgroundModel extends BaseModel implements IBackgroundModel {

    private final static String TAG = "BackgroundModel";

    /**
     * volatile together with the double null check in get ensures concurrent first callers create
     * only one instance and see it fully built.
     */
    private static volatile IBackgroundModel model;
    /**
     * Built when the single instance is constructed, so every call shares one Api proxy.
     */
    private Api api = HttpManager.create(Api.class);

    private BackgroundModel() {

    }

    public static IBackgroundModel get() {
        if (model == null) {
            synchronized (BackgroundModel.class) {
                // This second check inside the lock stops a thread that waited on the lock from
                // building another instance.
                if (model == null) {
                    model = new BackgroundModel();
                }
            }
        }

        return model;
    }

    /*
     * 请求背景列表
     * */
    @Override
    public Single<ServiceResult<List<BgInfo>>> getBgList(String typeId, String page, String pageSize) {
        // The ServiceResult is returned unchecked, so callers inspect isSuccess and the code
        // themselves.
        return api.getBgList(typeId, page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    /*
     * 获取背景列表(当前用户能使用的背景列表)
     * */
    @Override
    public Single<ServiceResult<List<BgInfo>>> getBgListCanUse(String typeId) {
        return api.getBgListCanUse(typeId)
                .compose(RxHelper.handleSchedulers());
    }

    /*
     * 获取当前用户的背景列表(当前某人拥有的背景列表)
     * */
    @Override
    public Single<ServiceResult<List<BgInfo>>> getBgListByUser(String typeId) {
        return api.getBgListByUser(typeId)
                .compose(RxHelper.handleSchedulers());
    }

    /*
     * 购买背景
     * */
    @Override
    public Single<String> buyBg(String backgroundId) {
        // Read when the method is called, not at subscription, so the returned Single keeps the
        // uid and ticket that were current at that moment.
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();

        // flatMap turns any non-success response into an error signal, so subscribers see success
        // only through onSuccess and failures only through onError.
        return api.buyBg(String.valueOf(currentUid), backgroundId, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            // 购买成功
                            return Single.just("购买成功.");
                        }
                        // Codes are tested only after the success check; for example, code 2103
                        // yields BalanceNotEnoughExeption, while a code matching neither test
                        // becomes a plain Throwable carrying the server message.
                        if (2103 == stringServiceResult.getCode()) {
                            // 余额不足
                            return Single.error(new BalanceNotEnoughExeption(stringServiceResult.getMessage()));
                        }
                        // The headwear exception type is reused here, so callers tell this case
                        // apart by that type.
                        if (6202 == stringServiceResult.getCode()) {
                            // 下架异常
                            return Single.error(new HeadwearPulledOffShelvesException(stringServiceResult.getMessage()));
                        }

                        // 可以显示服务器下发的异常提示.
                        return Single.error(new Throwable(stringServiceResult.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /*
     * 赠送背景
     * */
    @Override
    public Single<String> sendBg(String backgroundId, String targetUid) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();

        // Same response mapping as buyBg; uid stays the sender, and the recipient travels as
        // targetUid.
        return api.sendBg(String.valueOf(currentUid), backgroundId, targetUid, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            // 赠送成功
                            return Single.just("赠送成功.");
                        }
                        if (2103 == stringServiceResult.getCode()) {
                            // 余额不足
                            return Single.error(new BalanceNotEnoughExeption(stringServiceResult.getMessage()));
                        }
                        if (6202 == stringServiceResult.getCode()) {
                            // 下架异常
                            return Single.error(new HeadwearPulledOffShelvesException(stringServiceResult.getMessage()));
                        }

                        // 可以显示服务器下发的异常提示.
                        return Single.error(new Throwable(stringServiceResult.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /*
     * 使用背景
     * */
    @Override
    public Single<ServiceResult<String>> userBg(String targetUid, String backgroundId) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // targetUid is sent as roomUid, and the raw ServiceResult is returned, so unlike buyBg a
        // failure code arrives through onSuccess.
        return api.userBg(targetUid, String.valueOf(currentUid), backgroundId, ticket)
                .compose(RxHelper.handleSchedulers());
    }

    /*
     * 取消使用背景
     * */
    @Override
    public Single<ServiceResult<String>> cancelBg(String targetUid, String backgroundId) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Mirrors userBg with the cancel endpoint; failure codes likewise arrive as a successful
        // emission.
        return api.cancelBg(targetUid, String.valueOf(currentUid), backgroundId, ticket)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Retrofit endpoints: the three list paths start with a slash and resolve from the host root,
     * while the write paths resolve against HttpManager's base URL.
     */
    public interface Api {
        /*
         * 获取背景列表
         * */
        @GET("/api/web/background/list")
        Single<ServiceResult<List<BgInfo>>> getBgList(@Query("uid") String typeId,
                                                                 @Query("page") String page,
                                                                 @Query("pageSize") String pageSize);

        /*
         * 获取背景列表(当前用户能使用的背景列表)
         * */
        @GET("/api/web/background/listByAvailable")
        Single<ServiceResult<List<BgInfo>>> getBgListCanUse(@Query("uid") String uid);

        /*
         * 获取当前用户的背景列表(当前某人拥有的背景列表)
         * */
        @GET("/api/web/background/listByUser")
        Single<ServiceResult<List<BgInfo>>> getBgListByUser(@Query("uid") String uid);

        /*
         * 购买背景
         * */
        @POST("background/buy")
        Single<ServiceResult<String>> buyBg(@Query("uid") String uid,
                                                       @Query("backgroundId") String backgroundId,
                                                       @Query("ticket") String ticket);

        /*
         * 赠送背景
         * */
        @POST("background/donate")
        Single<ServiceResult<String>> sendBg(@Query("uid") String uid,
                                                        @Query("backgroundId") String backgroundId,
                                                        @Query("targetUid") String targetUid,
                                                        @Query("ticket") String ticket);

        /*
         * 使用背景
         * */
        @POST("background/doUse")
        Single<ServiceResult<String>> userBg(@Query("roomUid") String roomUid,
                                                        @Query("uid") String uid,
                                                        @Query("backgroundId") String backgroundId,
                                                        @Query("ticket") String ticket);

        /*
         * 取消使用背景
         * */
        @POST("background/cancel")
        Single<ServiceResult<String>> cancelBg(@Query("roomUid") String roomUid,
                                                          @Query("uid") String uid,
                                                          @Query("backgroundId") String backgroundId,
                                                          @Query("ticket") String ticket);
    }
}
