/*
 * Provides the car decorations' network operations through a lazily created singleton built over a
 * Retrofit-style Api interface. Each request method reads the login ticket and current uid from
 * AuthModel at call time, calls the matching Api endpoint, and applies RxHelper's shared scheduler
 * transformer before returning the Single. getMyCars guards against a missing uid and then
 * delegates to getUserCars. sendCar turns the server's reply into a message string or a typed
 * error.
 */
package com.priderex.xchat_android_core.decoration.car;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class CarModel extends BaseModel implements ICarModel {

    public final static int ONE_TIME_COUNT = 30;
    private static final String TAG = "CarModel";

    /**
     * Created once in the private constructor, so every call through the singleton shares one Api
     * proxy.
     */
    private final Api api;
    /**
     * volatile so that the double-checked locking in get publishes a fully built instance to other
     * threads.
     */
    private static volatile CarModel model;

    private CarModel() {
        api = HttpManager.create(Api.class);
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building a model.
     */
    public static CarModel get() {
        if (model == null) {
            synchronized (CarModel.class) {
                if (model == null) {
                    model = new CarModel();
                }
            }
        }
        return model;
    }

    @Override
    public Single<ServiceResult<CarInfo>> buyThisCar(int carId) {
        // Ticket and uid are fetched per call rather than cached, so a later login or account
        // switch is picked up by the next request.
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api.buyThisCar(ticket, uid, carId).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<Void>> driveThisCar(int carId) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api.driveThisCar(ticket, uid, carId).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getMyCars() {
        long uid = AuthModel.get().getCurrentUid();
        // A uid of 0 is treated as no logged-in user: the method returns an error Single at once
        // and makes no request.
        if (uid == 0) {
            return Single.error(new Throwable("没有Uid"));
        } else {
            return getUserCars(uid);
        }
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getStoreCars(long uid, String page, String pageSize) {

        // The store listing sends no ticket; page and pageSize go out as strings exactly as given.
        return api.requestCarStore(page, pageSize, uid).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getUserCars(long uid) {

        String ticket = AuthModel.get().getTicket();
        return api.requestMyCars(ticket, uid).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> sendCar(String targetUid, String carId) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();

        // The current user's uid fills the Api's first query parameter, uid, and targetUid names
        // the recipient.
        return api.sendCar(String.valueOf(uid), carId, targetUid, ticket)
                .flatMap(new Function<ServiceResult<CarInfo>, SingleSource<String>>() {

                    @Override
                    public SingleSource<String> apply(ServiceResult<CarInfo> response) throws Exception {
                        if (response.isSuccess()) {
                            return Single.just("赠送成功");
                        } else if (response.getCode() == BalanceNotEnoughExeption.code) {
                            return Single.error(new BalanceNotEnoughExeption(response.getMessage()));
                        } else {
                            return Single.error(new Throwable(response.getMessage()));
                        }
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Endpoint declarations for the HTTP client; the gift, store and detail calls pass query or
     * path values, while the list, buy and use calls send form fields.
     */
    public interface Api {
        /**
         * @param targetId 大恩人的Id
         * @param carId    车ID
         */
        @POST("/api/web/car/pay/giveByGold")
        Single<ServiceResult<CarInfo>> sendCar(@Query("uid") String targetId,
                                                              @Query("carId") String carId, @Query("targetUid") String targetUid,
                                                              @Query("ticket") String ticket);

        /**
         * 获取车商店列表
         *
         * @param page     页码
         * @param pageSize 数量
         */
        @GET("/api/web/car/goods")
        Single<ServiceResult<List<CarInfo>>> requestCarStore(@Query("page") String page, @Query("pageSize") String pageSize,
                                                                                          @Query("uid") long uid);

        /**
         * @param carId 车ID
         */
        @GET("/api/web/car/car/goods/{id}")
        Single<ServiceResult<CarInfo>> getCarDetail(@Path("id") String carId);

        /**
         * 当前登录用户获取自己车队列表
         */
        @FormUrlEncoded
        @POST("/api/web/car/carport/list")
        Single<ServiceResult<List<CarInfo>>> requestMyCars(@Field("ticket") String ticket, @Field("uid") long uid);

        /**
         * 购买车
         */
        @FormUrlEncoded
        @POST("/api/web/car/pay/byGold")
        Single<ServiceResult<CarInfo>> buyThisCar(@Field("ticket") String ticket, @Field("uid") long uid, @Field("carId") int carId);

        /**
         * 使用车
         */
        @FormUrlEncoded
        @POST("/api/web/car/carport/use")
        Single<ServiceResult<Void>> driveThisCar(@Field("ticket") String ticket, @Field("uid") long uid, @Field("carId") int carId);
    }

}
