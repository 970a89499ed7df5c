package com.priderex.xchat_android_core.luckymoney.model;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.luckymoney.LeaveCommentInfo;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.PasswordNotRightExeption;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.o000000.OooOOO;
import io.reactivex.o00oO0o;
import io.reactivex.o0OO00O;

import java.util.List;

import retrofit2.o0OO00O.OooOO0;
import retrofit2.o0OO00O.o000oOoO;
import retrofit2.o0OO00O.oo000o;

/**
 * Each method forwards its arguments unchanged to the Retrofit Api below and only reshapes the
 * server reply.
 */
public class LuckyMoneyModel extends BaseModel implements ILuckyMoneyModel {

    private final Api api = HttpManager.create(Api.class);

    /**
     * Returns the one shared instance held by Helper. The private constructor means no other
     * instance is created.
     */
    public static ILuckyMoneyModel get() {
        return LuckyMoneyModel.Helper.INSTANCE;
    }

    private LuckyMoneyModel() {
    }

    @Override
    public o00oO0o<ServiceResult<List<LeaveCommentInfo>>> queryLeaveComment() {
        return api.queryLeaveComment()
                .OooOOo(new OooOOO<ServiceResult<List<LeaveCommentInfo>>,
                        o0OO00O<? extends ServiceResult<List<LeaveCommentInfo>>>>() {
                    @Override
                    public o0OO00O<? extends ServiceResult<List<LeaveCommentInfo>>>
                    apply(ServiceResult<List<LeaveCommentInfo>> result) throws Exception {
                        // Success results pass through untouched. Every failure, whatever its
                        // code, becomes a plain Exception with the server message, so callers
                        // cannot tell failure codes apart here.
                        if (result.isSuccess()) {
                            return o00oO0o.OooOo00(result);
                        } else {
                            return o00oO0o.OooOOOO(new Exception(result.getMessage()));
                        }
                    }
                }).Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
    }

    @Override
    public o00oO0o<ServiceResult<ReceiveLuckMoneyInfo>> receiveLuckyMoney(int redPacketId,
                                                                        long sendUid,
                                                                        long receUid,
                                                                        long roomUid) {
        return api.receiveLuckyMoney(redPacketId, sendUid, receUid, roomUid)
                .OooOOo(new OooOOO<ServiceResult<ReceiveLuckMoneyInfo>,
                        o0OO00O<? extends ServiceResult<ReceiveLuckMoneyInfo>>>() {
                    @Override
                    public o0OO00O<? extends ServiceResult<ReceiveLuckMoneyInfo>>
                    apply(ServiceResult<ReceiveLuckMoneyInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            return o00oO0o.OooOo00(result);
                        } else {
                            return o00oO0o.OooOOOO(new Exception(result.getMessage()));
                        }
                    }
                }).Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
    }

    @Override
    public o00oO0o<ServiceResult<String>> sendRoomLuckyMoney(long uid, long roomUid, long amount,
                                                             int redPacketNum, String leaveComment,
                                                             String password) {

        return api.sendRoomLuckyMoney(uid, roomUid, amount, redPacketNum, leaveComment, password)
                .OooOOo(new OooOOO<ServiceResult<String>,
                        o0OO00O<? extends ServiceResult<String>>>() {
                    @Override
                    public o0OO00O<? extends ServiceResult<String>>
                    apply(ServiceResult<String> result) throws Exception {
                        // The code checks run only when isSuccess is false. Code 2103 becomes
                        // BalanceNotEnoughExeption and 1408 becomes PasswordNotRightExeption, so
                        // callers can react to those two cases by type. Every other code becomes a
                        // plain Exception.
                        if (result.isSuccess()) {
                            return o00oO0o.OooOo00(result);
                        } else if(result.getCode() == 2103) {
                            return o00oO0o.OooOOOO(new BalanceNotEnoughExeption(result.getMessage()));
                        }else if(result.getCode() == 1408) {
                            return o00oO0o.OooOOOO(new PasswordNotRightExeption(result.getMessage()));
                        }else {
                            return o00oO0o.OooOOOO(new Exception(result.getMessage()));
                        }
                    }
                }).Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
    }

    @Override
    public o00oO0o<ServiceResult<String>> sendAllServiceLuckyMoney(long uid, long roomUid, long styleId,
                                                                   long commentId, String password) {
        return api.sendAllServiceLuckyMoney(uid, roomUid, styleId, commentId, password)
                .OooOOo(new OooOOO<ServiceResult<String>,
                        o0OO00O<? extends ServiceResult<String>>>() {
                    @Override
                    public o0OO00O<? extends ServiceResult<String>>
                    apply(ServiceResult<String> result) throws Exception {
                        // Uses the same code-to-exception mapping as sendRoomLuckyMoney. Callers
                        // that catch these types rely on the two methods matching.
                        if (result.isSuccess()) {
                            return o00oO0o.OooOo00(result);
                        } else if (result.getCode() == 2103) {
                            return o00oO0o.OooOOOO(new BalanceNotEnoughExeption(result.getMessage()));
                        } else if (result.getCode() == 1408) {
                            return o00oO0o.OooOOOO(new PasswordNotRightExeption(result.getMessage()));
                        } else {
                            return o00oO0o.OooOOOO(new Exception(result.getMessage()));
                        }
                    }
                }).Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
    }

    /**
     * Paths and form field names must match the server exactly. The Java parameter names are not
     * sent.
     */
    private interface Api {

        @OooOO0("/redPacket/queryLeaveComment")
        o00oO0o<ServiceResult<List<LeaveCommentInfo>>> queryLeaveComment();

        /**
         * The field key is spelled receviceUid. It differs from the Java name receUid and must
         * stay as the server expects it.
         */
        @o000oOoO("/redPacket/receive")
        o00oO0o<ServiceResult<ReceiveLuckMoneyInfo>> receiveLuckyMoney(@oo000o("redPacketId") int redPacketId,
                                                                       @oo000o("sendUid") long sendUid,
                                                                       @oo000o("receviceUid") long receUid,
                                                                       @oo000o("roomUid") long roomUid);

        /**
         * 房间口令发红包，红包群发
         *
         * @param uid          发红包id
         * @param amount       金额
         * @param redPacketNum 个数
         * @param leaveComment 口令
         * @param password     支付密码
         */
        @o000oOoO("/redPacket/send/room")
        o00oO0o<ServiceResult<String>> sendRoomLuckyMoney(@oo000o("uid") long uid,
                                                          @oo000o("roomUid") long roomUid,
                                                          @oo000o("amount") long amount,
                                                          @oo000o("redPacketNum") int redPacketNum,
                                                          @oo000o("leaveComment") String leaveComment,
                                                          @oo000o("password") String password);


        /**
         * 全服红包
         *
         * @param uid       发红包人
         * @param roomUid   房间号
         * @param styleId   样式id
         * @param commentId 固定口令id
         * @param password  支付密码
         */
        @o000oOoO("/redPacket/send/fullService")
        o00oO0o<ServiceResult<String>> sendAllServiceLuckyMoney(@oo000o("uid") long uid,
                                                                @oo000o("roomUid") long roomUid,
                                                                @oo000o("styleId") long styleId,
                                                                @oo000o("commentId") long commentId,
                                                                @oo000o("password") String password);

    }

    /**
     * Holder class: the JVM initializes Helper, and so creates INSTANCE, once and only on the
     * first call to get(), with no explicit locking.
     */
    private static final class Helper {
        public static final ILuckyMoneyModel INSTANCE = new LuckyMoneyModel();
    }

}
