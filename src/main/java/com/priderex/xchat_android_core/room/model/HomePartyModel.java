/*
 * Sends microphone-seat requests for a party room to the server and writes mic queue entries
 * through the chat room SDK. The constructor builds the service once. Each request adds the
 * current uid from AuthModel, runs on the io scheduler, converts errors with the base class's
 * common function and is delivered on the main thread, either through execute with a callback or
 * as a returned Observable. Opening and closing a mic both go through openOrCloseMicroPhone with
 * state 0 or 1, and closing first checks the seated member's noble level on the device.
 */
package com.priderex.xchat_android_core.room.model;

import android.text.TextUtils;
import android.widget.Toast;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.room.model.inteface.IHomePartyModel;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.POST;

/**
 *  房间
 */

public class HomePartyModel extends RoomBaseModel implements IHomePartyModel {
    private static final String TAG = "HomePartyModel";
    private final HomePartyService mHomePartyService;

    public HomePartyModel() {
        // The service interface carries Retrofit annotations, so each of its methods describes one
        // form-encoded POST whose @Field parameters become form fields.
        mHomePartyService = HttpManager.create(HomePartyService.class);
    }

    /**
     * Paths without a leading slash resolve against the base URL's path. lockpos and lockmic start
     * with a slash, so under Retrofit's URL rules they resolve from the host root.
     */
    private interface HomePartyService {

        @FormUrlEncoded
        @POST("room/mic/upmic")
        Observable<ServiceResult<String>> upMicroPhone(@Field("position") int position,
                                                                        @Field("micUid") String targetUid,
                                                                        @Field("roomId") String roomId,
                                                                        @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("room/mic/invitemic")
        Observable<ServiceResult<String>> inviteMictoPhone(@Field("position") int position,
                                                                        @Field("micUid") String targetUid,
                                                                        @Field("roomId") String roomId,
                                                                        @Field("roomUid") String roomUid,
                                                                        @Field("ticket") String ticket);

        /**
         * Uses the same endpoint as inviteMictoPhone but with numeric ids and a different argument
         * order. The form field names, not the argument order, decide what the server receives.
         */
        @FormUrlEncoded
        @POST("room/mic/invitemic")
        Observable<ServiceResult<String>> inviteMicroPhone(@Field("micUid") long targetUid,
                                                                        @Field("roomId") long roomId,
                                                                        @Field("position") int position,
                                                                        @Field("ticket") String ticket,
                                                                        @Field("roomUid") long roomUid);


        @FormUrlEncoded
        @POST("room/mic/downmic")
        Observable<ServiceResult<String>> downMicroPhone(@Field("position") int position,
                                                                        @Field("micUid") String targetUid,
                                                                        @Field("roomId") String roomId,
                                                                        @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("room/mic/kickmic")
        Observable<ServiceResult<String>> kickMicroPhone(@Field("position") int position,
                                                                        @Field("micUid") long targetUid,
                                                                        @Field("roomId") long roomId,
                                                                        @Field("roomUid") long roomUid,
                                                                        @Field("ticket") String ticket);

        /**
         * The roomUid form field is filled from a parameter named roomId. The uid field carries
         * the caller's own uid, which the public methods supply rather than their callers.
         */
        @FormUrlEncoded
        @POST("/api/web/room/mic/lockpos")
        Observable<ServiceResult<String>> lockMicroPhone(@Field("position") int position,
                                                                        @Field("state") String operateType,
                                                                        @Field("roomUid") String roomId,
                                                                        @Field("ticket") String ticket, @Field("uid") long ssid);

        /**
         * state is an int here, 0 to open and 1 to close as the callers pass it, while lockpos
         * takes the strings "1" and "0".
         */
        @FormUrlEncoded
        @POST("/api/web/room/mic/lockmic")
        Observable<ServiceResult<String>> openMicroPhone(@Field("position") int position,
                                                                        @Field("state") int operateType,
                                                                        @Field("roomUid") long roomId,
                                                                        @Field("ticket") String ticket, @Field("uid") long ssid);
    }

    @Override
    public void openOrCloseMicroPhone(int micPosition, int operationType, long roomUid,
                                                          String ticket, ResultCallback<String> callback) {
        // Errors are converted to the common form before observeOn, so the callback gets both
        // results and converted failures on the main thread. subscribeOn puts the network call on
        // the io pool.
        Observable<ServiceResult<String>> flowable = mHomePartyService.openMicroPhone(micPosition,
                operationType,
                roomUid,
                ticket, AuthModel.get().getCurrentUid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        // A Retrofit Observable is cold, so no request goes out until execute subscribes to the
        // chain.
        execute(flowable, callback);
    }

    @Override
    public void closeMicroPhone(int micPosition, long roomUid, ResultCallback<String> callback) {

        // Looks up the seat by position in the shared mic queue map. An empty seat gives null,
        // which skips the noble check, so the close request is still sent.
        RoomQueueInfo micQueueInfo = AvRoomDataManager.get().getmMicQueueMemberMap().get(micPosition);
        if (micQueueInfo != null) {
            String level = NobleUtil.getResource("level", micQueueInfo.mChatRoomMember);
            // Only a non-empty level is parsed, so members without a noble level pass through.
            // Integer.valueOf throws NumberFormatException if level holds anything other than an
            // integer.
            if (!TextUtils.isEmpty(level) && !NobleUtil.canKickMicroOrNot(Integer.valueOf(level))) {
                // When the level forbids closing, a short toast is shown and the method returns
                // without calling the server or the callback, so the caller gets no result for a
                // blocked close.
                Toast.makeText(BasicConfig.INSTANCE.getAppContext(), "不能禁麦" + NobleUtil.getNobleName(Integer.valueOf(level)) + "陛下哦", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // 1 = 关闭
        openOrCloseMicroPhone(micPosition,
                1, roomUid,
                AuthModel.get().getTicket(), callback);
    }

    /**
     * Unlike closeMicroPhone, locking makes no noble-level check and uses the ticket the caller
     * passes in.
     */
    @Override
    public void lockMicroPhone(int micPosition, String roomUid, String ticket,
                                                   ResultCallback<String> callback) {
        // "1" = 锁麦
        Observable<ServiceResult<String>> flowable = mHomePartyService.lockMicroPhone(micPosition,
                "1", roomUid,
                ticket, AuthModel.get().getCurrentUid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        execute(flowable, callback);
    }

    /**
     * Returns an Observable instead of taking a callback, so the unlock request is sent only when
     * a caller subscribes. flatMap(getFunction()) runs after error conversion and turns each
     * ServiceResult into the String that the return type requires.
     */
    @Override
    public Observable<String> unLockMicroPhone(int micPosition, String roomUId, String ticket) {
        // "0" = 解锁
        return mHomePartyService.lockMicroPhone(micPosition,
                "0", roomUId,
                ticket, AuthModel.get().getCurrentUid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .flatMap(getFunction())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The uid argument is sent as the roomUid of the open request.
     */
    @Override
    public void openMicroPhone(int micPosition, long uid,
                                                   ResultCallback<String> callback) {
        // 0 = 打开
        openOrCloseMicroPhone(micPosition,
                0,
                uid, AuthModel.get().getTicket(), callback);
    }

    @Override
    public void loadNormalMembers(String roomId, long totalNum, int page,
                                                      ResultCallback<List<ChatRoomMember>> callback) {

    }

    /**
     * Writes one key/value pair to the queue of the chat room given by roomId. The result goes
     * only to the log, so callers are never told whether it succeeded.
     */
    @Override
    public void updateMicQueue(String roomId, String key, String value) {
        NIMChatRoomSDK.getChatRoomService().updateQueue(roomId, key, value).setCallback(
                new RequestCallbackWrapper<Void>() {

                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // A non-success code or any exception counts as a failure. It is logged
                        // with room, key and code, and the method returns before the success log.
                        if (code != ResponseCode.RES_SUCCESS || exception != null) {
                            Log.e(TAG, "%1$s房间更新麦序%2$s失败, code=%3$d, %4$s", roomId, key, code, String.valueOf(exception));
                            return;
                        }
                        Log.i(TAG, "HomePartyModel", "%1$s房间更新麦序%2$s成功", roomId, key);
                    }
                });
    }
}
