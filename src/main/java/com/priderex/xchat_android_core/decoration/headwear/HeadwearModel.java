/*
 * Wraps the headwear HTTP endpoints behind a lazily built singleton: get() creates one
 * HeadwearModel, whose constructor asks HttpManager for a proxy of the private Api interface. The
 * listing, detail and bill calls pass the server's ServiceResult straight through, so callers
 * check success themselves. The send, buy and use calls read the current uid and ticket from
 * AuthModel, then flatMap the ServiceResult into a success message or an error, with some result
 * codes turned into typed exceptions. RxHelper.handleSchedulers is applied last on each returned
 * Single, after any mapping.
 */
package com.priderex.xchat_android_core.decoration.headwear;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Singleton access point for the headwear endpoints. Every method returns a Single already
 * passed through RxHelper.handleSchedulers, so callers subscribe without choosing threads.
 */
public class HeadwearModel extends BaseModel implements IHeadwearModel {
    private static final String TAG = "HeadwearModel";
    private Api api;
    /**
     * Volatile so that the unlocked read in get() sees a fully built instance published by another
     * thread. It is typed as the interface, so callers only see IHeadwearModel.
     */
    private static volatile IHeadwearModel model;

    private HeadwearModel() {
        // Built once per model, and the model is a singleton, so every request in this class goes
        // through this one proxy.
        api = HttpManager.create(Api.class);
    }

    public static IHeadwearModel get() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating a model.
        if (model == null) {
            synchronized (HeadwearModel.class) {
                if (model == null) {
                    model = new HeadwearModel();
                }
            }
        }
        return model;
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearList(long uid, String page, String pageSize) {
        // The long uid is sent as its decimal string, so 42 becomes "42". page and pageSize go
        // through unchanged, so their format is up to the caller.
        return api.getHeadWearList(String.valueOf(uid), page, pageSize).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<HeadWearInfo>> getHeadWearDetail(String headwearId) {
        // A failed ServiceResult is emitted here as a normal value, not turned into an error.
        return api.getHeadWearDetai(headwearId).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(long uid) {
        // Takes any uid, not only the logged-in one, and sends no ticket.
        return api.getMyHeadWear(String.valueOf(uid)).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> sendHeadWear(String headwearId, String targetUid) {
        // Uid and ticket are read when the method is called, not when the Single is
        // subscribed. A login change after this call does not affect the request already built.
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // All four values travel as query parameters of the POST, with the headwear id and target
        // uid passed as the caller gave them.
        return api.sendHeadWear(String.valueOf(currentUid), headwearId, targetUid, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("赠送成功.");
                        }
                        // Codes are checked only once isSuccess() is false. 2103 maps to
                        // BalanceNotEnoughExeption and 6202 maps to
                        // HeadwearPulledOffShelvesException, each carrying the server message, so
                        // subscribers can branch with instanceof.
                        if (2103 == result.getCode()) {
                            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                        }
                        if (6202 == result.getCode()) {
                            return Single.error(new HeadwearPulledOffShelvesException(result.getMessage()));
                        }
                        // Any other failure becomes a plain Throwable that carries only the server
                        // message.
                        return Single.error(new Throwable(result.getMessage()));
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> buyHeadWear(long headwearId, String currencyType) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Uid and ticket are captured at call time, as in sendHeadWear. The long headwearId is
        // stringified, so 7 becomes "7". Because the Api method is form-encoded, these values go
        // in the POST body.
        return api.buyHeadWear(String.valueOf(currentUid), String.valueOf(headwearId), currencyType, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("购买成功.");
                        }
                        // Uses the same code mapping as the send call, so a change to these codes
                        // must be made in both places.
                        if (2103 == result.getCode()) {
                            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                        }
                        if (6202 == result.getCode()) {
                            return Single.error(new HeadwearPulledOffShelvesException(result.getMessage()));
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> userMyHeadWear(String headwearId) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Has no code-specific mapping, so every unsuccessful result, including code 2103 or 6202,
        // becomes a plain Throwable with the server message.
        return api.userMyHeadWear(String.valueOf(currentUid), headwearId, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("使用成功");
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(String uid, String page, String pageSize) {
        // The uid is already a string here and is passed as is, unlike the other list calls, which
        // take a long.
        return api.getMyHeadWearBill(uid, page, pageSize).compose(RxHelper.handleSchedulers());
    }

    /**
     * The paths start with a slash, so Retrofit resolves them from the host root of the base URL
     * rather than appending them to its path.
     */
    private interface Api {

        @GET("/api/web/v1/headwear/bill")
        Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(@Query("uid") String uid, @Query("page") String page, @Query("pageSize") String pageSize);
        /**
         * 购买头饰
         */
        @FormUrlEncoded
        @POST("/api/web/headwear/v2/buy")
        Single<ServiceResult<String>> buyHeadWear(@Field("uid") String uid, @Field("headwearId") String
                headwearId, @Field("currencyType") String currencyType, @Field("ticket") String ticket);

        /**
         * 获取头饰列表
         */
        @GET("/api/web/headwear/v2/list")
        Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(@Query("uid") String uid, @Query("page")  String page,
                                                                      @Query("pageSize")  String pageSize);
        /**
         * 获取头饰详情
         */
        @GET("/api/web/headwear/v2/list")
        Single<ServiceResult<HeadWearInfo>> getHeadWearDetai(@Query("headwearId") String headwearId);

        /**
         * 获取我的头饰列表
         */
        @GET("/api/web/headwear/v2/user/list")
        Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWear(@Query("uid") String uid);


        /**
         * 赠送头饰
         */
        @POST("/api/web/v1/headwear/donate")
        Single<ServiceResult<String>> sendHeadWear(@Query("uid") String uid, @Query("headwearId") String headwearId, @Query("targetUid") String targetUid,@Query("ticket") String ticket);

        @POST("/api/web/v1/user/headwear/use")
        Single<ServiceResult<String>> userMyHeadWear(@Query("uid") String uid,@Query("headwearId") String headwearId,@Query("ticket") String ticket);

    }

}
