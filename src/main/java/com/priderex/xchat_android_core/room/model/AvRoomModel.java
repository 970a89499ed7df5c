/*
 * Connects the room screens to three back ends: the REST room service held in mRoomService, the
 * NetEase chat-room SDK, and the RTC engine for voice role and mute. Entering a room packs the
 * current user's cached profile into a chat-room extension map and wraps the SDK callback in an
 * Observable. Leaving posts a ROOM_EXIT event, tells the server, then exits the SDK room and
 * releases AvRoomDataManager. After a network reconnect the mic seats are rebuilt from the
 * server's queue and the user's old seat is taken back when it is still free. State is shared
 * through the AvRoomDataManager singleton and the RoomEvent stream of IMNetEaseManager, and most
 * server calls return Rx types or are passed with a ResultCallback to the inherited execute.
 */
package com.priderex.xchat_android_core.room.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.noble.NobleInfo;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.redPacket.bean.ActionListInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomResult;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;
import com.priderex.xchat_android_core.room.event.RoomInfoEvent;
import com.priderex.xchat_android_core.room.model.inteface.IAvRoomModel;
import com.priderex.xchat_android_core.statistic.LogFactory;
import com.priderex.xchat_android_core.statistic.StatisticManager;
import com.priderex.xchat_android_core.statistic.protocol.LogProtocol;
import com.priderex.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.impl.ChatRoomServiceImpl;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.util.Entry;
import com.tencent.mars.xlog.Log;

import io.agora.rtc.Constants;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Has no public constructor of its own in this class, so callers reach it through get();
 * mRoomService, execute, setCheckRoom, upMicroPhone, queryRoomMicInfo and the Rx helper functions
 * all come from RoomBaseModel.
 */
public class AvRoomModel extends RoomBaseModel implements IAvRoomModel {

    private static final String TAG = "AvRoomModel";

    /**
     * Marked volatile so that, under double-checked locking, a thread that reads a non-null
     * reference sees a fully built instance.
     */
    private static volatile AvRoomModel instance;

    /**
     * Returns the single shared instance. The outer null check skips locking once the instance
     * exists, and the inner check inside the lock stops two threads from each creating one when
     * they arrive together.
     */
    public static AvRoomModel get() {
        if (instance == null) {
            synchronized (AvRoomModel.class) {
                if (instance == null) {
                    instance = new AvRoomModel();
                }
            }
        }
        return instance;
    }

    /**
     * 清空麦位魅力值
     *
     * @param roomUid
     * @param micServerId
     */
    @Override
    public Single<ServiceResult<CharmValueResult>> clearCharmValueByUid(long roomUid, long micServerId) {
        // Both ids are sent as strings. The returned Single is composed with RxHelper's scheduler
        // transformer, like the other Single-returning calls here, so callers subscribe to it
        // directly.
        return mRoomService.clearCharmValueById(String.valueOf(roomUid),String.valueOf(micServerId))
                .compose(RxHelper.<ServiceResult<CharmValueResult>>handleSchedulers());
    }

    /**
     * 关闭魅力值
     *
     * @param roomUid
     * @return
     */
    @Override
    public Single<ServiceResult<Void>> closeRoomCharmValue(long roomUid) {
        return mRoomService.closeRoomCharmValue(String.valueOf(roomUid))
                .compose(RxHelper.<ServiceResult<Void>>handleSchedulers());
    }

    /**
     * 关闭房间离线模式
     *
     * @param roomUid
     * @param openByUid
     * @return
     */
    @Override
    public Single<ServiceResult<Void>> closeRoomOfflineMode(long roomUid, long openByUid, int openUidType) {
        // openUidType is passed through unchanged as an int beside the two stringified ids,
        // mirroring openRoomOfflineMode.
        return mRoomService.closeRoomOfflineMode(String.valueOf(roomUid), String.valueOf(openByUid), openUidType)
                .compose(RxHelper.<ServiceResult<Void>>handleSchedulers());
    }

    /**
     * 下麦得魅力值
     *
     * @param roomUid
     * @param downByUid
     * @return
     */
    @Override
    public Single<ServiceResult<Void>> downMicroForCharmValue(long roomUid, long downByUid, int position) {
        // Despite the charm-value name, this calls the service's downMicroForGiftValue endpoint
        // with the room uid, the uid leaving the mic and the seat position.
        return mRoomService.downMicroForGiftValue(String.valueOf(roomUid), String.valueOf(downByUid), position)
                .compose(RxHelper.<ServiceResult<Void>>handleSchedulers());
    }

    @Override
    public Observable<EnterChatRoomResultData> enterRoom(long roomUid, int enterType, int fromType, String workAuthor) {
        // The work runs lazily on subscription: nothing is read from the cache and no SDK call is
        // made until someone subscribes. The stream emits exactly one EnterChatRoomResultData and
        // completes, or ends with an error.
        return Observable.create((ObservableEmitter<EnterChatRoomResultData> emitter) -> {
            EnterChatRoomData data = new EnterChatRoomData(String.valueOf(roomUid));
            // The extension is built for the logged-in account, so a caller cannot enter on behalf
            // of another uid.
            long serverAccount = AuthModel.get().getCurrentUid();
            UserInfo cacheUserInfoByUid = UserModel.get().getCacheUserInfoByUid(serverAccount, false);
            // Entering needs the cached profile of the current user; when it is not cached the
            // stream fails at once with "userInfo is null" and the SDK is never called.
            if (cacheUserInfoByUid == null) {
                emitter.onError(new Throwable("userInfo is null"));
                return;
            }
            NobleInfo nobleInfo = cacheUserInfoByUid.getNobleInfo(); //贵族信息
            HeadWearInfo userHead = cacheUserInfoByUid.getUserHeadwear(); //头饰
            UserLevelVo userProperty = cacheUserInfoByUid.getUserLevelVo(); //等级
            CarInfo carInfo = cacheUserInfoByUid.getCarInfo(); //座驾
            // This outer map holds at most one entry: the current uid as a string mapped to the
            // profile map built below, for example "1001" -> {fromType, workAuthor, platformRole,
            // ...}.
            Map<String, Object> map = new HashMap<>(1);

            // Each toMap call takes the map built so far and returns the map to carry on with, so
            // the order below decides the chain: base profile, then noble and level, then car,
            // then headwear.
            Map<String, Object> serverUuId = cacheUserInfoByUid.toMap(null, cacheUserInfoByUid);
            if (userProperty != null) {
                // Noble data is merged only when level data is present as well and the noble level
                // is above zero; a user with a noble level but no UserLevelVo gets neither
                // section.
                if (nobleInfo != null && nobleInfo.getLevel() > 0) {//贵族信息
                    serverUuId = nobleInfo.toMap(serverUuId);
                }
                //等级
                serverUuId = userProperty.toMap(serverUuId);
            }
            // 座驾
            if (carInfo != null) {
                serverUuId = carInfo.toMap(serverUuId, carInfo);
            }
            // 头饰
            if (userHead != null && userHead.getStatus() == 1) {
                // Headwear is added only when its status equals 1; any other status leaves it out
                // of the extension.
                serverUuId = userHead.toMap(serverUuId);
            }
            // Guards the puts below in case the toMap chain returned null, so fromType, workAuthor
            // and platformRole are always sent.
            if (serverUuId == null) {
                serverUuId = new HashMap<>();
            }
            serverUuId.put("fromType", fromType);
            serverUuId.put("workAuthor", workAuthor);
            // 角色类型
            serverUuId.put("platformRole", cacheUserInfoByUid.getPlatformRole());

            // 勋章
            if(cacheUserInfoByUid.getUserNameplateVoList() !=null && cacheUserInfoByUid.getUserNameplateVoList().size() >0){
                // Only the picture of the first nameplate in the list is sent; any further
                // nameplates are ignored.
                serverUuId.put("nameplate", cacheUserInfoByUid.getUserNameplateVoList().get(0).getPic());
            }

            if (serverUuId.size() > 0) {
                map.put(String.valueOf(serverAccount), serverUuId);
            }
            if (map.size() > 0) {
                // Sets the extension only when the outer map holds the user entry, so the SDK
                // receives either the full per-user map or no extension at all.
                data.setExtension(map);
            }
            Log.i(TAG, "start join room roomId: " + roomUid + ", params: " + map);
            // 调用SDK进入聊天室
            NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(data, enterType).setCallback(
                    new RequestCallback<EnterChatRoomResultData>() {
                        @Override
                        public void onException(Throwable exception) {
                            Log.i(TAG, "enterRoom fail exception: " + exception.getMessage());
                            emitter.onError(exception);
                        }

                        @Override
                        public void onFailed(int code) {
                            Log.i(TAG, "enterRoom fail code: " + code);
                            // The SDK's numeric failure code becomes the Throwable message, so a
                            // code of 5 reaches subscribers as an error whose message is "5".
                            emitter.onError(new Throwable(String.valueOf(code)));
                        }

                        @Override
                        public void onSuccess(EnterChatRoomResultData result) {
                            Log.i(TAG, "enterRoom success roomId: " + result.getRoomId() + ", resCode: "
                                    + result.getResCode());
                            // onNext and then onComplete, so a subscriber that waits for
                            // completion, such as a concatenated stream, can go on to the next
                            // step.
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    });

        }).subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation());
    }

    /**
     * 打开魅力值
     *
     * @param roomUid
     * @return
     */
    @Override
    public Single<ServiceResult<Void>> openRoomCharmValue(long roomUid) {
        return mRoomService.openRoomCharmValue(String.valueOf(roomUid))
                .compose(RxHelper.<ServiceResult<Void>>handleSchedulers());
    }

    /**
     * 开启房间离线模式
     *
     * @param roomUid
     * @param openByUid
     * @return
     */
    @Override
    public Single<ServiceResult<Void>> openRoomOfflineMode(long roomUid, long openByUid, int openUidType) {
        // Mirrors closeRoomOfflineMode with the same three arguments; the server decides the
        // effect from the endpoint alone.
        return mRoomService.openRoomOfflineMode(String.valueOf(roomUid), String.valueOf(openByUid), openUidType)
                .compose(RxHelper.<ServiceResult<Void>>handleSchedulers());
    }

    @SuppressLint("CheckResult")
    @Override
    public void exitRoom(ResultCallback<String> responseCallback) {
        // Exiting always acts on the room stored in AvRoomDataManager, not on a room id passed in.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        long uid = AuthModel.get().getCurrentUid();
        if (null == roomInfo) {
            String msg = "退出房间 RoomInfo = null 没有房间信息";
            int errorCode = 0;
            // With no current room the callback fails with code 0, an error log is sent with an
            // empty roomUid, and no event, server call or SDK exit happens.
            responseCallback.onFail(errorCode, msg);
            StatisticManager.Instance()
                    .sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_IM_LOG,
                            LogProtocol.Event.EVENT_IM_CHANNEL)
                            .append("roomUid", "")
                            .append("uid", String.valueOf(uid))
                            .append("type", "2")
                            .append(LogProtocol.CommonKey.KEY_ERROR.getName(), msg + "(" + errorCode + ")"));
            return;
        }
        // Holds the chat-room id (getRoomId), which is what the SDK exit needs, while the
        // statistics below record the owner uid (getUid) under the same key name.
        String roomUid = String.valueOf(roomInfo.getRoomId());
        // Only the owner closes the open-room statistic; every leaving user, owner or not, closes
        // the enter-room statistic below.
        if (roomInfo.getUid() == uid) {
            //房主时才关闭直播回调
            Map<String, String> values = new HashMap<>(2);
            values.put("roomType", roomInfo.getType() + "");
            values.put("roomUid", roomInfo.getUid() + "");
            StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_OPENROOM, "开房", values);
        }

        Map<String, String> values = new HashMap<>(1);
        values.put("roomUid", roomInfo.getUid() + "");
        StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_ENTERROOM, "进入房间", values);


        // Listeners get ROOM_EXIT while AvRoomDataManager still holds the room, before quitRoom
        // releases it, so they can still read room state.
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                new RoomEvent().setEvent(RoomEvent.ROOM_EXIT).setRoomInfo(roomInfo));
        if (responseCallback != null) {
            // The caller is told of success before the server is notified; a later failure of
            // quitUserRoom is only logged and never reaches this callback.
            responseCallback.onSuccess("成功");
            StatisticManager.Instance()
                    .sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                            LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                            .append("roomUid", roomUid)
                            .append("uid", String.valueOf(uid))
                            .append("type", "2"));

        }
        //通知服务端 退出房间
        quitUserRoom()
                .subscribe(new DisposableObserver<ServiceResult<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "quitUserRoom 通知服务端退出房间失败:" + e.getMessage());
                    }

                    @Override
                    public void onNext(ServiceResult<String> objectServiceResult) {
                        // A null result is ignored. Both success and a server-side failure are
                        // only logged, so the exit goes ahead either way.
                        if (objectServiceResult != null) {
                            if (objectServiceResult.isSuccess()) {
                                Log.i(TAG, "quitUserRoom 通知服务端退出房间成功:" + objectServiceResult);
                            } else {
                                Log.i(TAG, "quitUserRoom 通知服务端退出房间失败:" + objectServiceResult);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Leaves the NetEase chat room and releases local room data straight away, without waiting
        // for the server's reply.
        quitRoom(roomUid);
    }

    @SuppressLint("CheckResult")
    @Override
    public void exitRoom2(ResultCallback<RoomInfo> responseCallback) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        long uid = AuthModel.get().getCurrentUid();
        if (null == roomInfo) {
            String msg = "退出房间 RoomInfo = null 没有房间信息";
            int errorCode = 0;
            responseCallback.onFail(errorCode, msg);
            StatisticManager.Instance()
                    .sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_IM_LOG,
                            LogProtocol.Event.EVENT_IM_CHANNEL)
                            .append("roomUid", "")
                            .append("uid", String.valueOf(uid))
                            .append("type", "2")
                            .append(LogProtocol.CommonKey.KEY_ERROR.getName(), msg + "(" + errorCode + ")"));
            return;
        }
        String roomUid = String.valueOf(roomInfo.getRoomId());
        if (roomInfo.getUid() == uid) {
            //房主时才关闭直播回调
            Map<String, String> values = new HashMap<>(2);
            values.put("roomType", roomInfo.getType() + "");
            values.put("roomUid", roomInfo.getUid() + "");
            StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_OPENROOM, "开房", values);
        }

        Map<String, String> values = new HashMap<>(1);
        values.put("roomUid", roomInfo.getUid() + "");
        StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_ENTERROOM, "进入房间", values);


        IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                new RoomEvent().setEvent(RoomEvent.ROOM_EXIT).setRoomInfo(roomInfo));
        if (responseCallback != null) {
            // The RoomInfo handed back was read before release, so the caller keeps a usable
            // reference after local room data is cleared.
            responseCallback.onSuccess(roomInfo);
            StatisticManager.Instance()
                    .sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                            LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                            .append("roomUid", roomUid)
                            .append("uid", String.valueOf(uid))
                            .append("type", "2"));

        }
        //通知服务端 退出房间
        quitUserRoom()
                .subscribe(new DisposableObserver<ServiceResult<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "quitUserRoom 通知服务端退出房间失败:" + e.getMessage());
                    }

                    @Override
                    public void onNext(ServiceResult<String> objectServiceResult) {
                        if (objectServiceResult != null) {
                            if (objectServiceResult.isSuccess()) {
                                Log.i(TAG, "quitUserRoom 通知服务端退出房间成功:" + objectServiceResult);
                            } else {
                                Log.i(TAG, "quitUserRoom 通知服务端退出房间失败:" + objectServiceResult);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // As in exitRoom, this runs right after subscribing to quitUserRoom, so the SDK exit does
        // not depend on the server call succeeding.
        quitRoom(roomUid);
    }

    @Override
    public void getActionDialog(long roomUid, long position, int gender, ResultCallback<List<ActionDialogInfo>> callBack) {
        // Gender is sent as a string. The response is routed through the inherited execute with io
        // for work and the main thread for delivery to the callback.
        execute(mRoomService.getActionDialog(roomUid, position, String.valueOf(gender))
                .flatMap(new Function<ServiceResult<ActionListInfo>, ObservableSource<ServiceResult<List<ActionDialogInfo>>>>() {
                    @Override
                    public ObservableSource<ServiceResult<List<ActionDialogInfo>>> apply(ServiceResult<ActionListInfo> listServiceResult) throws Exception {
                        // Unwraps the action list while keeping the server's code and message.
                        // When data is null the new result carries null data with the same code,
                        // so callers must check the list before using it.
                        return Observable.just(new ServiceResult<List<ActionDialogInfo>>(listServiceResult.getCode(), listServiceResult.getMessage(), listServiceResult.getData() == null ? null : listServiceResult.getData().getList()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), callBack);
    }

    @Override
    public void getNormalChatMember(String roomId, long uid) {
        // Fetches at most 100 normal members, starting at offset 0; members past the first 100 are
        // not loaded here.
        ChatRoomServiceImpl.getInstance().fetchRoomMembers(roomId, MemberQueryType.NORMAL, 0, 100, new RequestCallback<List<ChatRoomMember>>() {
            @Override
            public void onSuccess(List<ChatRoomMember> param) {
                // A null or empty reply leaves the existing member lists untouched, because the
                // clear below is skipped.
                if (ListUtils.isEmpty(param)) {
                    return;
                }
                // Clears before re-adding so that repeated calls do not duplicate entries in the
                // fixed and all-member lists.
                AvRoomDataManager.get().clearMembers();
                for (ChatRoomMember iter : param) {
                    // The member whose account equals the given uid, compared as strings, becomes
                    // mOwnerMember; when none matches, mOwnerMember is left as it was.
                    if (Objects.equals(iter.getAccount(), String.valueOf(uid))) {
                        AvRoomDataManager.get().mOwnerMember = iter;
                    }
                    if (iter.getMemberType() == MemberType.ADMIN) {
                        AvRoomDataManager.get().addAdminMember(iter);
                    }
                    if (iter.getMemberType() == MemberType.CREATOR) {
                        AvRoomDataManager.get().mRoomCreateMember = iter;
                    }
                }
                // Every fetched member goes into both lists, including the admin and creator
                // tagged above, and then listeners are told the manager set may have changed.
                AvRoomDataManager.get().mRoomFixedMemberList.addAll(param);
                AvRoomDataManager.get().mRoomAllMemberList.addAll(param);
                IMNetEaseManager.get().noticeManagerChange();
                Log.i(TAG, "进入房间获取固定成员成功,人数:" + param.size());
            }

            // Failures and exceptions are dropped silently, leaving the member state as it was
            // before the call.
            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    @Override
    public Single<ServiceResult<CharmValueResult>> getRoomCharmValues(long roomUid) {
        return mRoomService.getRoomCharmValues(String.valueOf(roomUid)).compose(
                RxHelper.<ServiceResult<CharmValueResult>>handleSchedulers());
    }

    @Override
    public Single<RoomResult> getUserRoom(long uid) {
        return mRoomService.getUserRoom(String.valueOf(uid))
                .compose(RxHelper.<RoomResult>handleSchedulers());
    }


    @SuppressLint("CheckResult")
    public void onNetReconnect(RoomQueueInfo upMicRoomQueueInfo) {
        // Without a current room there is nothing to restore, so the method returns before any
        // server call is made.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        Log.i(TAG, "onNetReconnect queueInfo: %s", upMicRoomQueueInfo);
        long uid = AuthModel.get().getCurrentUid();
        // The result of userRoomIn is only logged, and its outcome does not gate the mic query
        // below.
        userRoomIn(String.valueOf(uid), roomInfo.getUid()).delay(1, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, throwable -> Log.i(TAG, "onNetReconnect userRoomIn fail: " + throwable.getMessage()));
        // Both requests are delayed by one second and delivered on the main thread. They run
        // independently, so the queue rebuild can happen before or after userRoomIn answers.
        queryRoomMicInfo(String.valueOf(roomInfo.getRoomId())).delay(1, TimeUnit.SECONDS).observeOn
                (io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Entry<String, String>>>() {
                    @Override
                    public void accept(List<Entry<String, String>> entryList) throws Exception {
                        // Each entry key is a mic position as text and each value is a JSON seat
                        // record; an empty or null list is taken as no seats occupied.
                        if (!ListUtils.isEmpty(entryList)) {
                            com.google.gson.JsonParser parser = new com.google.gson.JsonParser();
                            List<Integer> onlineMicList = new ArrayList<>(entryList.size());
                            for (Entry<String, String> entry : entryList) {
                                Log.i(TAG, "onNetReconnect queryRoomMicInfo key: %s, value: %s", entry.key, entry.value);
                                // A non-numeric key throws here, which ends this consumer and
                                // sends control to the error consumer below; seats not yet handled
                                // are not updated and no reconnection event is posted.
                                int micPosition = Integer.parseInt(entry.key);


                                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getmMicQueueMemberMap().get(micPosition);
                                // Only positions that already exist in the local mic map are
                                // refreshed; a server position with no local entry is skipped and
                                // is not counted as online.
                                if (roomQueueInfo != null) {
                                    onlineMicList.add(micPosition);
                                    JsonObject jsonObject = parser.parse(entry.value).getAsJsonObject();
                                    if (jsonObject != null) {
                                        // A fresh member object replaces the seat's member, so
                                        // fields missing from the JSON (uid, nick, avatar) stay
                                        // unset instead of keeping their old values.
                                        final ChatRoomMember chatRoomMember = new ChatRoomMember();
                                        if (jsonObject.has("uid")) {
                                            // uid is read as an int and turned to text, so a seat
                                            // value {"uid":1001} gives account "1001".
                                            final String uid = String.valueOf(jsonObject.get("uid").getAsInt());
                                            chatRoomMember.setAccount(uid);
                                        }
                                        if (jsonObject.has("nick")) {
                                            chatRoomMember.setNick(jsonObject.get("nick").getAsString());
                                        }
                                        if (jsonObject.has("avatar")) {
                                            final String avatar = jsonObject.get("avatar").getAsString();
                                            chatRoomMember.setAvatar(avatar);
                                        }
                                        if (jsonObject.has("gender")) {
                                            roomQueueInfo.gender = jsonObject.get("gender").getAsInt();
                                        }
                                        // The previous extension is kept only when the same
                                        // account still holds the seat. For example, if position 2
                                        // held "1001" and the server still lists 1001 there, the
                                        // extension is carried over; a different uid gets none.
                                        if (roomQueueInfo.mChatRoomMember != null && chatRoomMember.getAccount() != null && chatRoomMember.getAccount().equals(roomQueueInfo.mChatRoomMember.getAccount())) {
                                            chatRoomMember.setExtension(roomQueueInfo.mChatRoomMember.getExtension());
                                        }
                                        roomQueueInfo.mChatRoomMember = chatRoomMember;
                                    }
                                    // Writes the refreshed seat back under its original string
                                    // key.
                                    AvRoomDataManager.get().addRoomQueueInfo(entry.key, roomQueueInfo);
                                }
                            }
                            SparseArray<RoomQueueInfo> micMap = AvRoomDataManager.get().getmMicQueueMemberMap();
                            // Second pass: any local seat whose position was not confirmed by the
                            // server loses its member, so users who left during the outage vanish
                            // from the seats. The seat entry itself stays.
                            for (int i = 0; i < micMap.size(); i++) {
                                int position = micMap.keyAt(i);
                                if (!onlineMicList.contains(position)) {
                                    RoomQueueInfo roomQueueInfo = micMap.valueAt(i);
                                    if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                                        Log.i(TAG, "clear mic user account: %s, nick: %s, position: %d", roomQueueInfo.mChatRoomMember.getAccount(), roomQueueInfo.mChatRoomMember.getNick(), position);
                                        roomQueueInfo.mChatRoomMember = null;
                                    }
                                }
                            }
                        } else {
                            Log.i(TAG, "onNetReconnect queryRoomMicInfo success but micInfo is empty");
                            // With an empty server queue every local seat member is cleared via
                            // resetMicMembers.
                            AvRoomDataManager.get().resetMicMembers();
                        }
                        // Seat recovery runs only when the caller passed the seat the user held
                        // before the disconnect, with both its member and its mic info set.
                        if (upMicRoomQueueInfo != null && upMicRoomQueueInfo.mChatRoomMember != null && upMicRoomQueueInfo.mRoomMicInfo != null) {
                            RoomQueueInfo roomQueueInfo =
                                    AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(
                                            upMicRoomQueueInfo.mRoomMicInfo.getPosition());
                            String upMicAccount = upMicRoomQueueInfo.mChatRoomMember.getAccount();
                            // The old seat is retaken when it is empty or still shows the same
                            // account, for example a stale entry for this user; any other occupant
                            // means it was taken.
                            if (roomQueueInfo != null && (roomQueueInfo.mChatRoomMember == null || Objects.equals
                                    (upMicAccount, roomQueueInfo.mChatRoomMember.getAccount()))) {
                                // The seat member is cleared and haveStartDragon reset before
                                // calling upMicroPhone, so the seat is free locally when the
                                // mic-up request is made.
                                roomQueueInfo.mChatRoomMember = null;
                                AvRoomDataManager.get().haveStartDragon = false;
                                upMicroPhone(upMicRoomQueueInfo.mRoomMicInfo.getPosition(), upMicAccount, roomInfo.getRoomId()
                                        + "", true, new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        // The engine is muted unless mIsNeedOpenMic is set and the
                                        // seat's mic is not muted. For example, mIsNeedOpenMic
                                        // true with an unmuted seat gives setMute(false); in every
                                        // other combination it gives setMute(true).
                                        boolean isJoinChannel = false;
                                        if (AvRoomDataManager.get().mIsNeedOpenMic && !roomQueueInfo.mRoomMicInfo
                                                .isMicMute()) {
                                            isJoinChannel = false;
                                        } else {
                                            isJoinChannel = true;
                                        }
                                        RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_BROADCASTER);
                                        RtcEngineManager.get().setMute(isJoinChannel);
                                        Log.i(TAG, "onNetReconnect upMicroPhone onSuccess setRole CLIENT_ROLE_AUDIENCE, setMute: "
                                                + isJoinChannel);
                                    }

                                    @Override
                                    public void onFail(int code, String error) {
                                        // When retaking the seat fails, the user stays in the room
                                        // as a listener only.
                                        RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_AUDIENCE);
                                        Log.e(TAG, "onNetReconnect upMicroPhone fail error: %s, setRole CLIENT_ROLE_AUDIENCE",
                                                error);
                                    }
                                });
                            } else {
                                //被占用了 刷新界面
                                Log.e(TAG, "原来的坑被占用了" + entryList);
                                // Tells listeners the user was pushed off their old position,
                                // carrying that position and account, and drops the engine to
                                // audience.
                                IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                                        new RoomEvent().setEvent(RoomEvent.DOWN_CROWDED_MIC).
                                                setMicPosition(upMicRoomQueueInfo.mRoomMicInfo.getPosition()).setAccount(upMicAccount));
                                RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_AUDIENCE);
                                Log.e(TAG, "onNetReconnect queryRoomMicInfo setRole CLIENT_ROLE_AUDIENCE mic position is used");
                            }
                        } else {
                            // With no previous seat to recover, the user rejoins as audience.
                            RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_AUDIENCE);
                            Log.i(TAG, "onNetReconnect queryRoomMicInfo setRole CLIENT_ROLE_AUDIENCE");

                        }
                        Log.i(TAG, "断网重连获取队列信息成功...." + entryList);
                        // Posted in every successful path, after the seat state above has been
                        // settled, and carrying the caller's old seat info even when it was null.
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.ROOM_CHAT_RECONNECTION)
                                .setRoomQueueInfo(upMicRoomQueueInfo));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the seats are left as they were before the reconnect and no
                        // ROOM_CHAT_RECONNECTION event is posted.
                        throwable.printStackTrace();
                        Log.i(TAG, "断网重连获取队列信息失败....");
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onUpdateCheckRoom() {
        Log.i(TAG, "onUpdateCheckRoom");
        long uid = AuthModel.get().getCurrentUid();
        // Fetches the current user's room, clears the check room, stores the result as the current
        // room and posts event 14. A failure is only logged.
        requestRoomInfo(uid + "").subscribe(new Consumer<RoomInfo>() {
            @Override
            public void accept(RoomInfo roomInfo) throws Exception {
                Log.i(TAG, "onUpdateCheckRoom: " + roomInfo);
                // The check room is cleared before the new room is stored and the event is posted,
                // so listeners handling the event see the updated state.
                setCheckRoom(null);
                AvRoomDataManager.get().setCurrentRoomInfo(roomInfo);
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.ROOM_CHECK_INFO_UPDATE));
            }
        }, throwable -> Log.i(TAG, "onUpdateCheckRoom fail: " + throwable.getMessage()));
    }

    @Override
    public void quitRoom(String roomId) {
        Log.i(TAG, "quitRoom roomId: " + roomId);
        // A null or empty id does nothing: the SDK room is not exited and AvRoomDataManager is not
        // released.
        if (!TextUtils.isEmpty(roomId)) {
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(roomId);
            AvRoomDataManager.get().release();
        }
    }

    @Override
    public void quitRoomForOurService(ResultCallback<String> responseCallback) {
        // Sends the current uid and login ticket, with the reply delivered on the main thread
        // through execute to the callback.
        long useIid = AuthModel.get().getCurrentUid();
        String useTicket = AuthModel.get().getTicket();
        execute(mRoomService.quiteRoomForOurService(String.valueOf(useIid), useTicket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), responseCallback);
    }

    @Override
    public Observable<ServiceResult<String>> quitUserRoom() {
        String useIid = String.valueOf(AuthModel.get().getCurrentUid());
        String useTicket = AuthModel.get().getTicket();

        // Read at call time, not at subscription, so mCurrentRoomInfo must be set when this method
        // is invoked, and the owner uid from that moment is the one sent.
        String ownerUid = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid());

        return mRoomService.quitUserRoom(useIid, useTicket, ownerUid).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> quitUserRoomV2() {
        String useIid = String.valueOf(AuthModel.get().getCurrentUid());
        String useTicket = AuthModel.get().getTicket();

        // The V2 call identifies the room by its room id instead of the owner uid that
        // quitUserRoom sends.
        long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();

        // Errors are first routed through the inherited getCommonExceptionFunction, then
        // getFunction turns the service result into the plain String that subscribers receive on
        // the main thread.
        return mRoomService.quitUserRoomV2(useIid, roomId, useTicket).
                subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .flatMap(getFunction())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<RoomInfo> requestRoomInfo(String uid) {
        // handleBeanData turns the RoomResult stream into one of bare RoomInfo, so subscribers get
        // the room data itself rather than the wrapper.
        return mRoomService.getRoomInfo(uid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.<RoomInfo>handleSchedulers());
    }

    @Override
    public void requestRoomInfoFromService(String uid, ResultCallback<RoomInfo> resultCallback) {
        // Uses page type 0, which is posted in the RoomInfoEvent when the fetch succeeds.
        requestRoomInfoFromService(uid, 0, resultCallback);
    }

    @Override
    public Single<ServiceResult<String>> requestSetRoomAdmin(long roomUid, long role, int managerUid) {
        // The role is sent as a string while managerUid is passed as an int, unchanged.
        return mRoomService.requestSetRoomAdmin(String.valueOf(roomUid), String.valueOf(role), managerUid).
                compose(RxHelper.<ServiceResult<String>>handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(String roomUid) {
        return mRoomService.roomSearch(roomUid)
                .compose(RxHelper.<ServiceResult<List<SearchRoomInfo>>>handleSchedulers());
    }

    /**
     * 上麦得魅力值
     *
     * @param roomUid
     * @param upByUid
     * @return
     */
    @Override
    public Single<ServiceResult<Void>> upMicroForCharmValue(long roomUid, long upByUid, int micPosition) {
        return mRoomService.upMicroForGiftValue(String.valueOf(roomUid), String.valueOf(upByUid), micPosition)
                .compose(RxHelper.<ServiceResult<Void>>handleSchedulers());
    }


    /**
     * @param uid
     * @param roomUid
     */
    @Override
    public Single<ServiceResult<RoomInfo>> userRoomIn(String uid, long roomUid) {
        // Includes the current login ticket, read each time this method is called, along with the
        // uid and the room owner's uid.
        return mRoomService.userRoomIn(uid, AuthModel.get().getTicket(), String.valueOf(roomUid))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void requestRoomInfoFromService(String uid, int pageType, ResultCallback<RoomInfo> resultCallback) {
        // The request fails with a timeout error if no reply arrives within 10 seconds, and that
        // error reaches the callback through execute.
        execute(mRoomService.getRoomInfo(uid)
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSuccess(new Consumer<RoomResult>() {
                    @Override
                    public void accept(RoomResult roomResult) throws Exception {
                        // The event is posted on the io thread before the switch to the main
                        // thread, and only for a successful reply with data, tagged with pageType
                        // so subscribers can tell which screen asked. The callback still receives
                        // every reply.
                        if (roomResult != null && roomResult.isSuccess() && roomResult.getData() != null) {
                            EventBus.getDefault().post(new RoomInfoEvent(pageType, roomResult.getData()));
                        }
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), resultCallback);
    }

}
