/*
 * Drives joining, leaving and querying a voice room for a RoomActionCallback view, keeping room
 * state in the AvRoomDataManager singleton. enterRoom stores the room, asks AvRoomModel to join,
 * then runs a chain: dealServerMicInfo reads room info and mic slots from the chat room extension,
 * dealMicMemberFromIMNet fills each slot's member from the returned entries, and
 * dealMicChatRoomMember fetches those members' extensions. The chain ends in
 * onJoinImNetRoomSuccess, which starts the RTC engine, or in handleEnterRoomError, which turns the
 * error message into a view callback and a log. Later steps read mCurrentRoomInfo and the mic
 * queue map that earlier steps wrote, so their order matters. The other methods fetch room, owner
 * and dialog data, and refresh the online count at most once every 30 seconds.
 */
package com.priderex.duanhun.avroom.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.room.callback.RoomActionCallback;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.statistic.LogFactory;
import com.priderex.xchat_android_core.statistic.StatisticManager;
import com.priderex.xchat_android_core.statistic.protocol.LogProtocol;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.util.Entry;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * <p> 语音房间逻辑处理类 </p>
 */
public class AvRoomPresenter extends BaseMvpPresenter<RoomActionCallback> {

    private final static String TAG = "AvRoomPresenter";
    /**
     * Time in milliseconds of the last online-count refresh that got past the throttle; starting
     * at 0 lets the first call through.
     */
    private long lastOnlineCountFetchTime = 0;
    private Disposable disposable;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final AvRoomModel roomModel = new AvRoomModel();

    private final Gson gson = new Gson();

    /**
     * Treats the throwable's message as an error code. Codes 414, 13001, 403 and any unknown code
     * go to onCodeReceived(-1, ...), 404 and 13002 go to onActionRefreshed, 13003 goes to
     * onActionCleared, and 500 is only logged. Every path ends with the log and the failure event
     * below.
     */
    private void handleEnterRoomError(Throwable throwable) {
        throwable.printStackTrace();

        // Falls back to an empty string so the log can still be sent when no room is current.
        String roomUid = AvRoomDataManager.get().mCurrentRoomInfo != null ? String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()) : "";
        // String.valueOf turns a null message into "null", which reaches the default case instead
        // of making the switch throw.
        String error = String.valueOf(throwable.getMessage());
        String reason;
        switch (error) {
            case "414":
                reason = "参数错误";
                if (getMvpView() != null) {
                    getMvpView().onCodeReceived(-1, reason);
                }
                break;
            case "404":
            case "13002":
                reason = "聊天室不存在";
                if (getMvpView() != null) {
                    getMvpView().onActionRefreshed();
                }
                break;
            case "13003":
                reason = "黑名单用户禁止进入聊天室";
                if (getMvpView() != null) {
                    getMvpView().onActionCleared();
                }
                break;
            case "13001":
                reason = "IM主连接状态异常";
                if (getMvpView() != null) {
                    getMvpView().onCodeReceived(-1, reason);
                }
                break;

            // -1101 is the code dealServerMicInfo raises when join data, room info, extension or
            // mic queue is missing; only this case leaves the room before telling the view.
            case "-1101":
                reason = "云信进入聊天室后,返回的聊天室信息异常";
                exitRoom();
                if (getMvpView() != null) {
                    getMvpView().onCodeReceived(-1, "登录状态异常,请尝试重新登录!" + throwable.getMessage());
                }
                break;

            case "403":
                reason = "无权限";
                if (getMvpView() != null) {
                    getMvpView().onCodeReceived(-1, reason);
                }
                break;

            // The view is not notified here; the reason is only used in the log below.
            case "500":
                reason = "服务器内部错误";
                break;
            default:
                reason = "登录状态异常,请尝试重新登录!" + throwable.getMessage();
                if (getMvpView() != null) {
                    getMvpView().onCodeReceived(-1, reason);
                }
                break;
        }

        // Sent after the switch so that every code, 500 included, is logged with its reason.
        StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                .append("roomUid", roomUid)
                .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                .append("type", "1")
                .append("error", "{code:" + throwable.getMessage() + ",  reason:" + reason + "}")
        );

        //通知进房失败
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20));
    }

    /**
     * Gets the final mic queue map. With no member ids it emits the current map unchanged.
     * Otherwise it fetches those members, applies each one's extension to its slot on the main
     * thread, and then emits the same shared map, so both paths hand the same instance to the
     * subscriber.
     */
    private Observable<SparseArray<RoomQueueInfo>> dealMicChatRoomMember(List<String> finalMicMemList) {
        SparseArray<RoomQueueInfo> mMicQueueMemberMap;
        if (ListUtils.isEmpty(finalMicMemList)) {
            mMicQueueMemberMap = AvRoomDataManager.get().getmMicQueueMemberMap();
            return Observable.just(mMicQueueMemberMap);
        }

        Log.i(TAG, "start dealMicChatRoomMemberFromIMNet");
        return IMNetEaseManager.get().fetchRoomMembersByIds(finalMicMemList)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(chatRoomMembers -> {
                    Log.i(TAG, "fetchRoomMembersByIds success");
                    for (ChatRoomMember chatRoomMember : chatRoomMembers) {
                        AvRoomDataManager.get().updateQueueChatRoomMemberExtension(chatRoomMember);
                    }

                    return Single.just(AvRoomDataManager.get().getmMicQueueMemberMap());
                }).toObservable();
    }

    /**
     * Each entry key is a mic index as a decimal string, and each value is a JSON object
     * describing who sits there. Entries whose index has no RoomQueueInfo (not declared in the
     * micQueue extension) are skipped. For example, key "2" with value
     * {"uid":1001,"nick":"a","gender":1} gives slot 2 a member with account "1001" and nick "a",
     * sets gender 1, and adds "1001" to the returned id list for dealMicChatRoomMember. A
     * non-numeric key makes parseInt throw, which ends in handleEnterRoomError.
     */
    private List<String> dealMicMemberFromIMNet(List<Entry<String, String>> entries) {
        List<String> finalMicMemList = new ArrayList<>();
        if (!ListUtils.isEmpty(entries)) {
            JsonParser jsonParser = new JsonParser();
            for (Entry<String, String> entry : entries) {
                Log.i(TAG, "dealMicMemberFromIMNet" + " key: " + entry.key + ", value: " + entry.value);
                int mic_index = Integer.parseInt(entry.key);
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getmMicQueueMemberMap().get(mic_index);
                if (roomQueueInfo == null) {
                    continue;
                }
                JsonObject queueInfo = jsonParser.parse(entry.value).getAsJsonObject();
                if (queueInfo != null) {
                    ChatRoomMember chatRoomMember = new ChatRoomMember();
                    if (queueInfo.has("uid")) {
                        int uid = queueInfo.get("uid").getAsInt();
                        finalMicMemList.add(String.valueOf(uid));
                        chatRoomMember.setAccount(String.valueOf(uid));
                    }
                    if (queueInfo.has("nick")) {
                        chatRoomMember.setNick(queueInfo.get("nick").getAsString());
                    }
                    if (queueInfo.has("avatar")) {
                        chatRoomMember.setAvatar(queueInfo.get("avatar").getAsString());
                    }
                    if (queueInfo.has("gender")) {
                        int gender = queueInfo.get("gender").getAsInt();
                        roomQueueInfo.gender = gender;
                    }
                    roomQueueInfo.mChatRoomMember = chatRoomMember;
                }
                AvRoomDataManager.get().getmMicQueueMemberMap().put(Integer.valueOf(entry.key), roomQueueInfo);
            }
        }
        return finalMicMemList;
    }

    @Nullable
    private ObservableSource<List<Entry<String, String>>> dealServerMicInfo(@Nullable EnterChatRoomResultData data) {
        AvRoomDataManager.get().mEnterChatRoomResultData = data;
        if (data == null) {
            return Observable.error(new Throwable("-1101"));
        }
        ChatRoomInfo chatRoomInfo = data.getRoomInfo();

        if (chatRoomInfo == null) {
            return Observable.error(new Throwable("-1101"));
        }

        RoomInfo mRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // The online count is written to the existing object first so that it can be copied onto
        // the replacement parsed below.
        mRoomInfo.onlineNum = chatRoomInfo.getOnlineUserCount();
        Map<String, Object> extension = chatRoomInfo.getExtension();
        if (extension == null) {
            return Observable.error(new Throwable("-1101"));
        }
        //解析房间信息
        String roomInfoHashMap = (String) extension.get("roomInfo");
        Log.i(TAG, "dealServerMicInfo roomInfo: " + roomInfoHashMap);
        // When present, the roomInfo JSON replaces the current room info. The room id comes from
        // the chat room, and onlineNum plus the three open-box fields are copied from the previous
        // object, so locally held values survive the swap. Long.valueOf throws if the chat room id
        // is not numeric.
        if (!TextUtils.isEmpty(roomInfoHashMap)) {
            RoomInfo headwearsInfo = gson.fromJson(roomInfoHashMap, RoomInfo.class);
            headwearsInfo.setRoomId(Long.valueOf(chatRoomInfo.getRoomId()));
            headwearsInfo.onlineNum = AvRoomDataManager.get().mCurrentRoomInfo.onlineNum;

            boolean openBoxSwitch = false;
            int openBoxSwitchLevelNo = 0;
            String openBoxEnterImage = "";
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                openBoxSwitch = AvRoomDataManager.get().mCurrentRoomInfo.openBoxSwitch;
                openBoxSwitchLevelNo = AvRoomDataManager.get().mCurrentRoomInfo.openBoxSwitchLevelNo;
                openBoxEnterImage = AvRoomDataManager.get().mCurrentRoomInfo.openBoxEnterImage;
            }
            headwearsInfo.setOpenBoxSwitch(openBoxSwitch);
            headwearsInfo.setOpenBoxSwitchLevelNo(openBoxSwitchLevelNo);
            headwearsInfo.setOpenBoxEnterImage(openBoxEnterImage);
            AvRoomDataManager.get().mCurrentRoomInfo = headwearsInfo;
        }

        //解析麦位信息
        String roomQueueInfoHashMap = (String) extension.get("micQueue");
        Log.i(TAG, "dealServerMicInfo micQueue: " + roomQueueInfoHashMap);
        // micQueue is a JSON map from index string to a nested RoomMicInfo JSON string, so it is
        // parsed twice. Each slot gets a RoomQueueInfo with a null member until the next step
        // fills it. Only then is the room's mic info queried for those entries.
        if (!TextUtils.isEmpty(roomQueueInfoHashMap)) {
            Map<String, String> map = gson.fromJson(roomQueueInfoHashMap, new TypeToken<Map<String, String>>() {}.getType());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                AvRoomDataManager.get().getmMicQueueMemberMap().put(Integer.valueOf(entry.getKey()),
                        new RoomQueueInfo(gson.fromJson(entry.getValue(), RoomMicInfo.class), null));
            }

            return roomModel.queryRoomMicInfo(chatRoomInfo.getRoomId());
        }

        // Without a mic queue the join is treated as failed with -1101.
        return Observable.error(new Throwable("-1101"));
    }

    /**
     * Final step of a successful join: starts the RTC engine for the logged-in uid and then tells
     * the view; the slot map argument is not read.
     */
    private void onJoinImNetRoomSuccess(RoomInfo mRoomInfo, SparseArray<RoomQueueInfo> infoSparseArray) throws Exception {
        Log.i(TAG, "join IMNet room success" + " roomUid: " + mRoomInfo.getUid());

        long currentUid = AuthModel.get().getCurrentUid();
        RtcEngineManager.get().startRtcEngine(currentUid);

        if (getMvpView() != null) {
            getMvpView().onActionStarted();
        }
    }

    /**
     * Does nothing without a current room; passes the room id as a string, and the model call's
     * result is not used here.
     */
    public void loadNormalChatMember() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();
        roomModel.getNormalChatMember(String.valueOf(roomInfo.getRoomId()), currentUid);
    }

    /**
     * Builds a mic-slot entry from a user profile: uid and bearId go into RoomMicInfo, and
     * account, avatar and nick go into ChatRoomMember. A null user gives null, which
     * requestRoomOwnerInfo stores as is.
     */
    public RoomQueueInfo createRoomQueueInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        RoomMicInfo roomMicInfo = new RoomMicInfo();
        roomMicInfo.setUid(userInfo.getUid());
        roomMicInfo.setBearId(userInfo.bearId);
        ChatRoomMember chatRoomMember = new ChatRoomMember();
        chatRoomMember.setAccount(String.valueOf(userInfo.getUid()));
        chatRoomMember.setAvatar(userInfo.getAvatar());
        chatRoomMember.setNick(userInfo.getNick());
        return new RoomQueueInfo(roomMicInfo, chatRoomMember);
    }

    /**
     * 进入语聊房
     */
    public void enterRoom(@Nullable RoomInfo roomInfo, int microphoneStatus, String workAuthor) {
        // A null room goes to onActionRefreshed, the same callback the room-not-found codes use.
        if (roomInfo == null) {
            if (getMvpView() != null) {
                getMvpView().onActionRefreshed();
            }
            return;
        }
        // Joining the public chat hall's uid is refused as "room not found" (13002).
        // Long.parseLong throws if that stored uid is not numeric.
        if (!TextUtils.isEmpty(PublicChatHallDataManager.get().getPublicChatHallUid())) {
            if (Objects.equals(roomInfo.getUid(), Long.parseLong(PublicChatHallDataManager.get().getPublicChatHallUid()))) {
                handleEnterRoomError(new Throwable("13002"));
                return;
            }
        }

        Log.i(TAG, "begin enterRoom" + " roomId: " + roomInfo.getRoomId() + ", fromType: " + microphoneStatus + ", workAuthor: " + workAuthor);

        // Re-entering the current room's uid is a no-op. For a different room, exitRoom is called,
        // but its callback is asynchronous, so the new join starts without waiting for the exit to
        // finish.
        RoomInfo mRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mRoomInfo != null) {
            if (mRoomInfo.getUid() == roomInfo.getUid()) {
                return;
            }
            exitRoom();
        }

        AvRoomDataManager.get().setCurrentRoomInfo(roomInfo);
        // bindUntilEvent(DESTROY) cuts the chain when the presenter is destroyed. An error from
        // any step, including the -1101 errors and parse failures, reaches handleEnterRoomError.
        roomModel.enterRoom(roomInfo.getRoomId(),
                3,
                microphoneStatus, workAuthor)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(data -> dealServerMicInfo(data))
                .map(entries -> dealMicMemberFromIMNet(entries))
                .flatMap(finalMicMemList -> dealMicChatRoomMember(finalMicMemList))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infoSparseArray -> {
                            onJoinImNetRoomSuccess(roomInfo, infoSparseArray);
                        },
                        throwable -> {
                            handleEnterRoomError(throwable);
                        }
                );
    }

    /**
     * 退出语聊房
     */
    public void exitRoom() {
        // On success the view gets mCurrentRoomInfo as it is when the callback runs; failures are
        // ignored.
        roomModel.exitRoom(new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (getMvpView() != null) {
                    getMvpView().onRoomUpdated(AvRoomDataManager.get().mCurrentRoomInfo);
                }

            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    @SuppressLint("CheckResult")
    public void requestActionDialog(int screenType, long roomUid) {
        roomModel.getActionDialog(AuthModel.get().getCurrentUid(), roomUid, screenType, new ResultCallback<List<ActionDialogInfo>>() {
            @Override
            public void onSuccess(List<ActionDialogInfo> actionDialogInfo) {
                if (getMvpView() != null) {
                    getMvpView().onActionsLoaded(actionDialogInfo);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().onTextAccepted(error);
                }
            }
        });

    }

    public void requestRoomOwnerInfo(long targetUid) {
        // The owner's info is stored in AvRoomDataManager rather than passed to the view; errors
        // are dropped.
        UserModel.get().getUserInfo(targetUid, true)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        AvRoomDataManager.get().setRoomOwerInfo(createRoomQueueInfo(userInfo));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public void requestRoomInfo(String targetUid) {
        // An empty uid is ignored without telling the view.
        if (TextUtils.isEmpty(targetUid)) {
            return;
        }

        roomModel.requestRoomInfoFromService(targetUid, new ResultCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                Log.i(TAG, "requestRoomInfoFromService success: " + roomInfo);

                // A null result or a room id of 0 means the user has no room: the view gets
                // onActionRefreshed and an error log is sent instead of onRoomChanged.
                if (roomInfo == null || roomInfo.getRoomId() == 0) {
                    if (getMvpView() != null) {
                        getMvpView().onActionRefreshed();
                    }

                    StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_ROOM_GET)
                            .append("targetUid", targetUid)
                            .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                            .append("error", "{code: " + " reason: " + "RoomInfo == null || RoomInfo.getRoomId() == 0" + "}"));
                    return;
                }

                if (getMvpView() != null) {
                    getMvpView().onRoomChanged(roomInfo);
                }
            }

            @Override
            public void onFail(int code, String error) {
                Log.i(TAG, "requestRoomInfoFromService fail code: " + code + ", error: " + error);

                if (getMvpView() != null) {
                    getMvpView().onTextRejected(error);
                }

                StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_ROOM_GET)
                        .append("targetUid", targetUid)
                        .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                        .append("error", "{code:" + code + " " + " reason:" + error + "}"));
            }
        });
    }

    /**
     * 刷新在线人数
     */
    public void refreshOnlineNumber() {
        // Throttled to one request per 30 seconds. With calls at 0 ms and 29,999 ms, the second
        // returns early; a call at 30,000 ms passes, because 30000 < 30000 is false.
        long currentTimestamp = System.currentTimeMillis();
        //每30秒刷新一次在线人数
        if (currentTimestamp - lastOnlineCountFetchTime < 1000 * 30) {
            return;
        }
        // The timestamp is recorded before the room check, so a call with no current room still
        // uses up the 30-second window.
        lastOnlineCountFetchTime = currentTimestamp;

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        roomModel.startGetOnlineMemberNumberJob(roomInfo.getRoomId())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new Consumer<ChatRoomInfo>() {
                    @Override
                    public void accept(ChatRoomInfo chatRoomInfo) throws Exception {
                        // A null result is ignored; errors are only printed.
                        if (chatRoomInfo == null) return;
                        int onlineUserCount = chatRoomInfo.getOnlineUserCount();
                        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                            //更新当前内存中的在线人数
                            AvRoomDataManager.get().mCurrentRoomInfo.onlineNum = onlineUserCount;
                        }

                        // 界面更新
                        if (getMvpView() != null) {
                            getMvpView().onStatusChanged(onlineUserCount);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);
    }

    @Override
    public void onDestroyPresenter() {
        // Disposables are released only after the base presenter's own teardown.
        super.onDestroyPresenter();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

}
