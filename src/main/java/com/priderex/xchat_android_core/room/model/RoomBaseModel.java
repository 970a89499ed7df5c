/*
 * Provides the shared room operations by joining two back ends: a Retrofit service built from the
 * nested Api interface for the app's REST endpoints, and the NIM chat-room SDK for member lists,
 * blacklists, room info and the mic queue. Most SDK-backed methods read the current room from
 * AvRoomDataManager and fail early with an ErrorThrowable when none is set. SDK callbacks are
 * bridged into RxJava Single or Observable sources. The instance keeps two pieces of state: a
 * cached CheckRoom that getCheckRoom fills and release clears, and a flag that serialises the
 * down-then-up mic switch run by upMicroPhone and updateQueueEx.
 */
package com.priderex.xchat_android_core.room.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.UserUtils;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.exception.ErrorThrowable;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.redPacket.bean.ActionListInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.priderex.xchat_android_core.room.bean.CheckRoom;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomResult;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;
import com.priderex.xchat_android_core.room.model.inteface.IRoomBaseModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.impl.ChatRoomServiceImpl;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.util.Entry;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.Query;

/**
 * Base implementation of IRoomBaseModel; its protected members (the Retrofit service,
 * checkRoomInfoNull, fetchRoomMembers, updateQueueEx) are reachable from subclasses, and the
 * service is also exposed through getmRoomService.
 */
public class RoomBaseModel extends BaseModel implements IRoomBaseModel {

    public static interface Api {
        /**
         * Sends uid, ticket and roomUid as query parameters; userRoomInV2 below sends the same
         * three values as form fields.
         */
        @retrofit2.http.POST("/api/web/userroom/in")
        Single<ServiceResult<RoomInfo>> userRoomIn(@Query("uid") String uid, @Query("ticket") String ticket, @Query("roomUid") String roomUid);

        @FormUrlEncoded
        @retrofit2.http.POST("/api/web/userroom/inV2")
        Single<ServiceResult<RoomInfo>> userRoomInV2(@Field("uid") String uid, @Field("ticket") String ticket, @Field("roomUid") String roomUid);

        @retrofit2.http.GET("/api/web/room/get")
        Single<RoomResult> getRoomInfo(@Query("uid") String uid);

        /**
         * The uid travels as a long here while several other endpoints take it as a String;
         * RoomBaseModel.openRoom always passes an empty roomPwd.
         */
        @FormUrlEncoded
        @retrofit2.http.POST("/api/web/room/open")
        Single<RoomResult> openRoom(@Field("uid") long uid,
                                     @Field("ticket") String ticket,
                                     @Field("roomPwd") String roomPwd, @Field("type") int roomType,
                                     @Field("title") String roomName,
                                     @Field("roomDesc") String roomDesc,
                                     @Field("backPic") String roomBackImage,@Field("rewardId")String rewardId);

        @retrofit2.http.POST("/api/web/room/tag/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>> getRoomTagList(@Query("ticket") String ticket);

        @FormUrlEncoded
        @retrofit2.http.POST("/api/web/room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(@Field("title") String roomName, @Field("roomDesc") String roomDesc,
                                                        @Field("roomPwd") String roomPwd, @Field("roomTag") String tag,
                                                        @Field("tagId") int tagId, @Field("uid") long currentUid,
                                                        @Field("ticket") String ticket, @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                        @Field("audioQuality") int audioQuality);

        /**
         * Adds roomUid ahead of the same field set as updateRoomInfo, so the target room is named
         * explicitly rather than implied by the uid field.
         */
        @FormUrlEncoded
        @retrofit2.http.POST("/api/web/room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Field("roomUid") long roomUid, @Field("title") String roomName, @Field("roomDesc") String roomDesc,
                                                       @Field("roomPwd") String roomPwd, @Field("roomTag") String tag,
                                                       @Field("tagId") int tagId, @Field("uid") long currentUid,
                                                       @Field("ticket") String ticket, @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                       @Field("audioQuality") int audioQuality);

        @retrofit2.http.GET("/api/web/search/key")
        Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(@Query("key") String key);

        @retrofit2.http.POST("/api/web/room/setCloseScreen")
        Single<ServiceResult<RoomInfo>> closeScreen(@Query("roomId") long roomId, @Query("uid") long uid,
                                                     @Query("isCloseScreen") boolean isCloseScreen, @Query("ticket") String ticket);

        /**
         * The up and down variants take identical query parameters; only the path differs.
         */
        @retrofit2.http.POST("/api/web/room/gift/value/up/mic")
        Single<ServiceResult<Void>> upMicroForGiftValue(@Query("roomUid") String roomUid, @Query("micUid") String micUid, @Query("position") int position);

        @retrofit2.http.POST("/api/web/room/gift/value/down/mic")
        Single<ServiceResult<Void>> downMicroForGiftValue(@Query("roomUid") String roomUid, @Query("micUid") String micUid, @Query("position") int position);

        @retrofit2.http.POST("/api/web/super/set/chatroom/role")
        Single<ServiceResult<String>> requestSetRoomAdmin(@Query("roomUid") String roomUid,
                                                           @Query("targetUid") String uid,
                                                           @Query("opt") int opt);

        @retrofit2.http.POST("/api/web/room/gift/value/open")
        Single<ServiceResult<Void>> openRoomCharmValue(@Query("roomUid") String roomUid);

        @retrofit2.http.POST("/api/web/room/gift/value/close")
        Single<ServiceResult<Void>> closeRoomCharmValue(@Query("roomUid") String roomUid);

        @retrofit2.http.GET("/api/web/room/gift/value/get")
        Single<ServiceResult<CharmValueResult>> getRoomCharmValues(@Query("roomUid") String roomUid);

        /**
         * Uses HTTP DELETE with query parameters only; micUid selects whose value is cleared in
         * the room given by roomUid.
         */
        @DELETE("/api/web/room/gift/value/clean")
        Single<ServiceResult<CharmValueResult>> clearCharmValueById(@Query("roomUid") String roomUid,
                                                                     @Query("micUid") String micUid);

        @retrofit2.http.POST("/api/web/room/leave/mode/open")
        Single<ServiceResult<Void>> openRoomOfflineMode(@Query("roomUid") String roomUid, @Query("operateUid") String operateUid,
                                                         @Query("position") int position);

        @retrofit2.http.POST("/api/web/room/leave/mode/close")
        Single<ServiceResult<Void>> closeRoomOfflineMode(@Query("roomUid") String roomUid, @Query("operateUid") String operateUid,
                                                          @Query("position") int position);

        /**
         * startCountdown and stopCountdown share every form field except seconds; RoomBaseModel
         * fills uid and targetUid with the same logged-in user.
         */
        @FormUrlEncoded
        @retrofit2.http.POST("/api/web/room/mic/countdown/start")
        Single<ServiceResult<String>> startCountdown(@Field("roomUid") long roomUid, @Field("uid") long uid,
                                                      @Field("targetUid") long targetUid, @Field("position") int position,
                                                      @Field("seconds") int seconds, @Field("ticket") String ticket);

        @FormUrlEncoded
        @retrofit2.http.POST("/api/web/room/mic/countdown/stop")
        Single<ServiceResult<String>> stopCountdown(@Field("roomUid") long roomUid, @Field("uid") long uid,
                                                     @Field("targetUid") long targetUid, @Field("position") int position,
                                                     @Field("ticket") String ticket);

        /**
         * Called fire-and-forget from RoomBaseModel.reportRoomOp, where the response is only
         * logged.
         */
        @retrofit2.http.POST("/api/web/room/op")
        Single<ServiceResult<String>> reportRoomOp(@Query("roomUid") long roomUid, @Query("uid") long uid,
                                                    @Query("targetUid") String targetUid, @Query("opType") String opType);

        @retrofit2.http.GET("/api/web/userroom/get")
        Single<RoomResult> getUserRoom(@Query("uid") String uid);

        /**
         * Returns an Observable rather than a Single, as do quitUserRoom, quitUserRoomV2 and
         * getActionDialog; every other endpoint here returns a Single.
         */
        @FormUrlEncoded
        @retrofit2.http.POST("/api/web/room/close")
        Observable<ServiceResult<String>> quiteRoomForOurService(@Field("uid") String uid, @Field("ticket") String ticket);

        /**
         * roomStatistics and sendStatisticToService hit the same path: this one puts three fixed
         * values in the query, while the other posts an arbitrary map as form fields.
         */
        @retrofit2.http.POST("/api/web/basicusers/record")
        Single<RoomResult> roomStatistics(@Query("uid") String uid, @Query("roomUid") String roomUid,
                                           @Query("ticket") String ticket);

        @FormUrlEncoded
        @retrofit2.http.POST("/api/web/basicusers/record")
        Single<ServiceResult<Object>> sendStatisticToService(@FieldMap Map<String, String> params);

        @retrofit2.http.POST("/api/web/check/room")
        Single<ServiceResult<CheckRoom>> getCheckRoomInfo(@Query("uid") long roomUid);

        @FormUrlEncoded
        @retrofit2.http.POST("/api/web/userroom/out")
        Observable<ServiceResult<String>> quitUserRoom(@Field("uid") String uid, @Field("ticket") String ticket, @Field("roomUid") String roomUid);

        @FormUrlEncoded
        @retrofit2.http.POST("/api/web/userroom/outV2")
        Observable<ServiceResult<String>> quitUserRoomV2(@Field("uid") String uid, @Field("roomUid") long roomUid, @Field("ticket") String ticket);

        @retrofit2.http.GET("/api/web/charge/activity/list")
        Observable<ServiceResult<ActionListInfo>> getActionDialog(@Query("uid") long uid, @Query("roomId") long roomId,
                                                            @Query("type") String type);
    }


    /**
     * Created once in the constructor by HttpManager and reused by every REST call; being final,
     * subclasses share this one instance.
     */
    protected final Api mRoomService;
    /**
     * True while upMicroPhone is moving the user from one seat to another. Set before the
     * asynchronous downMicroPhone call and cleared either in the down-failure branch or in any
     * updateQueueEx outcome when isDownMic is true; while set, further upMicroPhone calls return
     * without doing anything.
     */
    private boolean isDownAndUpMic;


    /**
     * Cached result of getCheckRoom; null until the first successful fetch or a setCheckRoom call,
     * and reset to null by release.
     */
    private CheckRoom checkRoom;
    protected static final int ROOM_MEMBER_SIZE = 50;
    private static final String TAG = "RoomBaseModel";


    public RoomBaseModel() {
        mRoomService = HttpManager.create(Api.class);
    }

    /**
     * Empty here and not called by the shown methods; getCheckRoom signals updates through the
     * RoomEvent stream instead.
     */
    public void onUpdateCheckRoom() {
    }

    /**
     * Returns the cached CheckRoom without a network call unless the cache is null or
     * isForceRefresh is true. A fetched value is stored and a ROOM_CHECK_INFO_UPDATE event is
     * pushed on the chat-room event stream. The returned Single is lazy, so nothing is fetched or
     * cached until a caller subscribes.
     */
    @SuppressLint("CheckResult")
    public Single<CheckRoom> getCheckRoom(long uid, boolean isForceRefresh) {
        if (checkRoom != null && !isForceRefresh) {
            return Single.just(checkRoom);
        }
        return mRoomService.getCheckRoomInfo(uid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(new Consumer<CheckRoom>() {
                    @Override
                    public void accept(CheckRoom data) throws Exception {
                        Log.i(TAG, "getCheckRoom: " + data);
                        // Stored before the event is emitted, so a listener reacting to
                        // ROOM_CHECK_INFO_UPDATE by calling getCheckRoom() already sees the new
                        // value.
                        checkRoom = data;
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.ROOM_CHECK_INFO_UPDATE));
                    }
                });
    }

    //检查当前房间信息
    protected Single<RoomInfo> checkRoomInfoNull() {
        // Reads the shared current room when the method is called, not on subscription, so the
        // returned Single carries a snapshot of that moment.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == currentRoomInfo) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.just(currentRoomInfo);
    }

    /**
     * Replaces the cache directly without emitting ROOM_CHECK_INFO_UPDATE, unlike a fetch through
     * getCheckRoom.
     */
    public void setCheckRoom(CheckRoom checkRoom) {
        this.checkRoom = checkRoom;
    }

    /**
     * Drops the cached CheckRoom so the next getCheckRoom call goes to the network even without
     * isForceRefresh.
     */
    public void release() {
        checkRoom = null;
    }

    /**
     * Returns the cache as is, possibly null; it never triggers a fetch.
     */
    public CheckRoom getCheckRoom() {
        return checkRoom;
    }

    public Api getmRoomService() {
        return mRoomService;
    }

     /**
      * Shared by all member-list queries. The current room is read once, up front, and the same
      * ErrorThrowable as checkRoomInfoNull is returned when there is none. The SDK callback is
      * bridged to the Single: a failure code becomes a Throwable whose message is the code as
      * text, e.g. code 404 gives message "404", and an SDK exception is passed through unchanged.
      */
     protected Single<List<ChatRoomMember>> fetchRoomMembers(final MemberQueryType type, final long time, final int limit) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) {
            return Single.error(new ErrorThrowable("50012"));
        }

        return Single.create(new SingleOnSubscribe<List<ChatRoomMember>>() {
            @Override
            public void subscribe(SingleEmitter<List<ChatRoomMember>> e) throws Exception {
                // The numeric room id is turned into a String because the SDK addresses rooms by
                // string id; type, time and limit go to the SDK unchanged.
                ChatRoomServiceImpl.getInstance().fetchRoomMembers(String.valueOf(roomInfo.getRoomId()),
                        type, time, limit, new RequestCallback<List<ChatRoomMember>>() {
                            @Override
                            public void onSuccess(List<ChatRoomMember> param) {
                                e.onSuccess(param);
                            }

                            @Override
                            public void onFailed(int code) {
                                e.onError(new Throwable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                e.onError(exception);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public Single<List<ChatRoomMember>> queryNormalList(int limit) {
        // Time 0 is the starting point for every fixed list query here; only the two-argument
        // queryGuestList lets a caller pass a non-zero time.
        return fetchRoomMembers(MemberQueryType.NORMAL, 0, limit);
    }

    // 在线普通成员
    @Override
    public Single<List<ChatRoomMember>> queryOnlineList(int limit) {
        return fetchRoomMembers(MemberQueryType.ONLINE_NORMAL, 0, limit);
    }

    /**
     * Filters the NORMAL list on the client, so only members inside the one fetched page can
     * appear; e.g. with limit 50, if 3 of the 50 fetched members are blacklisted, the result holds
     * exactly those 3.
     */
    @Override
    public Single<List<ChatRoomMember>> queryBlackList(int limit) {
        return queryNormalList(limit)
                .map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
                    @Override
                    public List<ChatRoomMember> apply(List<ChatRoomMember> members) throws Exception {
                        List<ChatRoomMember> result = null;
                        if (!ListUtils.isEmpty(members)) {
                            result = new ArrayList<>();
                            for (ChatRoomMember member : members) {
                                if (member.isInBlackList()) {
                                    result.add(member);
                                }
                            }
                        }
                        return result;
                    }
                });
    }

    /**
     * Same client-side filtering as queryBlackList but keeping members whose type is ADMIN; limit
     * therefore bounds the fetched page, not the number of admins found.
     */
    @Override
    public Single<List<ChatRoomMember>> queryManagerList(int limit) {
        return queryNormalList(limit)
                .map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
                    @Override
                    public List<ChatRoomMember> apply(List<ChatRoomMember> members) throws Exception {
                        List<ChatRoomMember> result = null;
                        if (!ListUtils.isEmpty(members)) {
                            result = new ArrayList<>();
                            for (ChatRoomMember member : members) {
                                if (member.getMemberType() == MemberType.ADMIN) {
                                    result.add(member);
                                }
                            }
                        }
                        return result;
                    }
                });
    }

    @Override
    public Single<List<ChatRoomMember>> queryGuestList(int limit) {
        // Delegates with time 0, the same start value the other fixed queries use.
        return queryGuestList(limit, 0);
    }

    @Override
    public Single<List<ChatRoomMember>> queryGuestList(int limit, long time) {
        return fetchRoomMembers(MemberQueryType.GUEST, time, limit);
    }

    /**
     * Performs one fetchRoomInfo call per subscription, emits the resulting ChatRoomInfo once and
     * completes, so any repetition must come from the caller re-subscribing. A failure code
     * becomes a Throwable whose message is a fixed prefix followed by the code; the work runs on
     * the computation scheduler.
     */
    @Override
    public Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(final long roomId) {

        return Observable.create(new ObservableOnSubscribe<ChatRoomInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChatRoomInfo> e) throws Exception {
                NIMChatRoomSDK.getChatRoomService().fetchRoomInfo(String.valueOf(roomId)).setCallback(new RequestCallback<ChatRoomInfo>() {
                    @Override
                    public void onSuccess(ChatRoomInfo param) {
                        e.onNext(param);
                        e.onComplete();
                    }

                    @Override
                    public void onFailed(int code) {
                        e.onError(new Throwable("错误码:" + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        e.onError(exception);
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).unsubscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * Uses the room held by AvRoomDataManager at call time, unlike markBlackList, which takes an
     * explicit roomId and reports through a ResultCallback. isAdd selects adding to or removing
     * from the SDK blacklist, and the Single yields the ChatRoomMember the SDK returns.
     */
    @Override
    public Single<ChatRoomMember> markMemberBlack(final String account, final boolean isAdd) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) {
            return Single.error(new ErrorThrowable("50012"));
        }

        return Single.create(new SingleOnSubscribe<ChatRoomMember>() {
            @Override
            public void subscribe(SingleEmitter<ChatRoomMember> e) throws Exception {
                NIMClient.getService(ChatRoomService.class)
                        .markChatRoomBlackList(isAdd, new MemberOption(String.valueOf(roomInfo.getRoomId()), account))
                        .setCallback(new RequestCallback<ChatRoomMember>() {
                            @Override
                            public void onSuccess(ChatRoomMember param) {
                                e.onSuccess(param);
                            }

                            @Override
                            public void onFailed(int code) {
                                e.onError(new Throwable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                e.onError(exception);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Fire-and-forget: the Disposable from subscribe is dropped, and both success and failure are
     * only logged with the four arguments, so callers get no signal of the outcome.
     */
    @Override
    @SuppressLint("CheckResult")
    public void reportRoomOp(long roomUid, long uid, String targetUid, String opType) {
        mRoomService.reportRoomOp(roomUid, uid, targetUid, opType)
                .compose(RxHelper.handleSchedulers())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(result -> Log.i(TAG, "reportRoomOp success roomUid: %d, uid: %d, targetUid: %s, opType: %s",
                        roomUid, uid, targetUid, opType),
                        e -> Log.i(TAG, "reportRoomOp fail roomUid: %d, uid: %d, targetUid: %s, opType: %s, err: %s",
                                roomUid, uid, targetUid, opType, e.getMessage()));
    }

    /**
     * Targets the logged-in user: uid and targetUid are both that uid, and position is that user's
     * own mic position. All arguments, including the ticket, are read when the method is called,
     * not when the Single is subscribed.
     */
    @Override
    public Single<String> startCountdown(int seconds) {
        return mRoomService.startCountdown(UserUtils.getCurrentRoomUid(), UserUtils.getUserUid(), UserUtils.getUserUid(),
                AvRoomDataManager.get().getMicPosition(UserUtils.getUserUid()), seconds, AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Mirrors startCountdown without the seconds field, with the same self-targeting and eager
     * reading of arguments.
     */
    @Override
    public Single<String> stopCountdown() {
        return mRoomService.stopCountdown(UserUtils.getCurrentRoomUid(), UserUtils.getUserUid(), UserUtils.getUserUid(),
                AvRoomDataManager.get().getMicPosition(UserUtils.getUserUid()), AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Reads the SDK mic queue for roomId once per subscription; each Entry pairs a queue key with
     * its string value, the form updateQueueEx writes (position as key, JSON user data as value).
     * The list is emitted once before completion; a failure arrives as a Throwable carrying the
     * code as text.
     */
    @Override
    public Observable<List<Entry<String, String>>> queryRoomMicInfo(final String roomId) {

        return Observable.create(new ObservableOnSubscribe<List<Entry<String, String>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Entry<String, String>>> e) throws Exception {
                Log.i(TAG, "queryRoomMicInfo roomId: " + roomId);
                NIMChatRoomSDK.getChatRoomService().fetchQueue(roomId).setCallback(new RequestCallback<List<Entry<String, String>>>() {
                    @Override
                    public void onSuccess(List<Entry<String, String>> value) {
                        Log.i(TAG, "queryRoomMicInfo onSuccess size: " + EmptyUtils.getSize(value));
                        e.onNext(value);
                        e.onComplete();
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.e(TAG, "queryRoomMicInfo onSuccess fail: " + code);
                        e.onError(new Throwable(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        e.onError(exception);
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).unsubscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    @Override
    public Single<ChatRoomMessage> inviteMicroPhone(long roomId, int position) {
        return IMNetEaseManager.get().inviteMicroPhoneBySdk(roomId, position);
    }

    /**
     * Puts the logged-in user on the seat at position. It returns silently, without calling
     * callBack, when the seat has no queue entry or mic info, when the seat is locked and uid is
     * neither owner nor admin and isNeedUpAgain is false, when the seat is occupied, when no
     * logged-in user is cached, or while a previous seat switch is still running.
     */
    @Override
    public void upMicroPhone(int position, String uid, final String roomId, boolean isNeedUpAgain, final ResultCallback<String> callBack) {
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getmMicQueueMemberMap().get(position);
        if (roomQueueInfo == null) {
            return;
        }
        Log.i(TAG, "upMicroPhone micPosition: " + position + ", uId: " + uid + ", roomId: " + roomId);
        final ChatRoomMember mChatRoomMember = roomQueueInfo.mChatRoomMember;
        final RoomMicInfo mRoomMicInfo = roomQueueInfo.mRoomMicInfo;

        if (mRoomMicInfo == null) {
            return;
        }
        // A locked seat stops the call only when all three exemptions fail; e.g. locked seat, uid
        // neither owner nor admin, isNeedUpAgain false leads to return, while an admin on the same
        // locked seat continues.
        if ((mRoomMicInfo.isMicLock())
                && (!AvRoomDataManager.get().isRoomOwner(uid))
                && !AvRoomDataManager.get().isRoomAdmin(uid)
                && !isNeedUpAgain) {
            return;
        }
        // A non-null member means someone already sits here, so no queue write is attempted.
        if (mChatRoomMember != null) {
            return;
        }

        final UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null || isDownAndUpMic) {
            return;
        }

        // The user is moved rather than given a second seat: the old seat is released first and
        // the new one is written only after the down call succeeds. Example: on seat 2 and tapping
        // seat 5, the flag is set, downMicroPhone(2) runs, then updateQueueEx(true, 5, ...) clears
        // the flag in its callback.
        if (AvRoomDataManager.get().isOnMic(userInfo.getUid())) {
            final int downPosition = AvRoomDataManager.get().getMicPosition(userInfo.getUid());
            // Set before the asynchronous down call so a second tap during the switch is rejected
            // by the isDownAndUpMic check above.
            isDownAndUpMic = true;
            downMicroPhone(downPosition, new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    updateQueueEx(true, position, roomId, callBack, userInfo);
                }

                @Override
                public void onFail(int code, String error) {
                    // The down failure is reported with code -1 and the flag is released here,
                    // because updateQueueEx, which would otherwise clear it, is never reached.
                    if (callBack != null) {
                        callBack.onFail(-1, "上麦导致下麦失败");
                    }
                    isDownAndUpMic = false;
                }
            });
        } else {
            // Direct move onto the seat: isDownMic is false, so updateQueueEx leaves the flag
            // alone.
            updateQueueEx(false, position, roomId, callBack, userInfo);
        }
    }

    /**
     * Writes the seat as an SDK queue entry keyed by the position as text, with a JSON value
     * holding the user's uid as a string, nick, avatar and gender. Every SDK outcome calls
     * callBack, if given, with a success string or code -1, and when isDownMic is true clears
     * isDownAndUpMic, so the switch flag is released once the SDK answers.
     */
    protected void updateQueueEx(final boolean isDownMic, final int micPosition, String roomId,
                                 final ResultCallback<String> callBack, UserInfo userInfo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", String.valueOf(userInfo.getUid()));
        jsonObject.put("nick", userInfo.getNick());
        jsonObject.put("avatar", userInfo.getAvatar());
        jsonObject.put("gender", userInfo.getGender());

        NIMChatRoomSDK.getChatRoomService().updateQueueEx(roomId, String.valueOf(micPosition),
                jsonObject.toJSONString(), true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                if (callBack != null) {
                    callBack.onSuccess("上麦成功");
                }
                if (isDownMic) {
                    isDownAndUpMic = false;
                }
            }

            @Override
            public void onFailed(int code) {
                if (callBack != null) {
                    callBack.onFail(-1, "上麦失败");
                }
                if (isDownMic) {
                    isDownAndUpMic = false;
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callBack != null) {
                    callBack.onFail(-1, "上麦异常");
                }
                if (isDownMic) {
                    isDownAndUpMic = false;
                }
            }
        });
    }

    /**
     * upMicroPhone uses this as the first step of a seat switch, so overriding it also changes
     * that flow.
     */
    @Override
    public void downMicroPhone(int position, final ResultCallback<String> callBack) {
        IMNetEaseManager.get().downMicroPhoneBySdk(position, callBack);
    }

    /**
     * Thin delegations to IMNetEaseManager; unlike markMemberBlack, these take the room id
     * explicitly and convert it to the SDK's string form.
     */
    @Override
    public void markManagerList(long roomId, String account, boolean isAdd, ResultCallback<ChatRoomMember> resultCallback) {
        IMNetEaseManager.get().markManagerListBySdk(String.valueOf(roomId), account, isAdd, resultCallback);
    }

    @Override
    public void markBlackList(long roomId, String account, boolean isAdd, ResultCallback<ChatRoomMember> resultCallback) {
        IMNetEaseManager.get().markBlackListBySdk(String.valueOf(roomId), account, isAdd, resultCallback);
    }

    /**
     * Sends the room id and flag with the current uid and ticket from AuthModel, then applies
     * RxHelper's bean-data and scheduler transformers to yield the updated RoomInfo.
     */
    @Override
    public Single<RoomInfo> closeScreen(long roomId, boolean isCloseScreen) {
        return mRoomService.closeScreen(roomId, AuthModel.get().getCurrentUid(),
                isCloseScreen, AuthModel.get().getTicket())
                .compose(RxHelper.<RoomInfo>handleBeanData())
                .compose(RxHelper.<RoomInfo>handleSchedulers());
    }

    /**
     * A null or empty title is replaced before the request: the cached nick of uid followed by a
     * fixed suffix, or a fixed default when that user is not cached. The password field is always
     * sent empty. Scheduling is set inline rather than through RxHelper: the request subscribes on
     * io and delivers on the Android main thread.
     */
    @Override
    public Single<RoomResult> openRoom(long uid, int type, String title, String roomDesc, String backPic,String rewardId) {
        if (TextUtils.isEmpty(title)) {
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
            title = userInfo != null ? userInfo.getNick() + "的房间" : "房间";
        }
        return mRoomService.openRoom(uid, AuthModel.get().getTicket(), "", type, title, roomDesc, backPic,rewardId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

}
