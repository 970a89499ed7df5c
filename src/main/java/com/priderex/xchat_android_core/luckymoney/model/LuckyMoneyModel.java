/*
 * Implements the red-packet calls on top of a Retrofit interface built by HttpManager, and exposes
 * one shared instance through get(). Every public method follows the same path. The Api call
 * returns a Single of ServiceResult. A flatMap passes the result on only when isSuccess() is true
 * and otherwise turns it into an error. The work then runs on the RxJava io scheduler, and the
 * outcome is delivered on the Android main thread. The two send methods also map known server
 * codes to BalanceNotEnoughExeption or PasswordNotRightExeption, so callers can handle those cases
 * apart from other failures.
 */
package com.priderex.xchat_android_core.luckymoney.model;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.luckymoney.LeaveCommentInfo;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.PasswordNotRightExeption;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class LuckyMoneyModel extends BaseModel implements ILuckyMoneyModel {

    /**
     * Created once per instance; since only the Helper instance exists, all calls share this one
     * Retrofit proxy.
     */
    private final Api api = HttpManager.create(Api.class);

    /**
     * Returns the holder-class instance; the JVM builds it the first time Helper is touched, so
     * creation is lazy and happens at most once without explicit locking.
     */
    public static ILuckyMoneyModel get() {
        return LuckyMoneyModel.Helper.INSTANCE;
    }

    /**
     * Private so that the only instance is the one held in Helper.
     */
    private LuckyMoneyModel() {
    }

    @Override
    public Single<ServiceResult<List<LeaveCommentInfo>>> queryLeaveComment() {
        // subscribeOn moves the request and the success check onto the io scheduler, and observeOn
        // hands the outcome to the main thread, so subscribers may touch views directly.
        return api.queryLeaveComment()
                .flatMap(new Function<ServiceResult<List<LeaveCommentInfo>>,
                        SingleSource<? extends ServiceResult<List<LeaveCommentInfo>>>>() {
                    @Override
                    public SingleSource<? extends ServiceResult<List<LeaveCommentInfo>>>
                    apply(ServiceResult<List<LeaveCommentInfo>> result) throws Exception {
                        // A failed result is never emitted as data: its message becomes a plain
                        // Exception, so subscribers handle every failure in onError and can treat
                        // any emitted result as successful.
                        if (result.isSuccess()) {
                            return Single.just(result);
                        } else {
                            return Single.error(new Exception(result.getMessage()));
                        }
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<ReceiveLuckMoneyInfo>> receiveLuckyMoney(int redPacketId,
                                                                        long sendUid,
                                                                        long receUid,
                                                                        long roomUid) {
        // Same success check as queryLeaveComment: any non-success code arrives as a plain
        // Exception carrying the server message, including the codes that the send methods map to
        // their own types.
        return api.receiveLuckyMoney(redPacketId, sendUid, receUid, roomUid)
                .flatMap(new Function<ServiceResult<ReceiveLuckMoneyInfo>,
                        SingleSource<? extends ServiceResult<ReceiveLuckMoneyInfo>>>() {
                    @Override
                    public SingleSource<? extends ServiceResult<ReceiveLuckMoneyInfo>>
                    apply(ServiceResult<ReceiveLuckMoneyInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result);
                        } else {
                            return Single.error(new Exception(result.getMessage()));
                        }
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<String>> sendRoomLuckyMoney(long uid, long roomUid, long amount,
                                                             int redPacketNum, String leaveComment,
                                                             String password) {

        return api.sendRoomLuckyMoney(uid, roomUid, amount, redPacketNum, leaveComment, password)
                .flatMap(new Function<ServiceResult<String>,
                        SingleSource<? extends ServiceResult<String>>>() {
                    @Override
                    public SingleSource<? extends ServiceResult<String>>
                    apply(ServiceResult<String> result) throws Exception {
                        // Checks run in order: success first, then the balance code, then the
                        // password code, and anything else becomes a generic Exception. For
                        // example, a result whose code equals BalanceNotEnoughExeption.code
                        // reaches onError as a BalanceNotEnoughExeption holding the server's
                        // message, which lets the UI tell it apart from a wrong password.
                        if (result.isSuccess()) {
                            return Single.just(result);
                        } else if(result.getCode() == BalanceNotEnoughExeption.code) {
                            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                        }else if(result.getCode() == PasswordNotRightExeption.code) {
                            return Single.error(new PasswordNotRightExeption(result.getMessage()));
                        }else {
                            return Single.error(new Exception(result.getMessage()));
                        }
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<String>> sendAllServiceLuckyMoney(long uid, long roomUid, long styleId,
                                                                   long commentId, String password) {
        // Same mapping as sendRoomLuckyMoney, so callers can share one error handler for both send
        // paths.
        return api.sendAllServiceLuckyMoney(uid, roomUid, styleId, commentId, password)
                .flatMap(new Function<ServiceResult<String>,
                        SingleSource<? extends ServiceResult<String>>>() {
                    @Override
                    public SingleSource<? extends ServiceResult<String>>
                    apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result);
                        } else if (result.getCode() == BalanceNotEnoughExeption.code) {
                            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                        } else if (result.getCode() == PasswordNotRightExeption.code) {
                            return Single.error(new PasswordNotRightExeption(result.getMessage()));
                        } else {
                            return Single.error(new Exception(result.getMessage()));
                        }
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private interface Api {

        @GET("/redPacket/queryLeaveComment")
        Single<ServiceResult<List<LeaveCommentInfo>>> queryLeaveComment();

        /**
         * The receiving user's id goes out under the key receviceUid; changing that string changes
         * the request sent to /redPacket/receive.
         */
        @POST("/redPacket/receive")
        Single<ServiceResult<ReceiveLuckMoneyInfo>> receiveLuckyMoney(@Query("redPacketId") int redPacketId,
                                                                       @Query("sendUid") long sendUid,
                                                                       @Query("receviceUid") long receUid,
                                                                       @Query("roomUid") long roomUid);

        /**
         * 房间口令发红包，红包群发
         *
         * @param uid          发红包id
         * @param amount       金额
         * @param redPacketNum 个数
         * @param leaveComment 口令
         * @param password     支付密码
         */
        @POST("/redPacket/send/room")
        Single<ServiceResult<String>> sendRoomLuckyMoney(@Query("uid") long uid,
                                                          @Query("roomUid") long roomUid,
                                                          @Query("amount") long amount,
                                                          @Query("redPacketNum") int redPacketNum,
                                                          @Query("leaveComment") String leaveComment,
                                                          @Query("password") String password);


        /**
         * 全服红包
         *
         * @param uid       发红包人
         * @param roomUid   房间号
         * @param styleId   样式id
         * @param commentId 固定口令id
         * @param password  支付密码
         */
        @POST("/redPacket/send/fullService")
        Single<ServiceResult<String>> sendAllServiceLuckyMoney(@Query("uid") long uid,
                                                                @Query("roomUid") long roomUid,
                                                                @Query("styleId") long styleId,
                                                                @Query("commentId") long commentId,
                                                                @Query("password") String password);

    }

    /**
     * Holder class: its static field is initialized only when get() first reads it, which makes
     * the instance lazy and thread-safe through class initialization.
     */
    private static final class Helper {
        public static final ILuckyMoneyModel INSTANCE = new LuckyMoneyModel();
    }

}
