/*
 * Builds the gift-box requests and returns them as Rx Singles: prize lists, draw records, key
 * balance and purchase, opening boxes, rule images, box status and crit-event info. Each method
 * fills the request with the logged-in uid from AuthModel and, where needed, the current room from
 * AvRoomDataManager or UserUtils. It then passes the call to the Retrofit Api proxy and applies
 * the RxHelper scheduler transformer. Most methods also apply handleBeanData so callers get the
 * payload instead of a ServiceResult. openBox instead maps result codes to its own error types.
 */
package com.priderex.xchat_android_core.room.box;

import com.priderex.xchat_android_core.UserUtils;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.ConfigImgUrl;
import com.priderex.xchat_android_core.room.bean.KeyInfo;
import com.priderex.xchat_android_core.room.bean.OpenBoxResult;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;
import com.priderex.xchat_android_core.room.box.bean.BoxCritActInfo;
import com.priderex.xchat_android_core.room.box.bean.BoxDiamondActInfo;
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
 * Box (gift-box) requests as a process-wide singleton. Each call creates a new Retrofit
 * Single, so nothing is sent until it is subscribed.
 */
public class BoxModel extends BaseModel implements IBoxModel {

    /**
     * Private so that BoxModelHelper holds the only instance.
     */
    private BoxModel() {
    }

    /**
     * The JVM initialises BoxModelHelper on its first access, so the instance is created lazily,
     * exactly once, without explicit locking.
     */
    public static IBoxModel get() {
        return BoxModelHelper.instance;
    }

    /**
     * A single Retrofit proxy is created when the instance is built, and every request method
     * shares it.
     */
    private Api api = HttpManager.create(Api.class);


    /**
     * Outside a room the roomUid query is 0; inside one it is the room's getUid(). For example,
     * getPrizes(2) with no room sends roomUid=0&boxType=2. The ServiceResult is returned
     * unwrapped, so the caller must check success itself.
     */
    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getPrizes(int boxType) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null)
            return api.getPrizes(0, boxType).compose(RxHelper.handleSchedulers());
        return api.getPrizes(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), boxType).compose(RxHelper.handleSchedulers());
    }


    /**
     * The uid is whatever the caller passes, not necessarily the logged-in user, and the
     * ServiceResult is left for the caller to inspect.
     */
    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(int page, int pageSize, String sortType, long uid, int boxType) {
        return api.getPrizeRecord(page, pageSize, sortType, uid, boxType).compose(RxHelper.handleSchedulers());
    }


    /**
     * handleBeanData turns ServiceResult<KeyInfo> into KeyInfo, so the Single emits the key info
     * itself.
     */
    @Override
    public Single<KeyInfo> getKeyInfo(int boxType) {
        return api.getKeyInfo(AuthModel.get().getCurrentUid(), boxType).compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * Posts the number of keys to buy for the logged-in uid and emits the KeyInfo from the
     * response.
     */
    @Override
    public Single<KeyInfo> buyKey(int keyNum) {
        return api.buyKey(keyNum, AuthModel.get().getCurrentUid()).compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    @Override
    public Single<OpenBoxResult> openBox(int keyNum, boolean sendMessage, int boxType) {
        return api.openBox(keyNum, sendMessage, AuthModel.get().getCurrentUid(), UserUtils.getCurrentRoomUid() == 0 ? null : Long.valueOf(UserUtils.getCurrentRoomUid()), boxType)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<OpenBoxResult>, SingleSource<? extends OpenBoxResult>>() {
                    @Override
                    public SingleSource<? extends OpenBoxResult> apply(ServiceResult<OpenBoxResult> result) throws Exception {
                        // Only a successful result carrying non-null data is emitted. A success
                        // with null data falls through to the error branches below.
                        if (result.isSuccess() && result.getData() != null) {
                            OpenBoxResult openBoxResult = result.getData();
                            return Single.just(openBoxResult);
                        } else if (result.getCode() == BalanceNotEnoughExeption.code2) {
                            // 2107: 余额不足
                            return Single.error(new BalanceNotEnoughExeption("金币不足"));
                        } else {
                            // Any other failure, including a success code with no data, surfaces
                            // as a plain Throwable with RxHelper's chosen message text.
                            return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                        }
                    }
                });
    }

    /**
     * Unlike the other methods, the payload is unwrapped before the scheduler transformer is
     * applied.
     */
    @Override
    public Single<ConfigImgUrl> getRule(int boxType) {
        return api.getRule(boxType).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    /**
     * Takes no user or room parameters and emits the status list for all box types the server
     * returns.
     */
    @Override
    public Single<List<BoxDiamondActInfo>> getBoxStatusList() {
        return api.getBoxStatusList().compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    @Override
    public Single<BoxDiamondActInfo> getBoxStatus(int boxType) {
        return api.getBoxStatus(boxType).compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    @Override
    public Single<BoxCritActInfo> getBoxCritActInfo() {
        return api.getBoxCritActInfo().compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * Returns the raw body as Object without ServiceResult handling, so a server-side failure code
     * does not become an Rx error here.
     */
    @Override
    public Single<Object> testBoxPushMsg(String roomUid, String msgType) {
        return api.testBoxPushMsg(roomUid, msgType).compose(RxHelper.handleSchedulers());
    }

    /**
     * Holder class for lazy singleton creation, used by get().
     */
    private static class BoxModelHelper {
        private static IBoxModel instance = new BoxModel();
    }

    /**
     * Endpoint paths are relative to the base URL configured in HttpManager.
     */
    private interface Api {

        @GET("box/prizesV2")
        Single<ServiceResult<List<PrizeInfo>>> getPrizes(@Query("roomUid") long roomUid, @Query("boxType") int boxType);

        @GET("box/drawrecord")
        Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(@Query("page") int page, @Query("pageSize") int pageSize, @Query("sortType") String sortType, @Query("uid") long uid,
                                                                  @Query("boxType") int boxType);

        @GET("box/userkey")
        Single<ServiceResult<KeyInfo>> getKeyInfo(@Query("uid") long uid, @Query("boxType") int boxType);

        @FormUrlEncoded
        @POST("box/buykey")
        Single<ServiceResult<KeyInfo>> buyKey(@Field("keyNum") int keyNum, @Field("uid") long uid);

        /**
         * Form fields carry the draw parameters, while boxType is appended to the URL as a query,
         * so the two must stay in their respective annotations.
         */
        @FormUrlEncoded
        @POST("box/drawV4")
        Single<ServiceResult<OpenBoxResult>> openBox(@Field("keyNum") int keyNum, @Field("sendMessage") boolean sendMessage,
                                                         @Field("uid") long uid, @Field("roomUid") Long roomUid,
                                                         @Query("boxType") int boxType);

        @GET("box/configimgurl")
        Single<ServiceResult<ConfigImgUrl>> getRule(@Query("boxType") int boxType);

        @GET("box/open/statusList")
        Single<ServiceResult<List<BoxDiamondActInfo>>> getBoxStatusList();

        @GET("box/open/status")
        Single<ServiceResult<BoxDiamondActInfo>> getBoxStatus(@Query("boxType") int boxType);

        @GET("box/crit/act")
        Single<ServiceResult<BoxCritActInfo>> getBoxCritActInfo();

        @FormUrlEncoded
        @POST("box/crit/act/pushmsg")
        Single<Object> testBoxPushMsg(@Field("roomUid") String roomUid, @Field("msgType") String msgType);

    }
}
