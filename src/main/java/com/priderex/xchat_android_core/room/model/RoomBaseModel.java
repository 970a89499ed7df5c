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

import io.reactivex.Oooo0;
import io.reactivex.o000000.OooOO0O;
import io.reactivex.o000000.OooOOO;
import io.reactivex.o000oOoO;
import io.reactivex.o00oO0o;
import io.reactivex.o0Oo0oo;
import io.reactivex.o0OoOo0;
import io.reactivex.o0ooOOo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.o0OO00O.OooO;
import retrofit2.o0OO00O.OooO0O0_2;
import retrofit2.o0OO00O.OooO0OO;
import retrofit2.o0OO00O.OooO0o_2;
import retrofit2.o0OO00O.oo000o;

public class RoomBaseModel extends BaseModel implements IRoomBaseModel {

    public static interface Api {
        @retrofit2.o0OO00O.o000oOoO("/api/web/userroom/in")
        o00oO0o<ServiceResult<RoomInfo>> userRoomIn(@oo000o("uid") String uid, @oo000o("ticket") String ticket, @oo000o("roomUid") String roomUid);

        @OooO
        @retrofit2.o0OO00O.o000oOoO("/api/web/userroom/inV2")
        o00oO0o<ServiceResult<RoomInfo>> userRoomInV2(@OooO0OO("uid") String uid, @OooO0OO("ticket") String ticket, @OooO0OO("roomUid") String roomUid);

        @retrofit2.o0OO00O.OooOO0("/api/web/room/get")
        o00oO0o<RoomResult> getRoomInfo(@oo000o("uid") String uid);

        @OooO
        @retrofit2.o0OO00O.o000oOoO("/api/web/room/open")
        o00oO0o<RoomResult> openRoom(@OooO0OO("uid") long uid,
                                     @OooO0OO("ticket") String ticket,
                                     @OooO0OO("roomPwd") String roomPwd, @OooO0OO("type") int roomType,
                                     @OooO0OO("title") String roomName,
                                     @OooO0OO("roomDesc") String roomDesc,
                                     @OooO0OO("backPic") String roomBackImage,@OooO0OO("rewardId")String rewardId);

        @retrofit2.o0OO00O.o000oOoO("/api/web/room/tag/all")
        o00oO0o<ServiceResult<List<RoomSettingTabInfo>>> getRoomTagList(@oo000o("ticket") String ticket);

        @OooO
        @retrofit2.o0OO00O.o000oOoO("/api/web/room/update")
        o00oO0o<ServiceResult<RoomInfo>> updateRoomInfo(@OooO0OO("title") String roomName, @OooO0OO("roomDesc") String roomDesc,
                                                        @OooO0OO("roomPwd") String roomPwd, @OooO0OO("roomTag") String tag,
                                                        @OooO0OO("tagId") int tagId, @OooO0OO("uid") long currentUid,
                                                        @OooO0OO("ticket") String ticket, @OooO0OO("hasAnimationEffect") boolean hasAnimationEffect,
                                                        @OooO0OO("audioQuality") int audioQuality);

        @OooO
        @retrofit2.o0OO00O.o000oOoO("/api/web/room/updateByAdmin")
        o00oO0o<ServiceResult<RoomInfo>> updateByAdmin(@OooO0OO("roomUid") long roomUid, @OooO0OO("title") String roomName, @OooO0OO("roomDesc") String roomDesc,
                                                       @OooO0OO("roomPwd") String roomPwd, @OooO0OO("roomTag") String tag,
                                                       @OooO0OO("tagId") int tagId, @OooO0OO("uid") long currentUid,
                                                       @OooO0OO("ticket") String ticket, @OooO0OO("hasAnimationEffect") boolean hasAnimationEffect,
                                                       @OooO0OO("audioQuality") int audioQuality);

        @retrofit2.o0OO00O.OooOO0("/api/web/search/key")
        o00oO0o<ServiceResult<List<SearchRoomInfo>>> roomSearch(@oo000o("key") String key);

        @retrofit2.o0OO00O.o000oOoO("/api/web/room/setCloseScreen")
        o00oO0o<ServiceResult<RoomInfo>> closeScreen(@oo000o("roomId") long roomId, @oo000o("uid") long uid,
                                                     @oo000o("isCloseScreen") boolean isCloseScreen, @oo000o("ticket") String ticket);

        @retrofit2.o0OO00O.o000oOoO("/api/web/room/gift/value/up/mic")
        o00oO0o<ServiceResult<Void>> upMicroForGiftValue(@oo000o("roomUid") String roomUid, @oo000o("micUid") String micUid, @oo000o("position") int position);

        @retrofit2.o0OO00O.o000oOoO("/api/web/room/gift/value/down/mic")
        o00oO0o<ServiceResult<Void>> downMicroForGiftValue(@oo000o("roomUid") String roomUid, @oo000o("micUid") String micUid, @oo000o("position") int position);

        @retrofit2.o0OO00O.o000oOoO("/api/web/super/set/chatroom/role")
        o00oO0o<ServiceResult<String>> requestSetRoomAdmin(@oo000o("roomUid") String roomUid,
                                                           @oo000o("targetUid") String uid,
                                                           @oo000o("opt") int opt);

        @retrofit2.o0OO00O.o000oOoO("/api/web/room/gift/value/open")
        o00oO0o<ServiceResult<Void>> openRoomCharmValue(@oo000o("roomUid") String roomUid);

        @retrofit2.o0OO00O.o000oOoO("/api/web/room/gift/value/close")
        o00oO0o<ServiceResult<Void>> closeRoomCharmValue(@oo000o("roomUid") String roomUid);

        @retrofit2.o0OO00O.OooOO0("/api/web/room/gift/value/get")
        o00oO0o<ServiceResult<CharmValueResult>> getRoomCharmValues(@oo000o("roomUid") String roomUid);

        @OooO0O0_2("/api/web/room/gift/value/clean")
        o00oO0o<ServiceResult<CharmValueResult>> clearCharmValueById(@oo000o("roomUid") String roomUid,
                                                                     @oo000o("micUid") String micUid);

        @retrofit2.o0OO00O.o000oOoO("/api/web/room/leave/mode/open")
        o00oO0o<ServiceResult<Void>> openRoomOfflineMode(@oo000o("roomUid") String roomUid, @oo000o("operateUid") String operateUid,
                                                         @oo000o("position") int position);

        @retrofit2.o0OO00O.o000oOoO("/api/web/room/leave/mode/close")
        o00oO0o<ServiceResult<Void>> closeRoomOfflineMode(@oo000o("roomUid") String roomUid, @oo000o("operateUid") String operateUid,
                                                          @oo000o("position") int position);

        @OooO
        @retrofit2.o0OO00O.o000oOoO("/api/web/room/mic/countdown/start")
        o00oO0o<ServiceResult<String>> startCountdown(@OooO0OO("roomUid") long roomUid, @OooO0OO("uid") long uid,
                                                      @OooO0OO("targetUid") long targetUid, @OooO0OO("position") int position,
                                                      @OooO0OO("seconds") int seconds, @OooO0OO("ticket") String ticket);

        @OooO
        @retrofit2.o0OO00O.o000oOoO("/api/web/room/mic/countdown/stop")
        o00oO0o<ServiceResult<String>> stopCountdown(@OooO0OO("roomUid") long roomUid, @OooO0OO("uid") long uid,
                                                     @OooO0OO("targetUid") long targetUid, @OooO0OO("position") int position,
                                                     @OooO0OO("ticket") String ticket);

        @retrofit2.o0OO00O.o000oOoO("/api/web/room/op")
        o00oO0o<ServiceResult<String>> reportRoomOp(@oo000o("roomUid") long roomUid, @oo000o("uid") long uid,
                                                    @oo000o("targetUid") String targetUid, @oo000o("opType") String opType);

        @retrofit2.o0OO00O.OooOO0("/api/web/userroom/get")
        o00oO0o<RoomResult> getUserRoom(@oo000o("uid") String uid);

        @OooO
        @retrofit2.o0OO00O.o000oOoO("/api/web/room/close")
        Oooo0<ServiceResult<String>> quiteRoomForOurService(@OooO0OO("uid") String uid, @OooO0OO("ticket") String ticket);

        @retrofit2.o0OO00O.o000oOoO("/api/web/basicusers/record")
        o00oO0o<RoomResult> roomStatistics(@oo000o("uid") String uid, @oo000o("roomUid") String roomUid,
                                           @oo000o("ticket") String ticket);

        @OooO
        @retrofit2.o0OO00O.o000oOoO("/api/web/basicusers/record")
        o00oO0o<ServiceResult<Object>> sendStatisticToService(@OooO0o_2 Map<String, String> params);

        @retrofit2.o0OO00O.o000oOoO("/api/web/check/room")
        o00oO0o<ServiceResult<CheckRoom>> getCheckRoomInfo(@oo000o("uid") long roomUid);

        @OooO
        @retrofit2.o0OO00O.o000oOoO("/api/web/userroom/out")
        Oooo0<ServiceResult<String>> quitUserRoom(@OooO0OO("uid") String uid, @OooO0OO("ticket") String ticket, @OooO0OO("roomUid") String roomUid);

        @OooO
        @retrofit2.o0OO00O.o000oOoO("/api/web/userroom/outV2")
        Oooo0<ServiceResult<String>> quitUserRoomV2(@OooO0OO("uid") String uid, @OooO0OO("roomUid") long roomUid, @OooO0OO("ticket") String ticket);

        @retrofit2.o0OO00O.OooOO0("/api/web/charge/activity/list")
        Oooo0<ServiceResult<ActionListInfo>> getActionDialog(@oo000o("uid") long uid, @oo000o("roomId") long roomId,
                                                            @oo000o("type") String type);
    }


    protected final Api mRoomService;
    private boolean isDownAndUpMic;


    private CheckRoom checkRoom;
    protected static final int ROOM_MEMBER_SIZE = 50;
    private static final String TAG = "RoomBaseModel";


    public RoomBaseModel() {
        mRoomService = HttpManager.create(Api.class);
    }

    public void onUpdateCheckRoom() {
    }

    @SuppressLint("CheckResult")
    public o00oO0o<CheckRoom> getCheckRoom(long uid, boolean isForceRefresh) {
        // Returns the cached value unless a refresh is forced; the first call, or any call after
        // release(), always goes to the server.
        if (checkRoom != null && !isForceRefresh) {
            return o00oO0o.OooOo00(checkRoom);
        }
        return mRoomService.getCheckRoomInfo(uid)
                .OooO0o0(RxHelper.handleSchedulers())
                .OooO0o0(RxHelper.handleBeanData())
                .OooOOO(new OooOO0O<CheckRoom>() {
                    @Override
                    public void accept(CheckRoom data) throws Exception {
                        Log.i(TAG, "getCheckRoom: " + data);
                        // The cache is set before the event is posted, so a listener that calls
                        // getCheckRoom() from the event sees the new value.
                        checkRoom = data;
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(14));
                    }
                });
    }

    //检查当前房间信息
    protected o00oO0o<RoomInfo> checkRoomInfoNull() {
        // Read when the method is called, not on subscribe, so the check reflects the room at call
        // time.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == currentRoomInfo) {
            return o00oO0o.OooOOOO(new ErrorThrowable("50012"));
        }
        return o00oO0o.OooOo00(currentRoomInfo);
    }

    public void setCheckRoom(CheckRoom checkRoom) {
        this.checkRoom = checkRoom;
    }

    public void release() {
        checkRoom = null;
    }

    public CheckRoom getCheckRoom() {
        return checkRoom;
    }

    public Api getmRoomService() {
        return mRoomService;
    }

     protected o00oO0o<List<ChatRoomMember>> fetchRoomMembers(final MemberQueryType type, final long time, final int limit) {
        // The room is captured when the method is called; a subscription made after leaving or
        // switching rooms still queries this room's id.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) {
            return o00oO0o.OooOOOO(new ErrorThrowable("50012"));
        }

        return o00oO0o.OooO0o(new o0Oo0oo<List<ChatRoomMember>>() {
            @Override
            public void subscribe(o0ooOOo<List<ChatRoomMember>> e) throws Exception {
                ChatRoomServiceImpl.getInstance().fetchRoomMembers(String.valueOf(roomInfo.getRoomId()),
                        type, time, limit, new RequestCallback<List<ChatRoomMember>>() {
                            @Override
                            public void onSuccess(List<ChatRoomMember> param) {
                                e.onSuccess(param);
                            }

                            @Override
                            public void onFailed(int code) {
                                // SDK failure codes become a Throwable whose message is only the
                                // number, e.g. code 404 gives the message "404".
                                e.onError(new Throwable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                e.onError(exception);
                            }
                        });
            }
        }).Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0()).Oooo(io.reactivex.o00000O0.OooO00o.OooO0O0());
    }

    @Override
    public o00oO0o<List<ChatRoomMember>> queryNormalList(int limit) {
        // A time of 0 is passed for every normal-member query, so paging by time is only possible
        // through queryGuestList(limit, time).
        return fetchRoomMembers(MemberQueryType.NORMAL, 0, limit);
    }

    // 在线普通成员
    @Override
    public o00oO0o<List<ChatRoomMember>> queryOnlineList(int limit) {
        return fetchRoomMembers(MemberQueryType.ONLINE_NORMAL, 0, limit);
    }

    @Override
    public o00oO0o<List<ChatRoomMember>> queryBlackList(int limit) {
        // Filters only the first `limit` normal members, so a blacklisted member past that count
        // is not returned.
        return queryNormalList(limit)
                .OooOo0(new OooOOO<List<ChatRoomMember>, List<ChatRoomMember>>() {
                    @Override
                    public List<ChatRoomMember> apply(List<ChatRoomMember> members) throws Exception {
                        // Stays null when the fetch returns null or an empty list; a non-empty
                        // fetch with no blacklisted member gives an empty list instead.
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

    @Override
    public o00oO0o<List<ChatRoomMember>> queryManagerList(int limit) {
        // Keeps only members whose type is exactly ADMIN, taken from the first `limit` normal
        // members.
        return queryNormalList(limit)
                .OooOo0(new OooOOO<List<ChatRoomMember>, List<ChatRoomMember>>() {
                    @Override
                    public List<ChatRoomMember> apply(List<ChatRoomMember> members) throws Exception {
                        // Same rule as the blacklist: null for an empty fetch, an empty list when
                        // nothing matches.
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
    public o00oO0o<List<ChatRoomMember>> queryGuestList(int limit) {
        // Starts from time 0, the same value the other list queries use.
        return queryGuestList(limit, 0);
    }

    @Override
    public o00oO0o<List<ChatRoomMember>> queryGuestList(int limit, long time) {
        return fetchRoomMembers(MemberQueryType.GUEST, time, limit);
    }

    @Override
    public Oooo0<ChatRoomInfo> startGetOnlineMemberNumberJob(final long roomId) {

        return Oooo0.OooO0o(new o0OoOo0<ChatRoomInfo>() {
            @Override
            public void subscribe(o000oOoO<ChatRoomInfo> e) throws Exception {
                // Emits exactly one room info and then completes on success; failure ends the
                // stream with an error.
                NIMChatRoomSDK.getChatRoomService().fetchRoomInfo(String.valueOf(roomId)).setCallback(new RequestCallback<ChatRoomInfo>() {
                    @Override
                    public void onSuccess(ChatRoomInfo param) {
                        e.onNext(param);
                        e.onComplete();
                    }

                    @Override
                    public void onFailed(int code) {
                        // The message carries the numeric SDK code after the prefix.
                        e.onError(new Throwable("错误码:" + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        e.onError(exception);
                    }
                });
            }
        }).o000oOoO(io.reactivex.o00000O0.OooO00o.OooO00o()).OooooO0(io.reactivex.o00000O0.OooO00o.OooO00o());
    }

    @Override
    public o00oO0o<ChatRoomMember> markMemberBlack(final String account, final boolean isAdd) {
        // Fails at once when there is no current room, before any SDK call is made.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) {
            return o00oO0o.OooOOOO(new ErrorThrowable("50012"));
        }

        return o00oO0o.OooO0o(new o0Oo0oo<ChatRoomMember>() {
            @Override
            public void subscribe(o0ooOOo<ChatRoomMember> e) throws Exception {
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
        }).Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0()).Oooo(io.reactivex.o00000O0.OooO00o.OooO0O0());
    }

    @Override
    @SuppressLint("CheckResult")
    public void reportRoomOp(long roomUid, long uid, String targetUid, String opType) {
        // The result is only logged; callers get nothing back and cannot tell success from
        // failure.
        mRoomService.reportRoomOp(roomUid, uid, targetUid, opType)
                .OooO0o0(RxHelper.handleSchedulers())
                .Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOooO(result -> Log.i(TAG, "reportRoomOp success roomUid: %d, uid: %d, targetUid: %d, opType: %s",
                        roomUid, uid, roomUid, opType),
                        e -> Log.i(TAG, "reportRoomOp fail roomUid: %d, uid: %d, targetUid: %d, opType: %s, err: %s",
                                roomUid, uid, roomUid, opType, e.getMessage()));
    }

    @Override
    public o00oO0o<String> startCountdown(int seconds) {
        // The current user is sent as both uid and targetUid, so this only counts down on the
        // user's own mic position.
        return mRoomService.startCountdown(UserUtils.getCurrentRoomUid(), UserUtils.getUserUid(), UserUtils.getUserUid(),
                AvRoomDataManager.get().getMicPosition(UserUtils.getUserUid()), seconds, AuthModel.get().getTicket())
                .OooO0o0(RxHelper.handleStringData())
                .OooO0o0(RxHelper.handleSchedulers());
    }

    @Override
    public o00oO0o<String> stopCountdown() {
        // Uses the same own-position rule as startCountdown; the position is looked up again here,
        // so it must still be the one the countdown started on.
        return mRoomService.stopCountdown(UserUtils.getCurrentRoomUid(), UserUtils.getUserUid(), UserUtils.getUserUid(),
                AvRoomDataManager.get().getMicPosition(UserUtils.getUserUid()), AuthModel.get().getTicket())
                .OooO0o0(RxHelper.handleStringData())
                .OooO0o0(RxHelper.handleSchedulers());
    }

    @Override
    public Oooo0<List<Entry<String, String>>> queryRoomMicInfo(final String roomId) {

        return Oooo0.OooO0o(new o0OoOo0<List<Entry<String, String>>>() {
            @Override
            public void subscribe(o000oOoO<List<Entry<String, String>>> e) throws Exception {
                Log.i(TAG, "queryRoomMicInfo roomId: " + roomId);
                // Emits the whole queue once and then completes.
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
        }).o000oOoO(io.reactivex.o00000O0.OooO00o.OooO00o()).OooooO0(io.reactivex.o00000O0.OooO00o.OooO00o());
    }

    @Override
    public o00oO0o<ChatRoomMessage> inviteMicroPhone(long roomId, int position) {
        return IMNetEaseManager.get().inviteMicroPhoneBySdk(roomId, position);
    }

    @Override
    public void upMicroPhone(int position, String uid, final String roomId, boolean isNeedUpAgain, final ResultCallback<String> callBack) {
        // Positions with no queue entry, or with no mic info, are ignored without calling
        // callBack.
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
        // A locked position refuses the user unless that uid is the room owner or an admin, or the
        // caller passes isNeedUpAgain.
        if ((mRoomMicInfo.isMicLock())
                && (!AvRoomDataManager.get().isRoomOwner(uid))
                && !AvRoomDataManager.get().isRoomAdmin(uid)
                && !isNeedUpAgain) {
            return;
        }
        // An occupied position is left untouched; callBack is not called on any of these early
        // returns.
        if (mChatRoomMember != null) {
            return;
        }

        final UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // While a down-then-up move is in progress, further up requests are dropped, so two moves
        // cannot interleave.
        if (userInfo == null || isDownAndUpMic) {
            return;
        }

        // A user already on another mic must leave it first; the new position is only claimed
        // after the down call succeeds.
        if (AvRoomDataManager.get().isOnMic(userInfo.getUid())) {
            final int downPosition = AvRoomDataManager.get().getMicPosition(userInfo.getUid());
            // Set before the down call and cleared only in the callbacks that follow, so every
            // path after this line must report back or later moves stay blocked.
            isDownAndUpMic = true;
            downMicroPhone(downPosition, new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    updateQueueEx(true, position, roomId, callBack, userInfo);
                }

                @Override
                public void onFail(int code, String error) {
                    if (callBack != null) {
                        // On failure the flag is cleared here because updateQueueEx is never
                        // reached.
                        callBack.onFail(-1, "上麦导致下麦失败");
                    }
                    isDownAndUpMic = false;
                }
            });
        } else {
            // A plain up move never touches the flag, so updateQueueEx is called with isDownMic
            // false.
            updateQueueEx(false, position, roomId, callBack, userInfo);
        }
    }

    /**
     * Writes the user's profile into the room queue under the mic position's key, e.g. position 3
     * is stored under "3".
     */
    protected void updateQueueEx(final boolean isDownMic, final int micPosition, String roomId,
                                 final ResultCallback<String> callBack, UserInfo userInfo) {
        JSONObject jsonObject = new JSONObject();
        // The uid is sent as a string, while gender is put in as returned by getGender().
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
                // Only a down-then-up move owns the flag, so only that path clears it.
                if (isDownMic) {
                    isDownAndUpMic = false;
                }
            }

            @Override
            public void onFailed(int code) {
                if (callBack != null) {
                    callBack.onFail(-1, "上麦失败");
                }
                // Cleared on failure as well, so a failed up move does not block later moves.
                if (isDownMic) {
                    isDownAndUpMic = false;
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callBack != null) {
                    callBack.onFail(-1, "上麦异常");
                }
                // Cleared on exception as well, for the same reason as on failure.
                if (isDownMic) {
                    isDownAndUpMic = false;
                }
            }
        });
    }

    @Override
    public void downMicroPhone(int position, final ResultCallback<String> callBack) {
        IMNetEaseManager.get().downMicroPhoneBySdk(position, callBack);
    }

    @Override
    public void markManagerList(long roomId, String account, boolean isAdd, ResultCallback<ChatRoomMember> resultCallback) {
        IMNetEaseManager.get().markManagerListBySdk(String.valueOf(roomId), account, isAdd, resultCallback);
    }

    @Override
    public void markBlackList(long roomId, String account, boolean isAdd, ResultCallback<ChatRoomMember> resultCallback) {
        IMNetEaseManager.get().markBlackListBySdk(String.valueOf(roomId), account, isAdd, resultCallback);
    }

    @Override
    public o00oO0o<RoomInfo> closeScreen(long roomId, boolean isCloseScreen) {
        // The current uid and ticket are added here, so callers pass only the room and the new
        // state.
        return mRoomService.closeScreen(roomId, AuthModel.get().getCurrentUid(),
                isCloseScreen, AuthModel.get().getTicket())
                .OooO0o0(RxHelper.<RoomInfo>handleBeanData())
                .OooO0o0(RxHelper.<RoomInfo>handleSchedulers());
    }

    @Override
    public o00oO0o<RoomResult> openRoom(long uid, int type, String title, String roomDesc, String backPic,String rewardId) {
        // An empty or null title is replaced: a cached user with nick N gets "N的房间", and a user
        // missing from the cache gets "房间".
        if (TextUtils.isEmpty(title)) {
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
            title = userInfo != null ? userInfo.getNick() + "的房间" : "房间";
        }
        // The password is always sent empty from this method.
        return mRoomService.openRoom(uid, AuthModel.get().getTicket(), "", type, title, roomDesc, backPic,rewardId)
                .Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .Oooo(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
    }

}
