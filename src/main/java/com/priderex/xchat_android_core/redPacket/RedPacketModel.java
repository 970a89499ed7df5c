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

import io.reactivex.o000000.OooOO0O;
import io.reactivex.o00oO0o;

import java.util.List;

import org.greenrobot.eventbus.OooO0OO;

import retrofit2.o0OO00O.OooOO0;
import retrofit2.o0OO00O.o000oOoO;
import retrofit2.o0OO00O.oo000o;

/**
 * 描述 : 红包model
 */
public class RedPacketModel extends BaseModel implements IRedPacketModel {

    private final Api api = HttpManager.create(Api.class);

    public static RedPacketModel get() {
        return RedPacketModel.Helper.INSTANCE;
    }

    private RedPacketModel() {
    }

    /**
     * Besides returning the info, this posts a GetRedInfoEvent for both outcomes, so EventBus
     * listeners hear the result as well as this subscriber.
     */
    @Override
    public o00oO0o<RedPacketInfo> getRedPacketInfo() {
        return api.getRedPacket(String.valueOf(AuthModel.get().getCurrentUid()))
                .OooO0o0(RxHelper.handleBeanData())
                .Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o())
                .OooOOO(new OooOO0O<RedPacketInfo>() {
                    @Override
                    public void accept(RedPacketInfo redPacketInfo) throws Exception {
                        // The success event carries the whole RedPacketInfo, so listeners need no
                        // second request.
                        OooO0OO.OooO0OO().OooO(new GetRedInfoEvent(redPacketInfo));
                    }
                })
                .OooOO0o(new OooOO0O<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure is reported through the same event type, carrying only
                        // throwable.getMessage(), which may be null, so listeners must allow a
                        // null message.
                        OooO0OO.OooO0OO().OooO(new GetRedInfoEvent(throwable.getMessage()));
                    }
                });
    }

    @Override
    public o00oO0o<List<WithdrawRedListInfo>> getRedList() {
        // Same chain as getRedPacketInfo but without any event posting, so only the subscriber
        // sees the list or the error.
        return api.getRedBagList()
                .OooO0o0(RxHelper.handleBeanData())
                .Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
    }

    @Override
    public o00oO0o<WithdrawRedSucceedInfo> getRedWithdraw(long uid, int packetId, String paymentPwd) {
        // uid is supplied by the caller, unlike getRedPacketInfo, which reads the current uid from
        // AuthModel. Both ids are sent as decimal strings, and the AuthModel ticket is sent
        // alongside the payment password.
        return api.getRedWithdraw(String.valueOf(uid),String.valueOf(packetId),paymentPwd,AuthModel.get().getTicket())
                .OooO0o0(RxHelper.handleBeanData())
                .Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
    }

    @Override
    public o00oO0o<List<RedDrawListInfo>> getRedDrawList() {
        return api.getRedDrawList()
                .OooO0o0(RxHelper.handleBeanData())
                .Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
    }


    @Override
    public o00oO0o<List<ActionDialogInfo>> getActionDialog(int type) {
        // type is sent as its decimal string, so 3 goes out as "3".
        return api.getRedBagDialogType(String.valueOf(type))
                .OooO0o0(RxHelper.handleBeanData())
                .Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
    }

    /**
     * Each call returns its own Result type, and handleBeanData turns it into the bean or list the
     * interface promises.
     */
    interface Api {
        @OooOO0("/statpacket/get")
        o00oO0o<RedPacketResult> getRedPacket(@oo000o("uid") String uid);

        @OooOO0("/redpacket/list")
        o00oO0o<WithdrawRedListResult> getRedBagList();

        @o000oOoO("/redpacket/withdraw")
        o00oO0o<WithdrawRedSucceedResult> getRedWithdraw(@oo000o("uid") String uid, @oo000o("packetId") String packetId,
                                                          @oo000o("paymentPwd") String paymentPwd, @oo000o("ticket") String ticket);

        @OooOO0("/redpacket/drawlist")
        o00oO0o<RedDrawListInfoResult> getRedDrawList();

        //获取活动弹窗
        @OooOO0("/api/web/activity/query")
        o00oO0o<ActionDialogResult> getRedBagDialogType(@oo000o("type") String type);
    }

    /**
     * Class initialization runs once, on the first get() call, so only one RedPacketModel is ever
     * built, even with concurrent callers.
     */
    private static final class Helper {
        public static final RedPacketModel INSTANCE = new RedPacketModel();
    }


}
