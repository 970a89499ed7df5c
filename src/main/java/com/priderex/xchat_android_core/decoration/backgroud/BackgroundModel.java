package com.priderex.xchat_android_core.decoration.backgroud;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.o000000.OooOOO;
import io.reactivex.o00oO0o;
import io.reactivex.o0OO00O;

import java.util.List;

import retrofit2.o0OO00O.OooOO0;
import retrofit2.o0OO00O.o000oOoO;
import retrofit2.o0OO00O.oo000o;

public class BackgroundModel extends BaseModel implements IBackgroundModel {

    private final static String TAG = "BackgroundModel";

    private static volatile IBackgroundModel model;
    private Api api = HttpManager.create(Api.class);

    private BackgroundModel() {

    }

    public static IBackgroundModel get() {
        if (model == null) {
            synchronized (BackgroundModel.class) {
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
    public o00oO0o<ServiceResult<List<BgInfo>>> getBgList(String typeId, String page, String pageSize) {
        return api.getBgList(typeId, page, pageSize)
                .OooO0o0(RxHelper.handleSchedulers());
    }

    /*
     * 获取背景列表(当前用户能使用的背景列表)
     * */
    @Override
    public o00oO0o<ServiceResult<List<BgInfo>>> getBgListCanUse(String typeId) {
        return api.getBgListCanUse(typeId)
                .OooO0o0(RxHelper.handleSchedulers());
    }

    /*
     * 获取当前用户的背景列表(当前某人拥有的背景列表)
     * */
    @Override
    public o00oO0o<ServiceResult<List<BgInfo>>> getBgListByUser(String typeId) {
        return api.getBgListByUser(typeId)
                .OooO0o0(RxHelper.handleSchedulers());
    }

    /*
     * 购买背景
     * */
    @Override
    public o00oO0o<String> buyBg(String backgroundId) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();

        return api.buyBg(String.valueOf(currentUid), backgroundId, ticket)
                .OooOOo(new OooOOO<ServiceResult<String>, o0OO00O<String>>() {
                    @Override
                    public o0OO00O<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            // 购买成功
                            return o00oO0o.OooOo00("购买成功.");
                        }
                        if (2103 == stringServiceResult.getCode()) {
                            // 余额不足
                            return o00oO0o.OooOOOO(new BalanceNotEnoughExeption(stringServiceResult.getMessage()));
                        }
                        if (6202 == stringServiceResult.getCode()) {
                            // 下架异常
                            return o00oO0o.OooOOOO(new HeadwearPulledOffShelvesException(stringServiceResult.getMessage()));
                        }

                        // 可以显示服务器下发的异常提示.
                        return o00oO0o.OooOOOO(new Throwable(stringServiceResult.getMessage()));
                    }
                })
                .OooO0o0(RxHelper.handleSchedulers());
    }

    /*
     * 赠送背景
     * */
    @Override
    public o00oO0o<String> sendBg(String backgroundId, String targetUid) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();

        return api.sendBg(String.valueOf(currentUid), backgroundId, targetUid, ticket)
                .OooOOo(new OooOOO<ServiceResult<String>, o0OO00O<String>>() {
                    @Override
                    public o0OO00O<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            // 赠送成功
                            return o00oO0o.OooOo00("赠送成功.");
                        }
                        if (2103 == stringServiceResult.getCode()) {
                            // 余额不足
                            return o00oO0o.OooOOOO(new BalanceNotEnoughExeption(stringServiceResult.getMessage()));
                        }
                        if (6202 == stringServiceResult.getCode()) {
                            // 下架异常
                            return o00oO0o.OooOOOO(new HeadwearPulledOffShelvesException(stringServiceResult.getMessage()));
                        }

                        // 可以显示服务器下发的异常提示.
                        return o00oO0o.OooOOOO(new Throwable(stringServiceResult.getMessage()));
                    }
                })
                .OooO0o0(RxHelper.handleSchedulers());
    }

    /*
     * 使用背景
     * */
    @Override
    public o00oO0o<ServiceResult<String>> userBg(String targetUid, String backgroundId) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        return api.userBg(targetUid, String.valueOf(currentUid), backgroundId, ticket)
                .OooO0o0(RxHelper.handleSchedulers());
    }

    /*
     * 取消使用背景
     * */
    @Override
    public o00oO0o<ServiceResult<String>> cancelBg(String targetUid, String backgroundId) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        return api.cancelBg(targetUid, String.valueOf(currentUid), backgroundId, ticket)
                .OooO0o0(RxHelper.handleSchedulers());
    }

    public interface Api {
        /*
         * 获取背景列表
         * */
        @OooOO0("/api/web/background/list")
        o00oO0o<ServiceResult<List<BgInfo>>> getBgList(@oo000o("uid") String typeId,
                                                                 @oo000o("page") String page,
                                                                 @oo000o("pageSize") String pageSize);

        /*
         * 获取背景列表(当前用户能使用的背景列表)
         * */
        @OooOO0("/api/web/background/listByAvailable")
        o00oO0o<ServiceResult<List<BgInfo>>> getBgListCanUse(@oo000o("uid") String uid);

        /*
         * 获取当前用户的背景列表(当前某人拥有的背景列表)
         * */
        @OooOO0("/api/web/background/listByUser")
        o00oO0o<ServiceResult<List<BgInfo>>> getBgListByUser(@oo000o("uid") String uid);

        /*
         * 购买背景
         * */
        @o000oOoO("background/buy")
        o00oO0o<ServiceResult<String>> buyBg(@oo000o("uid") String uid,
                                                       @oo000o("backgroundId") String backgroundId,
                                                       @oo000o("ticket") String ticket);

        /*
         * 赠送背景
         * */
        @o000oOoO("background/donate")
        o00oO0o<ServiceResult<String>> sendBg(@oo000o("uid") String uid,
                                                        @oo000o("backgroundId") String backgroundId,
                                                        @oo000o("targetUid") String targetUid,
                                                        @oo000o("ticket") String ticket);

        /*
         * 使用背景
         * */
        @o000oOoO("background/doUse")
        o00oO0o<ServiceResult<String>> userBg(@oo000o("roomUid") String roomUid,
                                                        @oo000o("uid") String uid,
                                                        @oo000o("backgroundId") String backgroundId,
                                                        @oo000o("ticket") String ticket);

        /*
         * 取消使用背景
         * */
        @o000oOoO("background/cancel")
        o00oO0o<ServiceResult<String>> cancelBg(@oo000o("roomUid") String roomUid,
                                                          @oo000o("uid") String uid,
                                                          @oo000o("backgroundId") String backgroundId,
                                                          @oo000o("ticket") String ticket);
    }
}
