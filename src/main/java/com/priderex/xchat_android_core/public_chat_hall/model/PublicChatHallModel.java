/*
 * Implements the public chat hall model as a lazily created singleton that registers itself on
 * EventBus when it is built. Mute, text filter and history calls go straight to Retrofit
 * endpoints. Entering the hall and sending a message go through the NetEase chat room SDK instead.
 * Both SDK paths first turn the cached login user into an extension map keyed by the current uid,
 * so profile decorations travel with the enter request and with each message. User-info events
 * trigger a fresh enter, and each enter outcome updates the blacklist flag held by
 * PublicChatHallDataManager.
 */
package com.priderex.xchat_android_core.public_chat_hall.model;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.noble.NobleInfo;
import com.priderex.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @ClassName PublicChatHallModel
 */
public class PublicChatHallModel extends BaseModel implements IPublicChatHallModel {
    private static final String TAG = "PublicChatHallModel";

    /**
     * Sent as the type query parameter of the history endpoint: 1 selects messages mentioning the
     * user, 2 selects messages the user sent.
     */
    private static final int QUERY_TYPE_AIT_ME = 1;
    private static final int QUERY_TYPE_SENT_BY_ME = 2;
    /**
     * Retrofit proxy built once in the private constructor; every network method below depends on
     * it.
     */
    private Api api;

    public static PublicChatHallModel get() {
        return PublicChatHallModelHolder.instance;
    }

    /**
     * Builds the user's profile map and stores it in extension under the current uid as a string.
     * When extension is null, a new HashMap is created, so the returned value is that map either
     * way. Each toMap call may return a new map, which is why map is reassigned. Noble data is
     * merged only when a level object exists and the noble level is above 0. Only the first
     * nameplate picture is kept, and headwear is added only with status 1. If the final map is
     * null or empty, extension comes back without the uid key.
     */
    @Nullable
    private Map<String, Object> getUserExtension(UserInfo userInfo, @Nullable Map<String, Object> extension) {
        NobleInfo nobleInfo = userInfo.getNobleInfo();
        HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
        CarInfo carInfo = userInfo.getCarInfo();
        if (extension == null) {
            extension = new HashMap<>(1);
        }
        Map<String, Object> map = userInfo.toMap(null, userInfo);
        if (userLevelVo != null) {
            if (nobleInfo != null && nobleInfo.getLevel() > 0) {
                map = nobleInfo.toMap(map);
            }
            map = userLevelVo.toMapForPublicChatHall(map);
        }
        if (carInfo != null) {
            map = carInfo.toMap(map, carInfo);
        }
        if (userInfo.getUserNameplateVoList() != null && userInfo.getUserNameplateVoList().size() > 0) {
            map.put("nameplate", userInfo.getUserNameplateVoList().get(0).getPic());
        }
        if (headWearInfo != null && headWearInfo.getStatus() == 1) {
            map = headWearInfo.toMap(map);
        }

        if (map != null && map.size() > 0) {
            extension.put(String.valueOf(AuthModel.get().getCurrentUid()), map);
        }
        return extension;
    }

    @Override
    public Single<ServiceResult<Boolean>> addMute(long roomId, long operatorUid, long uid, long duration, String description) {
        // RxHelper.handleSchedulers is applied here, as in delMute and filterText, while the
        // history calls set io and main-thread schedulers directly.
        return api.addMute(roomId, operatorUid, uid, duration, description).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<Boolean>> delMute(long roomId, long operatorUid, long uid) {
        return api.delMute(roomId, operatorUid, uid).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Observable<EnterChatRoomResultData> enterRoom(long roomId, int failCount) {
        // When the cached login user is missing, this requests the user info and emits an error.
        // Extension then stays null, so the return below skips entering the room.
        return Observable.<EnterChatRoomResultData>create(emitter -> {
            // Because of subscribeOn, this body runs on a computation thread, which keeps the
            // blockingGet user fetch off the main thread; results are observed on the main thread.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("begin enter public chat hall room id: ")
                    .append(roomId);
            Log.i(TAG, stringBuilder.toString());
            String roomIdString = String.valueOf(roomId);
            EnterChatRoomData enterChatRoomData = new EnterChatRoomData(roomIdString);
            long uid = AuthModel.get().getCurrentUid();
            UserInfo info = UserModel.get().getCacheLoginUserInfo();
            Map<String, Object> extension = null;
            if (info == null) {
                UserModel.get().getUserInfo(uid, false).blockingGet();
                emitter.onError(new Throwable("userInfo is null"));
            } else {
                extension = getUserExtension(info, extension);
            }
            if (extension == null) return;
            // An empty extension, meaning no user profile fields, is not attached, so the enter
            // request goes out without extension data.
            if (extension.size() > 0) {
                enterChatRoomData.setExtension(extension);
            }
            // The event handlers below pass 3 as failCount.
            NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(enterChatRoomData, failCount)
                    .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                @Override
                public void onSuccess(EnterChatRoomResultData resultData) {
                    // A successful enter clears any blacklist flag left by an earlier failure.
                    PublicChatHallDataManager.get().setInBlacklist(false);
                    emitter.onNext(resultData);
                    emitter.onComplete();
                    Log.i(TAG, "enter public chat hall room success");
                }

                @Override
                public void onFailed(int code) {
                    // 13003 marks the user as blacklisted in this chat room
                    PublicChatHallDataManager.get().setInBlacklist(code == ResponseCode.RES_CHATROOM_BLACKLIST);
                    emitter.onError(new Throwable(String.valueOf(code)));
                    Log.e(TAG, "enter public chat hall room fail code： " + code);
                }

                @Override
                public void onException(Throwable exception) {
                    // An exception clears the flag too; only a failure code equal to the blacklist
                    // code sets it.
                    PublicChatHallDataManager.get().setInBlacklist(false);
                    emitter.onError(exception);
                    Log.e(TAG, "enter public chat hall room fail exception： " + exception.getMessage());
                }
            });
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).unsubscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    @Override
    public Single<ServiceResult<String>> filterText(String text) {
        return api.filterText(text).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<PublicChatHallMessage>>> getAitMeHistoryMessage(int page) {
        // Page size is fixed at 15, and the uid is sent as a string.
        return api.getMyHistoryMessage(String.valueOf(AuthModel.get().getCurrentUid()), QUERY_TYPE_AIT_ME, page, 15).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<List<PublicChatHallMessage>>> getSentHistoryMessage(int page) {
        return api.getMyHistoryMessage(String.valueOf(AuthModel.get().getCurrentUid()), QUERY_TYPE_SENT_BY_ME, page, 15).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * On the event, this re-enters the hall with failCount 3 and loads its history only when the
     * result code is RES_SUCCESS; errors are only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void loadLoginUserInfo(UserInfo userInfo) {
        get().enterRoom(PublicChatHallDataManager.get().getPublicChatHallId(), 3).subscribe(enterChatRoomResultData -> {
            if (enterChatRoomResultData.getResCode() == ResponseCode.RES_SUCCESS) {
                PublicChatHallDataManager.get().loadHistory();
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Runs the same enter-then-load-history sequence as loadLoginUserInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onUserInfoComplete(CurrentUserInfoCompleteEvent curInfoCompleteEvent) {
        get().enterRoom(PublicChatHallDataManager.get().getPublicChatHallId(), 3).subscribe(enterChatRoomResultData -> {
            if (enterChatRoomResultData.getResCode() == ResponseCode.RES_SUCCESS) {
                PublicChatHallDataManager.get().loadHistory();
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Attaches the current user's profile extension to the message, sends it through the chat room
     * SDK and emits the same message object on success. A null message throws
     * IllegalArgumentException at call time, before any Single is built.
     */
    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage chatRoomMessage, boolean resend) {
        if (chatRoomMessage != null) {
            return Single.<ChatRoomMessage>create(emitter -> {
                long uid = AuthModel.get().getCurrentUid();
                UserInfo info = UserModel.get().getCacheLoginUserInfo();
                // The message's existing remote extension is the base, so keys already on it are
                // kept and the user map is added under the uid key.
                Map<String, Object> extension = chatRoomMessage.getRemoteExtension();
                if (info == null) {
                    UserModel.get().getUserInfo(uid, false).blockingGet();
                    // With no cached user, the fetch still runs but the message is not sent; the
                    // return stops before the SDK call.
                    emitter.onError(new Throwable("userInfo is null"));
                    return;
                } else {
                    extension = getUserExtension(info, extension);
                }
                // Local and remote extensions receive the same map object.
                chatRoomMessage.setLocalExtension(extension);
                chatRoomMessage.setRemoteExtension(extension);
                NIMChatRoomSDK.getChatRoomService().sendMessage(chatRoomMessage, resend).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess(chatRoomMessage);
                    }

                    @Override
                    public void onFailed(int code) {
                        // The failure code becomes the exception message; for example, code 13003
                        // surfaces as the message "13003".
                        emitter.onError(new Exception(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                });
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
        throw new IllegalArgumentException("ChatRoomMessage can't be null!");
    }

    private PublicChatHallModel() {
        api = HttpManager.create(Api.class);
        EventBus.getDefault().register(this);
    }

    interface Api {
        @FormUrlEncoded
        @POST("/api/web/im/filterText")
        Single<ServiceResult<String>> filterText(@Field("text") String text);

        /**
         * roomUid carries the roomId argument, uid the operator and targetUid the muted user;
         * duration and remark are sent as given.
         */
        @FormUrlEncoded
        @POST("/api/web/room/mute/add")
        Single<ServiceResult<Boolean>> addMute(@Field("roomUid") long roomId, @Field("uid") long operatorUid, @Field("targetUid") long uid,
                                                @Field("duration") long duration, @Field("remark") String description);

        @FormUrlEncoded
        @POST("/api/web/room/mute/del")
        Single<ServiceResult<Boolean>> delMute(@Field("roomUid") long roomId, @Field("uid") long operatorUid, @Field("targetUid") long uid);

        @GET(value = "/api/web/public/chatroom/getMsg")
        Single<ServiceResult<List<PublicChatHallMessage>>> getMyHistoryMessage(@Query("uid") String uid, @Query("type") int type, @Query("page") int page,
                                                                                @Query("pageSize") int pageSize);
    }

    /**
     * The JVM initializes this holder on first access, so the instance is created lazily and only
     * once.
     */
    public static class PublicChatHallModelHolder {
        public static final PublicChatHallModel instance = new PublicChatHallModel();
    }
}
