package com.priderex.xchat_android_core.decoration.car;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.o000000.OooOOO;
import io.reactivex.o00oO0o;
import io.reactivex.o0OO00O;

import java.util.List;

import retrofit2.o0OO00O.OooO;
import retrofit2.o0OO00O.OooO0OO;
import retrofit2.o0OO00O.OooOO0;
import retrofit2.o0OO00O.o000oOoO;
import retrofit2.o0OO00O.o00Ooo;
import retrofit2.o0OO00O.oo000o;

/**
 * Process-wide singleton for the car endpoints. Every call reads the current ticket and uid from
 * AuthModel at call time, not when the instance was built.
 */
public class CarModel extends BaseModel implements ICarModel {

    public final static int ONE_TIME_COUNT = 30;
    private static final String TAG = "CarModel";

    private final Api api;
    /**
     * volatile is required for the double-checked lock in get(). Without it another thread could
     * see a partly built instance.
     */
    private static volatile CarModel model;

    private CarModel() {
        api = HttpManager.create(Api.class);
    }

    /**
     * The inner check stops two threads that both passed the outer null check from creating two
     * instances.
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
    public o00oO0o<ServiceResult<CarInfo>> buyThisCar(int carId) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api.buyThisCar(ticket, uid, carId).OooO0o0(RxHelper.handleSchedulers());
    }

    @Override
    public o00oO0o<ServiceResult<Void>> driveThisCar(int carId) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api.driveThisCar(ticket, uid, carId).OooO0o0(RxHelper.handleSchedulers());
    }

    @Override
    public o00oO0o<ServiceResult<List<CarInfo>>> getMyCars() {
        long uid = AuthModel.get().getCurrentUid();
        // A uid of 0 is treated as "no logged-in user". It fails with a Throwable and sends no
        // request.
        if (uid == 0) {
            return o00oO0o.OooOOOO(new Throwable("没有Uid"));
        } else {
            return getUserCars(uid);
        }
    }

    @Override
    public o00oO0o<ServiceResult<List<CarInfo>>> getStoreCars(long uid, String page, String pageSize) {

        // No ticket is sent here. Paging values go to the server as strings, unchanged.
        return api.requestCarStore(page, pageSize, uid).OooO0o0(RxHelper.handleSchedulers());
    }

    @Override
    public o00oO0o<ServiceResult<List<CarInfo>>> getUserCars(long uid) {

        String ticket = AuthModel.get().getTicket();
        return api.requestMyCars(ticket, uid).OooO0o0(RxHelper.handleSchedulers());
    }

    @Override
    public o00oO0o<String> sendCar(String targetUid, String carId) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();

        // The sender's own uid fills the first Api parameter, which is sent as "uid". The
        // recipient goes in targetUid. Swapping them sends the gift the wrong way.
        return api.sendCar(String.valueOf(uid), carId, targetUid, ticket)
                .OooOOo(new OooOOO<ServiceResult<CarInfo>, o0OO00O<String>>() {

                    @Override
                    public o0OO00O<String> apply(ServiceResult<CarInfo> response) throws Exception {
                        // Success becomes a fixed message. Code 2103 becomes
                        // BalanceNotEnoughExeption so callers can tell a low balance apart. Any
                        // other failure becomes a plain Throwable carrying the server message.
                        if (response.isSuccess()) {
                            return o00oO0o.OooOo00("赠送成功");
                        } else if (response.getCode() == 2103) {
                            return o00oO0o.OooOOOO(new BalanceNotEnoughExeption(response.getMessage()));
                        } else {
                            return o00oO0o.OooOOOO(new Throwable(response.getMessage()));
                        }
                    }
                }).OooO0o0(RxHelper.handleSchedulers());
    }

    /**
     * Endpoint declarations that HttpManager.create turns into the api field.
     */
    public interface Api {
        /**
         * @param targetId 大恩人的Id
         * @param carId    车ID
         */
        @o000oOoO("/api/web/car/pay/giveByGold")
        o00oO0o<ServiceResult<CarInfo>> sendCar(@oo000o("uid") String targetId,
                                                              @oo000o("carId") String carId, @oo000o("targetUid") String targetUid,
                                                              @oo000o("ticket") String ticket);

        /**
         * 获取车商店列表
         *
         * @param page     页码
         * @param pageSize 数量
         */
        @OooOO0("/api/web/car/goods")
        o00oO0o<ServiceResult<List<CarInfo>>> requestCarStore(@oo000o("page") String page, @oo000o("pageSize") String pageSize,
                                                                                          @oo000o("uid") long uid);

        /**
         * @param carId 车ID
         */
        @OooOO0("/api/web/car/car/goods/{id}")
        o00oO0o<ServiceResult<CarInfo>> getCarDetail(@o00Ooo("id") String carId);

        /**
         * 当前登录用户获取自己车队列表
         */
        @OooO
        @o000oOoO("/api/web/car/carport/list")
        o00oO0o<ServiceResult<List<CarInfo>>> requestMyCars(@OooO0OO("ticket") String ticket, @OooO0OO("uid") long uid);

        /**
         * 购买车
         */
        @OooO
        @o000oOoO("/api/web/car/pay/byGold")
        o00oO0o<ServiceResult<CarInfo>> buyThisCar(@OooO0OO("ticket") String ticket, @OooO0OO("uid") long uid, @OooO0OO("carId") int carId);

        /**
         * 使用车
         */
        @OooO
        @o000oOoO("/api/web/car/carport/use")
        o00oO0o<ServiceResult<Void>> driveThisCar(@OooO0OO("ticket") String ticket, @OooO0OO("uid") long uid, @OooO0OO("carId") int carId);
    }

}
