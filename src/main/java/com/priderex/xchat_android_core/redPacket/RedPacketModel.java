/*
 * Implements IRedPacketModel as a singleton that wraps Retrofit calls built by HttpManager for
 * red-packet info, withdrawable lists, withdrawal, draw records and activity dialogs. Every method
 * unwraps its result object with RxHelper.handleBeanData, subscribes on the io scheduler and
 * delivers on the Android main thread. Only getRedPacketInfo has a side effect: it also posts a
 * GetRedInfoEvent on the default EventBus, so code that never holds the Single can still learn the
 * outcome. The current uid and ticket are read from AuthModel when a method is called.
 */
package com.priderex.xchat_android_core.redPacket;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.result.ActionDialogResult;
import com.priderex.xchat_android_core.bean.response.result.RedDrawListInfoResult;
import com.priderex.xchat_android_core.bean.response.result.RedPacketResult;
import com.priderex.xchat_android_core.bean.response.result.WithdrawRedListResult;
import com.priderex.xchat_android_core.bean.response.result.WithdrawRedSucceedResult;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.redPacket.bean.RedDrawListInfo;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.priderex.xchat_android_core.redPacket.bean.WithdrawRedListInfo;
import com.priderex.xchat_android_core.redPacket.bean.WithdrawRedSucceedInfo;
import com.priderex.xchat_android_core.redPacket.event.GetRedInfoEvent;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述 : 红包model
 */
public class RedPacketModel extends BaseModel implements IRedPacketModel {

    /**
     * Built once per instance during field initialization; since the class is a singleton, one Api
     * proxy serves every call.
     */
    private final Api api = HttpManager.create(Api.class);

    public static RedPacketModel get() {
        return RedPacketModel.Helper.INSTANCE;
    }

    /**
     * Private so that get() is the only way to obtain the instance.
     */
    private RedPacketModel() {
    }

    @Override
    public Single<RedPacketInfo> getRedPacketInfo() {
        // The uid is sent as a String query value. Because AuthModel is read at call time, a
        // Single built before the user changes keeps the old uid.
        return api.getRedPacket(String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<RedPacketInfo>() {
                    @Override
                    public void accept(RedPacketInfo redPacketInfo) throws Exception {
                        // This runs after observeOn, so the event is posted on the main thread.
                        // Each new subscription repeats the request and posts the event again.
                        EventBus.getDefault().post(new GetRedInfoEvent(redPacketInfo));
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failure event carries only the throwable's message, which may be
                        // null, not the throwable itself. The error still reaches the subscriber
                        // after this hook runs.
                        EventBus.getDefault().post(new GetRedInfoEvent(throwable.getMessage()));
                    }
                });
    }

    @Override
    public Single<List<WithdrawRedListInfo>> getRedList() {
        return api.getRedBagList()
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<WithdrawRedSucceedInfo> getRedWithdraw(long uid, int packetId, String paymentPwd) {
        // uid and packetId are turned into Strings for the query string, while the payment
        // password and the session ticket go in the form-encoded body.
        return api.getRedWithdraw(String.valueOf(uid),String.valueOf(packetId),paymentPwd,AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<RedDrawListInfo>> getRedDrawList() {
        return api.getRedDrawList()
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    @Override
    public Single<List<ActionDialogInfo>> getActionDialog(int type) {
        // The int type is sent as a String query parameter.
        return api.getRedBagDialogType(String.valueOf(type))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    interface Api {
        @GET("/statpacket/get")
        Single<RedPacketResult> getRedPacket(@Query("uid") String uid);

        @GET("/redpacket/list")
        Single<WithdrawRedListResult> getRedBagList();

        @FormUrlEncoded
        @POST("/redpacket/withdraw")
        Single<WithdrawRedSucceedResult> getRedWithdraw(@Query("uid") String uid, @Query("packetId") String packetId,
                                                          @Field("paymentPwd") String paymentPwd, @Field("ticket") String ticket);

        @GET("/redpacket/drawlist")
        Single<RedDrawListInfoResult> getRedDrawList();

        //获取活动弹窗
        @GET("/api/web/activity/query")
        Single<ActionDialogResult> getRedBagDialogType(@Query("type") String type);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first get() call, under
     * class-initialization locking.
     */
    private static final class Helper {
        public static final RedPacketModel INSTANCE = new RedPacketModel();
    }


}
