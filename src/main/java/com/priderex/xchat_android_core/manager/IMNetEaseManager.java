/*
 * Singleton that sits between the NIM chat room and messaging SDKs and the app's voice-room state.
 * The constructor registers observers for chat room messages, kick-outs, connection status,
 * point-to-point messages and custom notifications. Incoming chat room traffic is dropped if it
 * belongs to another room, then sorted by notification type or by the custom attachment's
 * first/second codes. It then updates the mic queue and member lists held by AvRoomDataManager and
 * is republished, either as RoomEvent items on a PublishProcessor or as displayable messages on a
 * PublishSubject. Outgoing helpers build custom attachments and route them through
 * sendChatRoomMessage, which adds member extension maps first. mCacheRoomQueueInfo and isNetBroken
 * carry the local user's mic slot across a network drop until the chat room logs in again.
 */
package com.priderex.xchat_android_core.manager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.exception.ErrorThrowable;
import com.priderex.xchat_android_core.friendscircle.WorksInfo;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.CarAttachment;
import com.priderex.xchat_android_core.im.custom.bean.CharmValueAttachment;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.priderex.xchat_android_core.im.custom.bean.InAppSharingVoiceAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterAttackAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterHuntingResultAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterStatusAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MusicInfoAttachment;
import com.priderex.xchat_android_core.im.custom.bean.NobleAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxGiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysFamilyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.monsterhunting.bean.MonsterEvent;
import com.priderex.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.priderex.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.priderex.xchat_android_core.noble.NobleInfo;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.praise.PraiseModel;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.room.auction.bean.AuctionInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.exception.AntiSpamHitException;
import com.priderex.xchat_android_core.room.face.DynamicFaceModel;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_core.room.ktv.event.KtvEvent;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.share.ShareModel;
import com.priderex.xchat_android_core.share.bean.InAppSharingRoomInfo;
import com.priderex.xchat_android_core.share.bean.InAppSharingTeamInfo;
import com.priderex.xchat_android_core.share.bean.InAppSharingVoiceInfo;
import com.priderex.xchat_android_core.share.bean.SessionType;
import com.priderex.xchat_android_core.statistic.FeedbackModel;
import com.priderex.xchat_android_core.statistic.LogFactory;
import com.priderex.xchat_android_core.statistic.StatisticManager;
import com.priderex.xchat_android_core.statistic.protocol.LogProtocol;
import com.priderex.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.priderex.xchat_android_library.rx.bus.RxBus;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.NetworkUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.util.AntiSpamUtil;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.tencent.mars.xlog.Log;

import io.agora.rtc.Constants;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天室管理者
 */
public final class IMNetEaseManager {
    private static final String TAG = "IMNetEaseManager";
    /**
     * Prefix of the SharedPreferences key that saveCurrentDayRoomId reads and writes; the current
     * uid is appended, and the stored value has the form "dayNumber,id,id,...".
     */
    public static final String ROOM_ENTER_DAY = "current_day_room_id";
    public static final String ROOM_INTRO_TAG = "[房间介绍]";
    /**
     * Snapshot of the local user's mic slot, taken when the connection goes UNLOGIN or NET_BROKEN
     * while on mic. It is handed to noticeImNetReLogin on LOGINED, and cleared by downMicroQueue
     * when the local user leaves the mic and by release.
     */
    public RoomQueueInfo mCacheRoomQueueInfo;
    /**
     * Set by the UNLOGIN and NET_BROKEN branches and read by noticeImNetReLogin, which does
     * nothing unless it is true; reset after LOGINED and in release.
     */
    public boolean isNetBroken = false;

    /**
     * Returns the holder's instance. The first call constructs it, which registers every SDK
     * observer once for the life of the process.
     */
    public static IMNetEaseManager get() {
        return Helper.INSTANCE;
    }

    /**
     * Lazily created by getChatRoomMsgPublisher. It carries messages that passed the addMessages
     * filters and reaches subscribers through getChatRoomMsgFlowable.
     */
    private PublishSubject<ChatRoomMessage> msgProcessor;
    /**
     * Lazily created by getChatRoomEventObservable; every notice* method and postRoomEvent emit on
     * it.
     */
    private PublishProcessor<RoomEvent> roomProcessor;
    private PublishProcessor<RelationShipEvent> relationShipProcessor;
    private PublishProcessor<MonsterEvent> monsterEventPublishProcessor;
    /**
     * Its Handler() constructor binds to the Looper of the thread that first calls get(), so that
     * thread must have one.
     */
    private MessageHandler handler = new MessageHandler();
    private final AvRoomModel mRoomModel;

    /**
     * Observers are registered before mRoomModel is assigned. None are unregistered in this class,
     * because the singleton lives as long as the process.
     */
    private IMNetEaseManager() {
        registerInComingRoomMessage();
        registerKickoutEvent();
        registerOnlineStatusChange();
        registerServerMessage();
        registerCustomNotifyMessage();
        mRoomModel = new AvRoomModel();
    }

    private void registerInComingRoomMessage() {
        // 监听互动消息通知
        Observer<List<ChatRoomMessage>> incomingChatRoomMsg = messages -> {
            if (ListUtils.isEmpty(messages)) {
                return;
            }
            IMNetEaseManager.this.dealChatMessage(messages);
        };
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(incomingChatRoomMsg, true);
    }

    /**
     * 注册有人被踢事件
     */
    private void registerKickoutEvent() {
        // For a kick-out in the current room: reads the kicked account and operator from the event
        // extension, logs both, asks the server to record the quit if a room is current, posts
        // KICK_OUT_ROOM and finally releases the room data. The release comes last so that the
        // room id is still available to the log and the quit check.
        Observer<ChatRoomKickOutEvent> kickOutEvent = event -> {
            if (filterAnotherChatRoom(event)) {
                return;
            }
            Log.e(TAG, "收到踢人信息");
            String account = null;
            String handleUid = null;
            Map<String, Object> extension = event.getExtension();
            if (extension != null) {
                // String.valueOf on a missing key yields the literal text "null", not a null
                // reference, and that is what goes into the log and the event.
                account = String.valueOf(extension.get("account"));
                // The cast requires the extension value to be a String; any other type throws
                // ClassCastException inside the observer.
                handleUid = (String) extension.get("handleUid");
            }
            StatisticManager.Instance().logToLocalFileAndSendAliyun(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_KICKED)
                    .append("room_id", AvRoomDataManager.get().mCurrentRoomInfo != null ? String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()) : "")
                    .append("handleUid", handleUid)
                    .append("uid", account));
            // 退出房间
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                mRoomModel.quitUserRoom().subscribe();
            }
            noticeKickOutChatMember(event, account);
            // Runs after noticeKickOutChatMember, so event subscribers can still read the current
            // room data while reacting.
            AvRoomDataManager.get().release();
        };
        //registerObservers 为false 是解除监听 true为监听
        NIMChatRoomSDK.getChatRoomServiceObserve().observeKickOutEvent(kickOutEvent, true);
    }

    /**
     * 云信连接状态变化
     */
    private void registerOnlineStatusChange() {
        // All status changes, including those for other rooms, go to dealChatRoomOnlineStatus,
        // which does its own filtering.
        Observer<ChatRoomStatusChangeData> statusChange = this::dealChatRoomOnlineStatus;
        NIMChatRoomSDK.getChatRoomServiceObserve().observeOnlineStatus(statusChange, true);
    }

    /**
     * 注册监听公告消息
     */
    private void registerCustomNotifyMessage() {
        // The notification body is JSON carrying integer "first" and "second" codes, which
        // onReceivedCustomNotification dispatches on.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotification -> {
            Log.i("IMNetEaseManager", "receive notification str: " + customNotification.getContent());
            String notification = customNotification.getContent();
            JSONObject jsonObject = JSON.parseObject(notification);
            onReceivedCustomNotification(jsonObject);
        }, true);
    }

    private void onReceivedCustomNotification(JSONObject jsonObject) {
        // fastjson's getIntValue yields 0 for an absent key, so a body without these fields falls
        // through to the default branch.
        int first = jsonObject.getIntValue("first");
        int second = jsonObject.getIntValue("second");
        switch (first) {
            case 65:
                if (second == 651) {
                    // The pair 65/651 triggers FeedbackModel.commit; the Completable or Single
                    // result is subscribed to and otherwise discarded.
                    FeedbackModel.INSTANCE.commit("主动拉取日志And", "10086").subscribe();
                }
                break;
            case 66:
                // First code 66 asks the user model or the room model to re-check its data,
                // depending on the second code.
                if (second == CustomAttachment.CUSTOM_CHECK_USER) {
                    UserModel.get().onCheckUserInfoUpdate();
                } else if (second == CustomAttachment.CUSTOM_CHECK_ROOM) {
                    AvRoomModel.get().onUpdateCheckRoom();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 因为服务特殊处理类型，所有的服务消息都要监听
     */
    private void registerServerMessage() {
        // Point-to-point and system messages go through IMMessageManager.filterMessage first; each
        // type is then matched by its attachment class rather than by first code.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessages -> {
            for (IMMessage message : IMMessageManager.filterMessage(incomingMessages)) {
                MsgAttachment msgAttachment = message.getAttachment();
                if (msgAttachment instanceof NobleAttachment) {
                    NobleAttachment nobleAttachment = (NobleAttachment) msgAttachment;
                    // A noble change with second 142 or 145 republishes the user's chat room role,
                    // but only while the user is inside a room with a non-zero id; the continue
                    // moves on to the next message.
                    if (nobleAttachment.getFirst() == 14) {
                        if (nobleAttachment.getSecond() == 142
                                || nobleAttachment.getSecond() == 145) {
                            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                            if (roomInfo == null || roomInfo.getRoomId() == 0) {
                                continue;
                            }
                            updateMyRoomRole();
                        }
                    }
                } else if (msgAttachment instanceof CarAttachment) {
                    CarAttachment carAttachment = (CarAttachment) msgAttachment;
                    if (carAttachment.getFirst() == 15) {
                        switch (carAttachment.getSecond()) {
                            default:
                                break;
                        }
                    }
                } else if (msgAttachment instanceof SysMsgAttachment) {
                    SysMsgAttachment sysMsgAttachment = (SysMsgAttachment) msgAttachment;
                    // 解析对象
                    ErbanSysMsgInfo erbanSysMsgInfo = sysMsgAttachment.getErbanSysMsgInfo();
                    Map<String, String> params = erbanSysMsgInfo.getParams();
                    if (params != null) {
                        String familyId = params.get("familyId");
                        if (familyId != null) {
                            params.get("actionType");
                        }
                    }
                } else if (msgAttachment instanceof MonsterAwardAttachment) {
                    // MonsterAward router types 7 and 8 reset the IS_CHECK_MY_DECORATION
                    // preference to false; other types change nothing.
                    int routerType = ((MonsterAwardAttachment) msgAttachment).routerType;
                    switch (routerType) {
                        case 7:
                        case 8:
                            SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", false);
                            break;
                    }
                }
            }
        }, true);
    }

    /**
     * Rebuilds the local user's chat room member extension. It fetches the user info and builds a
     * map keyed by the uid string whose value merges isNewUser with the noble, level and headwear
     * fields. It then pushes the map through updateMyRoomRole, so other clients receive a
     * ChatRoomMyRoomRoleUpdated notification. Nothing happens without a logged-in uid.
     */
    private void updateMyRoomRole() {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return;
        }
        UserModel.get().getUserInfo(uid, true).flatMap(userInfo -> {
            if (userInfo == null) {
                return Single.error(new Exception("获取用户的信息字段为空"));
            }
            // The room is read again inside the Single because it may have been left while the
            // user info was loading.
            return Single.create(emitter -> {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null || roomInfo.getRoomId() == 0) {
                    emitter.onError(new Exception("不在房间内或房间信息为空"));
                } else {
                    long roomId = roomInfo.getRoomId();
                    NobleInfo nobleInfo = userInfo.getNobleInfo();
                    UserLevelVo userLevelVo = userInfo.getUserLevelVo();
                    HeadWearInfo headwearInfo = userInfo.getUserHeadwear();
                    ChatRoomMemberUpdate roomMemberUpdate = new ChatRoomMemberUpdate();
                    // Outer map shape is {"<uid>": {field: value}}. This matches how
                    // chatRoomMemberIn and sendChatRoomMessage read a member's own entry with
                    // extension.get(account).
                    Map<String, Object> map = new HashMap<>(1);
                    Map<String, Object> micInfoMap = new HashMap<>();
                    Map<String, Object> userInfoMap = new HashMap<>();
                    userInfoMap.put(UserInfo.IS_NEW_USER, userInfo.isNewUser());
                    if (nobleInfo != null) {
                        userInfoMap = nobleInfo.toMap(userInfoMap);
                    }
                    if (userLevelVo != null) {
                        userInfoMap = userLevelVo.toMap(userInfoMap);
                    }
                    if (headwearInfo != null) {
                        userInfoMap = headwearInfo.toMap(userInfoMap);
                    }
                    // Guards against a toMap call returning null or an empty map. In that case the
                    // member update carries an empty extension instead of a null value under the
                    // uid.
                    if (userInfoMap != null && userInfoMap.size() > 0) {
                        map.put(String.valueOf(uid), userInfoMap);
                    }
                    roomMemberUpdate.setExtension(map);
                    // The SDK call's own result is not observed; the emitter succeeds as soon as
                    // the request has been issued.
                    NIMChatRoomSDK.getChatRoomService().updateMyRoomRole(String.valueOf(roomId), roomMemberUpdate, true, map);
                    emitter.onSuccess(roomMemberUpdate);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }).subscribe();
    }

    /**
     * Central dispatcher for chat room messages. Each message from another room is skipped.
     * Notifications update mic and member state, custom messages are routed by first and then
     * second code, and plain text goes straight to the public screen. Dynamic face and gift
     * messages are gathered in one list during the loop and handed over after it.
     */
    private void dealChatMessage(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> dynamicFaceMessages = new ArrayList<>();
        boolean hasDynamicFaceMessage = false;
        boolean hasGiftMessage = false;
        for (int i = 0; i < messages.size(); i++) {
            ChatRoomMessage message = messages.get(i);
            // 判断是不是另一个聊天室的的消息
            if (filterAnotherChatRoom(message)) {
                continue;
            }
            // 判断消息类型
            if (message.getMsgType() == MsgTypeEnum.notification) {
                // Messages of type notification carry a NotificationAttachment; a null attachment
                // skips the message.
                NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
                if (attachment == null) {
                    continue;
                }
                // 处理IM通知
                Log.i(TAG, "dealChatMessage notification type: " + attachment.getType());
                if (attachment.getType() == NotificationType.ChatRoomQueueChange) {
                    // 处理房间麦的上麦下麦情况
                    chatRoomQueueChangeNotice(message);
                } else if (attachment.getType() == NotificationType.ChatRoomQueueBatchChange) { // 房间麦序列表
                    Log.i(TAG, "ChatRoomQueueBatchChange");
                } else if (attachment.getType() == NotificationType.ChatRoomInfoUpdated) {
                    //房间信息更新
                    chatRoomInfoUpdate(message);
                } else if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                    sendDescMessage(message);
                    // sendDescMessage runs before chatRoomMemberIn, so the room introduction tip
                    // can be published ahead of the entry message. Only the first target of the
                    // notification is handled.
                    chatRoomMemberIn(((ChatRoomNotificationAttachment) attachment).getTargets().get(0), message);
                } else if (attachment.getType() == NotificationType.ChatRoomMemberExit) {
                    chatRoomMemberExit(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomMemberKicked) {
                    // A kicked member is handled exactly like a member who left: mic slot cleared,
                    // list entry removed.
                    chatRoomMemberExit(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomManagerAdd) {
                    addManagerMember(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomManagerRemove) {
                    removeManagerMember(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomMemberBlackAdd) {
                    noticeChatMemberBlackAdd(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomMyRoomRoleUpdated) {
                    // The role update's extension is taken from the attachment when it is a
                    // queue-change attachment, otherwise from the sender extension. It is stored
                    // against the sender's queue entry before ON_QUEUE_MEMBER_INFO_UPDATE fires,
                    // so listeners read the new values.
                    ChatRoomMessageExtension messageExtension = message.getChatRoomMessageExtension();
                    Map<String, Object> extension = null;
                    if (attachment instanceof ChatRoomQueueChangeAttachment) {
                        extension = ((ChatRoomQueueChangeAttachment) attachment).getExtension();
                    }
                    if (extension == null && messageExtension != null) {
                        extension = messageExtension.getSenderExtension();
                    }
                    if (extension != null) {
                        AvRoomDataManager.get().updateQueueChatRoomMemberExtension(message.getFromAccount(), extension);
                        noticeQueueMemberInfoUpdate();
                    }
                }
            } else if (message.getMsgType() == MsgTypeEnum.custom) { // 自定义消息
                // 处理自定义消息
                MsgAttachment attachment = message.getAttachment();
                if (attachment == null) {
                    continue;
                }
                // Every custom message is assumed to carry a CustomAttachment subclass; the
                // branches below cast further to the class matching the first code.
                CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                // Custom messages with these first codes are published to the public screen before
                // the switch, whatever their second code. The switch may add more handling, and
                // addMessages still applies checkNoNeedMsg to them.
                if (customAttachment.getFirst() == 1 ||
                        customAttachment.getFirst() == 2 ||
                        customAttachment.getFirst() == 16 ||
                        customAttachment.getFirst() == 12 ||
                        customAttachment.getFirst() == 18 ||
                        customAttachment.getFirst() == 17) {
                    addMessages(message);
                }
                Log.i(TAG, "自定义消息:" + customAttachment);
                int second = customAttachment.getSecond();
                switch (customAttachment.getFirst()) {
                    case 42:
                        // 魅力值变化
                        noticeCharmValueChange((CharmValueAttachment) attachment);
                        break;
                    case 8:
                        //麦上消息
                        RoomQueueMsgAttachment rQueueMsgAttachment = (RoomQueueMsgAttachment) message.getAttachment();
                        long currentUid = AuthModel.get().getCurrentUid();
                        if (customAttachment.getSecond() == 81) {
                            if (Objects.equals(rQueueMsgAttachment.uid, String.valueOf(currentUid))) {
                                noticeInviteUpMic(rQueueMsgAttachment.micPosition, rQueueMsgAttachment.uid);
                            }
                        } else if (customAttachment.getSecond() == 82) {
                            if (Objects.equals(rQueueMsgAttachment.uid, String.valueOf(currentUid))) {
                                int position = AvRoomDataManager.get().getMicPosition(currentUid);
                                noticeKickDownMic(position);
                            }
                            addMessages(message);
                        }
                        break;
                    case 9:
                        // 动态表情
                        dynamicFaceMessages.add(message);
                        hasDynamicFaceMessage = true;
                        break;
                    case 3:
                    case 12:
                        // Gift messages may be split into one message per recipient;
                        // dealGiftMessage appends whatever it produces to the shared list later
                        // passed to GiftModel.
                        dealGiftMessage(message, dynamicFaceMessages, (GiftAttachment) customAttachment);
                        hasGiftMessage = true;
                        break;
                    case 51:
                        // 红包消息
                        RedLuckyMoneyAttachment redLuckyMoneyAttachment = (RedLuckyMoneyAttachment) attachment;
                        // Every 51 message is shown; second 501 also posts ROOM_LUCKY_MONEY with
                        // the attachment.
                        if (second == 501) {
                            noticeReceivedLuckyMoney(redLuckyMoneyAttachment);
                        }
                        addMessages(message);
                        break;
                    case 50: {
                        // 50/510 fakes a kick-out with reason CHAT_ROOM_INVALID and an empty
                        // account. It uses the current room id, or the message's session id when
                        // no room is loaded. Seconds 502 to 507 are only displayed.
                        if (second == 510) {
                            RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                            String roomId = currentRoomInfo != null ? String.valueOf(currentRoomInfo.roomId) : message.getSessionId();
                            int reason = ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID.getValue();
                            noticeKickOutChatMember(new ChatRoomKickOutEvent(roomId, reason, null), "");
                        } else if (second == 502 || second == 503 || second == 504
                                || second == 505 || second == 506 || second == 507) {
                            addMessages(message);
                        }
                        break;
                    }
                    case 20: {
                        // 房间消息
                        if (second == 202 &&
                                AvRoomDataManager.get().mCurrentRoomInfo != null &&
                                AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
                            addMessages(message);
                            continue;
                        }
                        if (second == 201) {
                            if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
                                ChatRoomMessage tipMessage = ChatRoomMessageBuilder.createTipMessage("礼物特效");
                                tipMessage.setContent("礼物特效");
                                addMessages(tipMessage);
                            }
                            continue;
                        }
                        noticeUpdateRoomInfo((CustomAttachment) attachment);
                        break;
                    }
                    case 47: {// 龙舟助力活动通知
                        // 471 posts the start event without display; 472 and 473 are shown and
                        // post end or cancel; 474 is shown and maps to the start event again.
                        if (second == 471) {
                            noticeDragonBarStart(message, RoomEvent.DRAGON_BAR_START);
                        } else if (second == 472) {
                            addMessages(message);
                            noticeDragonBarStart(message, RoomEvent.DRAGON_BAR_END);
                        } else if (second == 473) {
                            addMessages(message);
                            noticeDragonBarStart(message, RoomEvent.DRAGON_BAR_CANCEL);
                        } else if (second == 474) {
                            addMessages(message);
                            noticeDragonBarStart(message, RoomEvent.DRAGON_BAR_START);
                        }
                        break;
                    }
                    case 27: {
                        // Each listed second maps to a KtvEvent type posted on RxBus together with
                        // the song info. 271 and 272 are also displayed. 275, 279 and 2710 to 2712
                        // are displayed only, and any other second is ignored.
                        MusicInfoAttachment musicAttachment = (MusicInfoAttachment) message.getAttachment();
                        MusicInfo musicInfo = musicAttachment.getMusicInfo();
                        if (second == 271) {
                            addMessages(message);
                            RxBus.getInstance().post(KtvEvent.newInstance(4, musicInfo));
                        } else if (second == 272) {
                            addMessages(message);
                            RxBus.getInstance().post(KtvEvent.newInstance(5, musicInfo));
                        } else if (second == 273) {
                            RxBus.getInstance().post(KtvEvent.newInstance(6, musicInfo));
                        } else if (second == 274) {
                            RxBus.getInstance().post(KtvEvent.newInstance(2, musicInfo));
                        } else if (second == 276) {
                            RxBus.getInstance().post(KtvEvent.newInstance(7, musicInfo));
                        } else if (second == 277) {
                            RxBus.getInstance().post(KtvEvent.newInstance(8, musicInfo));
                        } else if (second == 278) {
                            RxBus.getInstance().post(KtvEvent.newInstance(9, musicInfo));
                        } else if (second == 275 || second == 279
                                || second == 2710 || second == 2711 || second == 2712) {
                            addMessages(message);
                        }
                        break;
                    }
                    case 71: {//家族相关信息处理
                        // Only 71/711 is forwarded, as a FamilyMineEvent carrying the attachment's
                        // router type.
                        if (second == 711) {
                            noticeReceivedFamilyEvent((SysFamilyAttachment) attachment);
                        }
                        break;
                    }
                    case 16: {
                        //魔法表情
                        MagicModel.get().getLocalMagicList().subscribe();
                        if (second == 161) {
                            noticeReceivedSingleMagic((MagicAttachment) attachment);
                        } else if (second == 162) {
                            noticeReceivedAllMicMagic((MagicAllMicAttachment) attachment);
                        }
                        break;
                    }
                    case 14: {
                        // The noble info comes from the attachment or, failing that, from the
                        // sender's entry in the remote extension. If neither yields one, the whole
                        // message is skipped. 142 and 143 are shown immediately, 141 announces a
                        // noble entrance, and 142 also triggers the opening effect when the level
                        // calls for it.
                        NobleAttachment nobleAttachment = (NobleAttachment) attachment;
                        NobleInfo nobleInfo = nobleAttachment.nobleInfo;
                        Map<String, Object> ext = message.getRemoteExtension();
                        if (nobleInfo == null && ext != null) {
                            // The sender's extension entry must be a Map; the cast is unchecked
                            // and fails only when the value is used.
                            nobleInfo = new NobleInfo((Map<String, Object>) ext.get(message.getFromAccount()));
                        }
                        if (nobleInfo == null) {
                            continue;
                        }
                        nobleAttachment.nobleInfo = nobleInfo;
                        if (second == 142
                                || second == 143) {
                            addMessagesImmediately(message);
                        }
                        if (second == 141) {
                            noticeNobleMemberIn(nobleAttachment);
                        } else if (second == 142
                                && NobleUtil.needShowSvgaOpenEffect(nobleInfo.getLevel())) {
                            noticeOpenNoble(nobleAttachment);
                        }
                        break;
                    }
                    case 15: {
                        // Only 15/159, the car entrance, is forwarded.
                        CarAttachment carAttachment = (CarAttachment) attachment;
                        if (second == 159) {
                            noticeCarMemberIn(carAttachment);
                        }
                        break;
                    }
                    case 18:
                        // Both 181 (kick) and 182 (blacklist) post event code 64 with the
                        // attachment. The message was already queued for display at the top of the
                        // branch, where checkNoNeedMsg restricts these seconds to managers.
                        if (second == 181) {
                            noticeReceivedKickRoom((RoomQueueMsgAttachment) attachment);
                        } else if (second == 182) {
                            noticeReceivedAddBlack((RoomQueueMsgAttachment) attachment);
                        }
                        break;
                    // Monster status (171, 172), result (173) and attack (174) each post their own
                    // event. checkNoNeedMsg later drops 172, 174 and some 171 messages from the
                    // screen.
                    case 17:
                        switch (second) {
                            case 171:
                            case 172:
                                MonsterStatusAttachment ms = (MonsterStatusAttachment) attachment;
                                Log.e(TAG, "dealChatMessage: " + ms);
                                noticeReceivedMonsterStatus(ms);
                                break;

                            case 173:
                                MonsterHuntingResultAttachment result = (MonsterHuntingResultAttachment) attachment;
                                Log.e(TAG, "dealChatMessage: " + result);
                                noticeReceivedMonsterResult(result);
                                break;

                            case 174:
                                noticeReceivedMonsterHuntingAttack((MonsterAttackAttachment) attachment);
                                break;
                        }
                        break;
                    case 19:
                        // Only 19/191 is forwarded, as event 65 with the award attachment.
                        if (second == 191) {
                            noticeReceivedMonsterAward((MonsterAwardAttachment) attachment);
                        }
                        break;

                    // Box messages. 261 is shown only to the uid in the attachment, and 262 and
                    // 263 are shown. 264 is shown and posts BOX_NOTIFY, while 265 posts BOX_GIFT
                    // only for its own uid. 266 is shown and joins the gift list. 267 to 269 drive
                    // the crit activity and 279 to 282 the diamond egg activity, with start and
                    // win phases also shown.
                    case 26:
                        switch (second) {
                            case 261:
                                RoomBoxPrizeAttachment roomBoxPrizeAttachment = (RoomBoxPrizeAttachment) message.getAttachment();
                                // The prize line appears only on the winner's own screen.
                                if (AuthModel.get().getCurrentUid() == roomBoxPrizeAttachment.getUid()) {
                                    addMessages(message);
                                }
                                break;
                            case 262:
                            case 263:
                                addMessages(message);
                                break;
                            case 264:
                                addMessages(message);
                                noticeBox(message);
                                break;
                            case 265:
                                RoomBoxGiftAttachment roomBoxGiftAttachment = (RoomBoxGiftAttachment) message.getAttachment();
                                long uid = AuthModel.get().getCurrentUid();
                                if (uid == roomBoxGiftAttachment.getUid()) {
                                    noticeBoxGift(message);
                                }
                                break;
                            case 266:
                                addMessages(message); // 聊天消息
                                // 266 also goes into the shared list, so GiftModel receives it
                                // with the other gift messages of this batch.
                                dynamicFaceMessages.add(message); // 添加礼物消息
                                hasGiftMessage = true;
                                break;
                            case 267:
                                addMessages(message);
                                noticeBoxCritAct(message, RoomEvent.BOX_CRIT_ACT_START);
                                break;
                            case 268:
                                noticeBoxCritAct(message, RoomEvent.BOX_CRIT_ACT_END);
                                break;
                            case 269:
                                addMessages(message);
                                noticeBoxCritAct(message, RoomEvent.BOX_CRIT_ACT_WIN);
                                break;
                            case 279:
                                noticeDiamondEggAct(message, RoomEvent.ACT_DIAMOND_EGG_END);
                                break;
                            case 280:
                                addMessages(message);
                                noticeDiamondEggAct(message, RoomEvent.ACT_DIAMOND_EGG_START);
                                break;
                            case 281:
                                addMessages(message);
                                noticeDiamondEggAct(message, RoomEvent.ACT_DIAMOND_EGG_START_PREPARATION);
                                break;
                            case 282:
                                noticeDiamondEggAct(message, RoomEvent.ACT_DIAMOND_EGG_END_PREPARATION);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            } else if (message.getMsgType() == MsgTypeEnum.text) {
                // Plain text is published as is, still subject to the close-screen and
                // checkNoNeedMsg filters in addMessages.
                addMessages(message);
            }
        }

        // When both flags are set, DynamicFaceModel and GiftModel each receive the same combined
        // list of face and gift messages.
        if (hasDynamicFaceMessage) {
            // 动态表情
            DynamicFaceModel.get().onReceiveChatRoomMessages(dynamicFaceMessages);
        }
        if (hasGiftMessage) {
            GiftModel.get().onReceiveChatRoomMessages(dynamicFaceMessages);
        }
    }

    /**
     * Converts the older single-gift field into the list form. For a target whose receiveGiftId is
     * positive and whose receiveGifts list is empty, it stores a one-element list with that id and
     * count 1. Example: receiveGiftId 12 with no list becomes receiveGifts [{id 12, count 1}].
     * Targets are changed in place.
     */
    private void fixOldLuckyPackageProtocol(List<GiftReceiveInfo.TargetUsers> targetUsersList) {
        for (int i = 0; i < targetUsersList.size(); i++) {
            GiftReceiveInfo.TargetUsers targetUsers = targetUsersList.get(i);
            if (targetUsers.getReceiveGiftId() > 0 && EmptyUtils.isEmpty(targetUsers.getReceiveGifts())) {
                GiftReceiveInfo.ReceiveGift receiveGift = new GiftReceiveInfo.ReceiveGift();
                receiveGift.setReceiveGiftId(targetUsers.getReceiveGiftId());
                receiveGift.setReceiveGiftCount(1);
                targetUsers.setReceiveGifts(Arrays.asList(receiveGift));
            }
        }
    }

    /**
     * Reacts to connection changes of the current room. UNLOGIN and NET_BROKEN demote the local
     * user to audience if on mic, cache the slot and mark the network broken. LOGINED hands the
     * cache to noticeImNetReLogin and clears the flag. Both LOGINED and NET_BROKEN report
     * statistics with the uid, network type and room id.
     */
    private void dealChatRoomOnlineStatus(ChatRoomStatusChangeData status) {
        Log.i(TAG, "dealChatRoomOnlineStatus name: " + status.status.name());
        // 判断是不是另一个聊天室的通知
        if (filterAnotherChatRoom(status)) {
            return;
        }

        long uid = AuthModel.get().getCurrentUid();
        if (status.status == StatusCode.CONNECTING) {
            // 连接中
            Log.i(TAG, "连接中...");
        } else if (status.status == StatusCode.UNLOGIN) {
            // The enter error code is only logged; it does not change what follows.
            int error = NIMChatRoomSDK.getChatRoomService().getEnterErrorCode(status.roomId);
            if (error == ResponseCode.RES_CHATROOM_STATUS_EXCEPTION) {
                Log.e(TAG, "聊天室状态异常！");
            }
            Log.e(TAG, "聊天室在线状态变为UNLOGIN！");
            // 在麦上时设置为观众，缓存当前的上麦状态
            if (AvRoomDataManager.get().isOnMic(uid)) {
                RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(uid));
                if (info == null)
                    return;
                RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_AUDIENCE);
                // A new RoomQueueInfo holding the current mic info and member references. When
                // downMicroQueue later nulls the live slot's member, the cached copy is not
                // affected.
                mCacheRoomQueueInfo = new RoomQueueInfo(info.mRoomMicInfo, info.mChatRoomMember);
                Log.i(TAG, "UNLOGIN！cache last room queue info %s", mCacheRoomQueueInfo.toString());
            }
            isNetBroken = true;
        } else if (status.status == StatusCode.LOGINING) {
            Log.i(TAG, "登录中...");
        } else if (status.status == StatusCode.LOGINED) {
            Log.i(TAG, "云信聊天室已登录成功");
            // This call must come before isNetBroken is reset, because noticeImNetReLogin only
            // acts while the flag is still true.
            noticeImNetReLogin(mCacheRoomQueueInfo);
            isNetBroken = false;
            Map<String, String> params = new HashMap<>(3);
            params.put("user_id", String.valueOf(uid));
            params.put("net_type", String.valueOf(NetworkUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext())));
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                params.put("room_id", String.valueOf(roomInfo.getRoomId()));
            }
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_RECONNECTION_ROOM_CHAT, // 事件名
                    "重连聊天室事", // 描述
                    params); // 自定义参数
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                    .append("roomUid", roomInfo != null ? String.valueOf(roomInfo.getUid()) : "")
                    .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                    .append("type", "3"));
        } else if (status.status.wontAutoLogin()) {
            Log.e(TAG, "需要重新登录（被踢或验证信息错误）...");
        } else if (status.status == StatusCode.NET_BROKEN) {
            // The is_on_mic statistic is "0" when off mic, "2" when the slot was cached, and "1"
            // when on mic but the slot lookup failed. In the "1" case the method returns before
            // the statistics event is sent.
            isNetBroken = true;
            Map<String, String> params = new HashMap<>(4);
            params.put("user_id", String.valueOf(uid));
            params.put("net_type", String.valueOf(NetworkUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext())));
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                params.put("room_id", String.valueOf(roomInfo.getRoomId()));
            }
            Log.e(TAG, "网络断开...");
            // 处理异常网络
            if (AvRoomDataManager.get().isOnMic(uid)) {
                RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(uid));
                if (info == null) {
                    params.put("is_on_mic", "1");
                    return;
                }
                params.put("is_on_mic", "2");
                RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_AUDIENCE);
                mCacheRoomQueueInfo = new RoomQueueInfo(info.mRoomMicInfo, info.mChatRoomMember);
                Log.i(TAG, "NET_BROKEN cache last room queue info %s", mCacheRoomQueueInfo.toString());
            } else {
                params.put("is_on_mic", "0");
            }
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_LOST_NETWORK, // 事件名
                    "断网事件", // 描述
                    params); // 自定义参数
        }
    }

    /**
     * Shows a gift message and appends what it shows to messageList. Without gift info or targets
     * the original is used unchanged. Consume type 4 is split into one 3/31 message per target,
     * each holding a clone restricted to that target, and the original is not shown. Example:
     * three targets yield three displayed messages and three list entries.
     */
    private void dealGiftMessage(ChatRoomMessage message, List<ChatRoomMessage> messageList, GiftAttachment customAttachment) {
        GiftReceiveInfo giftReceiveInfo = customAttachment.getGiftReceiveInfo();
        GiftInfo giftInfo = giftReceiveInfo.getGift();
        List<GiftReceiveInfo.TargetUsers> targetUsersList = giftReceiveInfo.getTargetUsers();
        // 先兼容老的幸运红包协议
        if (targetUsersList != null) {
            // The old single-gift field is expanded before the empty-target check, so targets
            // fixed here count as valid.
            fixOldLuckyPackageProtocol(targetUsersList);
        }
        if (giftInfo == null || EmptyUtils.isEmpty(targetUsersList)) {
            addMessages(message);
            messageList.add(message);
            return;
        }
        if (giftInfo.getConsumeType() == 4) {
            // 同时送给多个人的拆成单人消息
            for (int i = 0; i < targetUsersList.size(); i++) {
                GiftReceiveInfo.TargetUsers targetUser = targetUsersList.get(i);
                GiftReceiveInfo clone = GiftReceiveInfo.clone(giftReceiveInfo);
                clone.setTargetUsers(Arrays.asList(targetUser));
                // 构造消息
                GiftAttachment splitAttachment = new GiftAttachment(3, 31);
                splitAttachment.setGiftReceiveInfo(clone);
                // The split messages get an empty room id; they exist only to be displayed and to
                // feed GiftModel.
                ChatRoomMessage newMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage("", splitAttachment);
                addMessages(newMessage);
                messageList.add(newMessage);
            }
        } else {
            addMessages(message);
            messageList.add(message);
        }
    }

    /**
     * The three overloads treat a null input as belonging to the current room, so it is not
     * filtered.
     */
    private boolean filterAnotherChatRoom(ChatRoomStatusChangeData status) {
        if (status != null) {
            return filterAnotherChatRoomInternal(status.roomId);
        }
        return false;
    }

    private boolean filterAnotherChatRoom(ChatRoomKickOutEvent event) {
        if (event != null) {
            return filterAnotherChatRoomInternal(event.getRoomId());
        }
        return false;
    }

    private boolean filterAnotherChatRoom(ChatRoomMessage message) {
        if (message == null) {
            return false;
        }
        return filterAnotherChatRoomInternal(message.getSessionId());
    }

    /**
     * Returns true when an item should be ignored. The public chat hall's session always is. With
     * no current room nothing is filtered. A session id that differs from the current room id
     * makes the SDK leave that other room as a side effect, and the method returns true only if
     * both ids are non-empty. Example: current 1001, session 2002 leaves 2002 and returns true.
     */
    private boolean filterAnotherChatRoomInternal(String sessionId) {
        boolean isPublicChatHall = Objects.equals(sessionId, String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
        if (isPublicChatHall) {
            return true;
        }

        //!<  只接收当前房间的通知
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return false;
        }
        String curRoomId = String.valueOf(roomInfo.getRoomId());
        Log.i(TAG, "filterAnotherChatRoomInternal roomId: " + curRoomId + ", sessionId: " + sessionId);
        boolean filter = !Objects.equals(curRoomId, sessionId);
        if (filter) {
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(sessionId);
        }
        return !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(curRoomId) && filter;
    }

    /**
     * Handles a mic-queue OFFER. key is the slot number and content the occupant's JSON. The
     * member is removed from any slot they held, a different prior occupant receives
     * DOWN_CROWDED_MIC, and the new member is stored with the sender extension. The local RTC role
     * and mute are then adjusted and UP_MIC is posted. It is synchronized with downMicroQueue
     * because both mutate the shared slot map.
     */
    private synchronized void upMicroQueue(String content, String key, Map<String, Object> extension) {
        SparseArray<RoomQueueInfo> micQueueMemberMap = AvRoomDataManager.get().getmMicQueueMemberMap();
        if (!TextUtils.isEmpty(content)) {
            Log.i(TAG, "upMicroQueue notify content: %s, extension: %s", content, extension);
            JsonParser parser = new JsonParser();
            JsonObject jo = parser.parse(content).getAsJsonObject();
            if (jo != null) {
                // A non-numeric key throws NumberFormatException; a slot that does not exist in
                // the map ends processing silently.
                int pos = Integer.parseInt(key);
                RoomQueueInfo roomQueueInfo = micQueueMemberMap.get(pos);
                if (roomQueueInfo == null) {
                    return;
                }
                ChatRoomMember member = parseChatRoomMember(jo, roomQueueInfo);
                int size = micQueueMemberMap.size();
                if (size > 0) {
                    // Clears this account from every slot, including pos itself. Example: a user
                    // moving from slot 2 to slot 5 leaves slot 2 empty, and slot 5 then counts as
                    // free, so no crowded notice is sent.
                    for (int i = 0; i < size; i++) {
                        RoomQueueInfo info = micQueueMemberMap.valueAt(i);
                        if (info.mChatRoomMember != null &&
                                Objects.equals(info.mChatRoomMember.getAccount(), member.getAccount())) {
                            info.mChatRoomMember = null;
                            Log.i(TAG, "upMicroQueue notify owner change position");
                        }
                    }
                }

                // This is the same slot object as roomQueueInfo. After the loop, a member still
                // present here must belong to a different account, which is being displaced.
                RoomQueueInfo roomQueueInfo1 = micQueueMemberMap.get(pos);
                if (roomQueueInfo1 != null && roomQueueInfo1.mChatRoomMember != null) {
                    if (!Objects.equals(roomQueueInfo1.mChatRoomMember.getAccount(), member.getAccount())) { //顶替后，解绑
                        noticeDownCrowdedMic(pos, roomQueueInfo1.mChatRoomMember.getAccount());
                        Log.i(TAG, "upMicroQueue notify owner force down mic");
                    }
                }
                member.setExtension(extension);
                roomQueueInfo.mChatRoomMember = member;

                // When the local user is not on any mic, the RTC role falls back to audience
                // before the occupant check below.
                if (!AvRoomDataManager.get().isOwnerOnMic()) {
                    RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_AUDIENCE);
                    Log.i(TAG, "upMicroQueue notify setRole CLIENT_ROLE_AUDIENCE");
                }
                // isOwner is the same check downMicroQueue uses before resetting the local RTC
                // role. Here it promotes to broadcaster and mutes when the mic is not meant to
                // open or the slot is muted.
                if (AvRoomDataManager.get().isOwner(member.getAccount())) {
                    RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_BROADCASTER);
                    Log.i(TAG, "upMicroQueue notify setRole CLIENT_ROLE_BROADCASTER");
                    if (!AvRoomDataManager.get().mIsNeedOpenMic ||
                            roomQueueInfo.mRoomMicInfo.isMicMute()) {
                        RtcEngineManager.get().setMute(true);
                        Log.i(TAG, "upMicroQueue notify setMute true");
                    }
                }
                noticeUpMic(Integer.parseInt(key), member.getAccount());
            }
        }
    }

    @NonNull
    private ChatRoomMember parseChatRoomMember(JsonObject jo, RoomQueueInfo roomQueueInfo) {
        ChatRoomMember member = new ChatRoomMember();
        if (jo.has("uid")) {
            member.setAccount(String.valueOf(jo.get("uid").getAsInt()));
        }

        if (jo.has("nick")) {
            member.setNick(jo.get("nick").getAsString());
        }

        if (jo.has("avatar")) {
            member.setAvatar(jo.get("avatar").getAsString());
        }

        if (jo.has("gender")) {
            roomQueueInfo.gender = jo.get("gender").getAsInt();
        }
        return member;
    }

    /**
     * Handles a mic-queue POLL for slot key. If the slot's occupant passes isOwner, a running
     * countdown is stopped, the RTC role becomes audience and the reconnect cache is dropped, so a
     * later reconnect does not restore the slot. The slot is then emptied and DOWN_MIC is posted
     * with the departed account.
     */
    private synchronized void downMicroQueue(String key) {
        SparseArray<RoomQueueInfo> micQueueMemberMap = AvRoomDataManager.get().getmMicQueueMemberMap();
        Log.i(TAG, "downMicroQueue notify key: %s", key);
        if (!TextUtils.isEmpty(key) && micQueueMemberMap != null) {
            int position = Integer.parseInt(key);
            RoomQueueInfo roomQueueInfo = micQueueMemberMap.get(position);
            if (roomQueueInfo == null || roomQueueInfo.mChatRoomMember == null) {
                return;
            }
            String account = roomQueueInfo.mChatRoomMember.getAccount();
            if (AvRoomDataManager.get().isOwner(account)) { // 是用户自己
                if (AvRoomDataManager.get().isStartCountdown()) {
                    AvRoomModel.get().stopCountdown().subscribe();
                }
                RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_AUDIENCE);
                mCacheRoomQueueInfo = null;
                Log.i(TAG, "downMicroQueue notify roomQueueInfo: %s, setRole CLIENT_ROLE_AUDIENCE", roomQueueInfo.toString());
            }
            roomQueueInfo.mChatRoomMember = null;
            noticeDownMic(key, account);
        }
    }

    /**
     * Posts ROOM_MEMBER_EXIT first, even outside a room. Inside a room it empties the member's mic
     * slot and removes every list entry for the account; an admin entry also leaves the manager
     * list.
     */
    private void chatRoomMemberExit(String account) {
        noticeRoomMemberChange(false, account);
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        // The account must be numeric; Long.valueOf throws otherwise.
        if (AvRoomDataManager.get().isOnMic(Long.valueOf(account))) { // 如果在麦上，则需要下麦
            SparseArray<RoomQueueInfo> micQueueMemberMap = AvRoomDataManager.get().getmMicQueueMemberMap();
            int size = micQueueMemberMap.size();
            for (int i = 0; i < size; i++) {
                RoomQueueInfo info = micQueueMemberMap.valueAt(i);
                ChatRoomMember chatRoomMember = info.mChatRoomMember;
                if (chatRoomMember != null && Objects.equals(chatRoomMember.getAccount(), account)) {
                    // 清空麦上用户
                    info.mChatRoomMember = null;
                    // 通知麦下
                    noticeDownMic(String.valueOf(micQueueMemberMap.keyAt(i)), account);
                    // Only the first slot holding the account is cleared and announced.
                    break;
                }
            }
        }
        // 移除房间人员
        ListIterator<ChatRoomMember> it = AvRoomDataManager.get().mRoomAllMemberList.listIterator();
        ChatRoomMember adminMember = null;
        while (it.hasNext()) {
            ChatRoomMember member = it.next();
            // 找到了则删除
            if (Objects.equals(member.getAccount(), account)) {
                if (member.getMemberType() == MemberType.ADMIN) {
                    adminMember = member;
                }
                it.remove();
            }
        }
        if (adminMember != null) {
            removeManagerMember(adminMember);
        }
    }

    @SuppressLint("CheckResult")
    private void chatRoomMemberIn(String account, ChatRoomMessage inCommingMessage) {
        final List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        fetchRoomMembersByIds(accounts)
                .subscribe((chatRoomMembers, throwable) -> {
                    if (ListUtils.isEmpty(chatRoomMembers)) {
                        addMessagesImmediately(needToHideEnterMessage(inCommingMessage) ? null : inCommingMessage);
                        return;
                    }
                    ChatRoomMember member = chatRoomMembers.get(0);
                    AvRoomDataManager.get().mRoomAllMemberList.add(member);
                    if (member.getMemberType() == MemberType.ADMIN) {
                        addManagerMember(member);
                    }
                    noticeRoomMemberChange(true, account);
                    Map<String, Object> extension = member.getExtension();
                    if (extension == null) {
                        extension = new HashMap<>();
                        // Without an extension the lookup below finds an empty map, so the
                        // defaults apply: fromType 0, workAuthor "", platformRole 0.
                        extension.put(member.getAccount(), new HashMap<>());
                    }
                    Object object = extension.get(member.getAccount());
                    if (object instanceof Map) {
                        Map map = (Map) object;
                        // The casts require Integer and String values in the extension; other
                        // types throw ClassCastException.
                        int fromType = map.containsKey("fromType") ? (int) map.get("fromType") : 0;
                        String workAuthor = map.containsKey("workAuthor") ? (String) map.get("workAuthor") : "";
                        int platformRole = map.containsKey("platformRole") ? (int) map.get("platformRole") : 0;
                        Map remote = inCommingMessage.getRemoteExtension();
                        if (remote == null) {
                            remote = new HashMap<>();
                        }
                        remote.put("fromType", fromType);
                        remote.put("workAuthor", workAuthor);
                        inCommingMessage.setRemoteExtension(remote);
                        if (platformRole == 1) {
                            // platformRole 为 1 时不显示进房消息
                            return;
                        }

                    }
                    addMessagesImmediately(needToHideEnterMessage(inCommingMessage) ? null : inCommingMessage);
                });
    }

    /**
     * Hides the entry message only when the noble resource "enterHide" reads "1", in any letter
     * case; every other value shows it.
     */
    private boolean needToHideEnterMessage(ChatRoomMessage message) {
        String enterHide = NobleUtil.getResource("enterHide", message);
        if (enterHide.toLowerCase().equals("0")) {
            return false;
        }

        if (enterHide.toLowerCase().equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * Only OFFER and POLL changes are acted on; other queue change types are logged and ignored.
     */
    private void chatRoomQueueChangeNotice(ChatRoomMessage message) {
        ChatRoomQueueChangeAttachment attachment = (ChatRoomQueueChangeAttachment) message.getAttachment();
        String content = attachment.getContent();
        String key = attachment.getKey();
        Log.i(TAG, "chatRoomQueueChangeNotice type: " + attachment.getChatRoomQueueChangeType().ordinal());
        switch (attachment.getChatRoomQueueChangeType()) {
            case OFFER: // 上麦
                //明确下所上麦的位置 已经人员信息
                upMicroQueue(content, key, message.getChatRoomMessageExtension().getSenderExtension());
                break;
            case POLL:
                downMicroQueue(key);
                break;
        }
    }

    /**
     * Returns true when a message must not reach the screen. The custom checks look at the second
     * code only. Null, 172 and 174 are dropped. 171 is dropped when the monster status is 1 and it
     * appears in more than 15 seconds, so 20 is dropped and 10 is shown. 82 is dropped with an
     * empty target nick. 506, 507, 181 and 182 are shown only to managers, and everything else is
     * kept.
     */
    private boolean checkNoNeedMsg(ChatRoomMessage message) {
        if (message == null) {
            return true;
        }

        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment.getSecond() == 172) {
                return true;
            }
            if (attachment.getSecond() == 174) {
                //攻击消息
                return true;
            }
            if (attachment.getSecond() == 171) {
                MonsterProtocol.DataBean bean = ((MonsterStatusAttachment) attachment).getDataBean();
                int status = bean.getMonsterStatus();
                //此状态，过滤。
                if (status == 1 && bean.getBeforeAppearSeconds() > 15) {
                    return true;
                }
            }
            if (attachment.getSecond() == 82) {

                if (Objects.equals("", ((RoomQueueMsgAttachment) attachment).targetNick)) {
                    return true;
                }
            }
            if (attachment.getSecond() == 506 || attachment.getSecond() == 507 ||
                    attachment.getSecond() == 181 || attachment.getSecond() == 182) {
                return !AvRoomDataManager.get().isManager();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The extension's "type" selects the update: 2 for a mic slot, 1 for room info. The value must
     * be a non-null Integer for the cast to work.
     */
    private void chatRoomInfoUpdate(ChatRoomMessage message) {
        Map<String, Object> extension = ((ChatRoomNotificationAttachment) message.getAttachment()).getExtension();
        if (extension != null) {
            Gson gson = new Gson();
            int type = (int) extension.get("type");
            if (type == 2) {
                // 房间麦更新
                roomQueueMicUpdate(extension, gson);
            } else if (type == 1) {
                roomInfoUpdate(extension, gson);
            }
        }
    }

    /**
     * Parses "micInfo" JSON and replaces the matching slot's mic info. If the occupant passes
     * isOwner, the RTC role is set to broadcaster and mute is re-derived. The event carries
     * position + 1, so slot 0 is reported as position 1.
     */
    private void roomQueueMicUpdate(Map<String, Object> extension, Gson gson) {
        String micInfo = (String) extension.get("micInfo");
        Log.i(TAG, "roomQueueMicUpdate str: " + micInfo);
        if (!TextUtils.isEmpty(micInfo)) {
            RoomMicInfo roomMicInfo = gson.fromJson(micInfo, RoomMicInfo.class);
            if (roomMicInfo != null) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getmMicQueueMemberMap().get(roomMicInfo.getPosition());
                if (roomQueueInfo != null) {
                    roomQueueInfo.mRoomMicInfo = roomMicInfo;
                    if (roomQueueInfo.mChatRoomMember != null) {
                        if (AvRoomDataManager.get().isOwner(roomQueueInfo.mChatRoomMember.getAccount())) {
                            //房主上麦处理
                            boolean mute = !AvRoomDataManager.get().mIsNeedOpenMic || roomQueueInfo.mRoomMicInfo.isMicMute();
                            RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_BROADCASTER);
                            RtcEngineManager.get().setMute(mute);
                            Log.i(TAG, "roomQueueMicUpdate setMute: " + mute + ", setRole CLIENT_ROLE_BROADCASTER");
                        }
                    }
                    noticeMicPosStateChange(roomMicInfo.getPosition() + 1, roomQueueInfo);
                }
            }
        }
    }

    /**
     * The parsed room info replaces the current one entirely before ROOM_INFO_UPDATE, so
     * subscribers read the new object from AvRoomDataManager too.
     */
    private void roomInfoUpdate(Map<String, Object> extension, Gson gson) {
        String roomInfoStr = (String) extension.get("roomInfo");
        Log.i(TAG, "roomInfoUpdate str: " + roomInfoStr);
        if (!TextUtils.isEmpty(roomInfoStr)) {
            RoomInfo roomInfo = gson.fromJson(roomInfoStr, RoomInfo.class);
            if (roomInfo != null) {
                AvRoomDataManager.get().setCurrentRoomInfo(roomInfo);
                noticeRoomInfoUpdate(roomInfo);
            }
        }
    }

    /**
     * Each handled message sends one statistics record and schedules the next one in 60 seconds.
     * Since sendStatistics does nothing without a current room, the chain keeps running but sends
     * nothing outside a room.
     */
    private static class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IMNetEaseManager.get().sendStatistics();
            sendEmptyMessageDelayed(0, 60 * 1000);
        }
    }

    /**
     * Sends the current uid, the room's uid and the login credential from AuthModel; nothing is
     * sent when no room is current.
     */
    private void sendStatistics() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            long uid = AuthModel.get().getCurrentUid();
            long roomUid = roomInfo.getUid();
            String ticket = AuthModel.get().getTicket();
            Map<String, String> data = new HashMap<>(3);
            data.put("uid", String.valueOf(uid));
            data.put("roomUid", String.valueOf(roomUid));
            data.put("ticket", ticket);
            StatisticManager.Instance().sendStatisticToService(data);
        }
    }

    /**
     * On a member-in notification, shows a room introduction tip to the local user at most once
     * per room per day. Room owners and calls without a current room get nothing. Only an entry by
     * the local account produces a tip.
     */
    private void sendDescMessage(ChatRoomMessage message) {
        if (AvRoomDataManager.get().isRoomOwner()) {
            return;
        }
        String account = message.getFromAccount();
        RoomInfo info = AvRoomDataManager.get().mCurrentRoomInfo;
        if (info == null) {
            return;
        }
        // The room's uid, not its room id, is what is recorded for the day.
        boolean hasSended = saveCurrentDayRoomId(info.getUid());
        if (hasSended) {
            return;
        }
        if (!TextUtils.isEmpty(account) && account.equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
            String roomDesc = info.getRoomDesc();
            String introduction = info.getIntroduction();
            // If either the topic or the introduction is empty a generic hint is shown; otherwise
            // the tip reads "[topic]" then a line break and the introduction.
            if (TextUtils.isEmpty(roomDesc) || TextUtils.isEmpty(introduction)) {
                ChatRoomMessage tipMessage = ChatRoomMessageBuilder.createTipMessage("可点击房间话题查看本房间玩法");
                tipMessage.setContent("可点击房间话题查看本房间玩法");
                addMessagesImmediately(tipMessage);
            } else {
                ChatRoomMessage tipMessage = ChatRoomMessageBuilder.createTipMessage(introduction);
                tipMessage.setContent("[" + roomDesc + "]\n" + introduction);
                addMessagesImmediately(tipMessage);
            }
        }
    }

    /**
     * Returns true only when roomId is already recorded for today. The day number is the epoch
     * milliseconds divided by 86,400,000. Example: stored "19500,42" on day 19500 with id 77
     * appends to "19500,42,77" and returns false; a later call with 77 returns true. A new day or
     * an empty record starts over as "day,id".
     */
    private boolean saveCurrentDayRoomId(long roomId) {
        String record = (String) SharedPreferenceUtils.get(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), "");
        if (!TextUtils.isEmpty(record)) {
            String[] all = record.split(",");
            String date = all[0];
            if (date.equals(String.valueOf(System.currentTimeMillis() / 1000L / 60L / 60L / 24L))) {
                String currentId = String.valueOf(roomId);
                for (String id : all) {
                    if (id.equals(currentId)) {
                        return true;
                    }
                }
                SharedPreferenceUtils.put(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), record + "," + roomId);
            } else {
                resetCurrentDayRoomId(roomId);
            }
        } else {
            resetCurrentDayRoomId(roomId);
        }
        return false;
    }

    private void resetCurrentDayRoomId(long roomId) {
        String mRoomId = String.valueOf(System.currentTimeMillis() / 1000L / 60L / 60L / 24L) + "," + String.valueOf(roomId);
        SharedPreferenceUtils.put(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), mRoomId);
    }

    /**
     * Fetches the member, adds them to the admin list and, if isOwner matches, refreshes
     * mOwnerMember; ROOM_MANAGER_ADD follows. A failed or empty fetch changes nothing and posts
     * nothing.
     */
    private void addManagerMember(String account) {
        final List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        fetchRoomMembersByIds(accounts)
                .subscribe((chatRoomMembers, throwable) -> {
                    if (!ListUtils.isEmpty(chatRoomMembers)) {
                        ChatRoomMember member = chatRoomMembers.get(0);
                        addManagerMember(member);
                        if (AvRoomDataManager.get().isOwner(member.getAccount())) {
                            AvRoomDataManager.get().mOwnerMember = member;
                        }
                        // 更新通知
                        noticeManagerChange(true, account);
                    }
                });
    }

    /**
     * Mirror of the add path: an empty account returns at once, and a failed fetch leaves the
     * manager list as it was.
     */
    private void removeManagerMember(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        final List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        fetchRoomMembersByIds(accounts)
                .subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
                    @Override
                    public void accept(List<ChatRoomMember> chatRoomMembers, Throwable throwable) throws Exception {
                        if (!ListUtils.isEmpty(chatRoomMembers)) {
                            ChatRoomMember member = chatRoomMembers.get(0);
                            if (AvRoomDataManager.get().isOwner(member.getAccount())) {
                                AvRoomDataManager.get().mOwnerMember = member;
                            }
                            removeManagerMember(member);
                            // 更新通知
                            noticeManagerChange(false, account);
                        }
                    }
                });
    }

    private void addManagerMember(ChatRoomMember chatRoomMember) {
        AvRoomDataManager.get().addAdminMember(chatRoomMember);
    }

    private void removeManagerMember(ChatRoomMember chatRoomMember) {
        if (chatRoomMember == null) {
            return;
        }
        String account = chatRoomMember.getAccount();
        AvRoomDataManager.get().removeManagerMember(account);
    }

    /**
     * Publishes onto the message subject unless the current room has the close-screen setting on
     * or checkNoNeedMsg rejects the message.
     */
    public void addMessages(ChatRoomMessage message) {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            // 自己开启了禁止弹幕
            return;
        }
        if (checkNoNeedMsg(message) || message == null) {
            return;
        }
        noticeReceiverMessage(message);
    }

    /**
     * Runs the message through dealGiftMessage, which publishes it, split per target for consume
     * type 4, and then gives the resulting list straight to GiftModel.
     */
    public void addGiftMessagesImmediately(ChatRoomMessage message, GiftAttachment attachment) {
        List<ChatRoomMessage> messageList = new ArrayList<>();
        dealGiftMessage(message, messageList, attachment);
        GiftModel.get().onReceiveChatRoomMessages(messageList);
    }

    /**
     * Bypasses both the close-screen setting and checkNoNeedMsg.
     */
    public void addCloseScreenMessages(ChatRoomMessage message) {
        noticeReceiverMessage(message);
    }

    /**
     * Same filters as addMessages, but the message goes out as a RECEIVE_MSG RoomEvent on the room
     * event processor instead of the message subject.
     */
    public void addMessagesImmediately(ChatRoomMessage message) {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {// 自己开启了禁止弹幕
            return;
        }
        if (checkNoNeedMsg(message) || message == null) {
            return;
        }
        noticeReceiverMessageImmediately(message);
    }

    //===================================云信sdk api接口封装========================================
    public PublishProcessor<RoomEvent> getChatRoomEventObservable() {
        // Double-checked lazy creation. The subscribeOn and observeOn results are not kept, so
        // subscribers receive events on whichever thread calls onNext.
        if (roomProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (roomProcessor == null) {
                    roomProcessor = PublishProcessor.create();
                    roomProcessor.subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread());
                }
            }
        }
        return roomProcessor;
    }

    /**
     * Static entry point for other classes; events go through the same processor as the internal
     * notices.
     */
    public static void postRoomEvent(RoomEvent event) {
        get().getChatRoomEventObservable().onNext(event);
    }

    public PublishProcessor<RelationShipEvent> getRelationShipEventObservable() {
        if (relationShipProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (relationShipProcessor == null) {
                    relationShipProcessor = PublishProcessor.create();
                    relationShipProcessor.subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread());
                }
            }
        }
        return relationShipProcessor;
    }

    /**
     * 获取聊天室的消息
     */
    private PublishSubject<ChatRoomMessage> getChatRoomMsgPublisher() {
        if (msgProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (msgProcessor == null) {
                    msgProcessor = PublishSubject.create();
                    msgProcessor.subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread());
                }
            }
        }
        return msgProcessor;
    }

    /**
     * Wraps the subject through a Flowable with a BUFFER strategy and back, delivering messages to
     * subscribers on the main thread.
     */
    public Observable<ChatRoomMessage> getChatRoomMsgFlowable() {
        return getChatRoomMsgPublisher()
                .toFlowable(BackpressureStrategy.BUFFER)
                .toObservable()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void noticeManagerChange(boolean add, String account) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(add ? RoomEvent.ROOM_MANAGER_ADD : RoomEvent.ROOM_MANAGER_REMOVE).setAccount(account));
    }

    /**
     * Posts event code 11 without an account.
     */
    public void noticeManagerChange() {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(11));
    }

    private void noticeRoomMemberChange(boolean inMember, String account) {
        getChatRoomEventObservable().onNext(new RoomEvent().setAccount(account)
                .setEvent(inMember ? RoomEvent.ROOM_MEMBER_IN : RoomEvent.ROOM_MEMBER_EXIT));
    }

    private void noticeReceiverMessage(ChatRoomMessage message) {
        getChatRoomMsgPublisher().onNext(message);
    }

    /**
     * Used by the "immediately" path: the message travels as part of a RoomEvent rather than on
     * the message subject.
     */
    private void noticeReceiverMessageImmediately(ChatRoomMessage message) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.RECEIVE_MSG).setChatRoomMessage(message));
    }

    private void noticeDownCrowdedMic(int pos, String account) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.DOWN_CROWDED_MIC)
                .setMicPosition(pos)
                .setAccount(account));
    }

    public void noticeKickOutChatMember(ChatRoomKickOutEvent event, String account) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.KICK_OUT_ROOM)
                .setReason(event)
                .setAccount(account));
    }

    private void noticeKickDownMic(int position) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.KICK_DOWN_MIC)
                .setMicPosition(position));
    }

    private void noticeInviteUpMic(int position, String account) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.INVITE_UP_MIC)
                .setAccount(account)
                .setMicPosition(position));
    }

    /**
     * key must parse as an integer for the event's mic position.
     */
    private void noticeDownMic(String key, String account) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.DOWN_MIC)
                .setAccount(account)
                .setMicPosition(Integer.valueOf(key)));
    }

    private void noticeUpMic(int position, String account) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.UP_MIC)
                .setMicPosition(position)
                .setAccount(account));
    }

    private void noticeMicPosStateChange(int position, RoomQueueInfo info) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.MIC_QUEUE_STATE_CHANGE)
                .setMicPosition(position)
                .setRoomQueueInfo(info));
    }

    private void noticeRoomInfoUpdate(RoomInfo roomInfo) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.ROOM_INFO_UPDATE)
                .setRoomInfo(roomInfo));
    }

    private void noticeChatMemberBlackAdd(String account) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.ADD_BLACK_LIST)
                .setAccount(account));
    }

    /**
     * Does nothing unless the network was marked broken. With a null cache the user was not on
     * mic, so the RTC role is set to audience; otherwise the room model receives the cached slot
     * to restore.
     */
    public void noticeImNetReLogin(RoomQueueInfo cacheRoomQueueInfo) {
        if (isNetBroken) {
            mRoomModel.onNetReconnect(cacheRoomQueueInfo);
            if (cacheRoomQueueInfo == null) {
                RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_AUDIENCE);
                Log.i(TAG, "noticeImNetReLogin setRole CLIENT_ROLE_AUDIENCE");
            }
        }
    }

    /**
     * Posts event code 3 carrying the room-info custom attachment.
     */
    private void noticeUpdateRoomInfo(CustomAttachment customAttachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(3)
                .setCustomAttachment(customAttachment));
    }

    private void noticeBox(ChatRoomMessage message) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.BOX_NOTIFY)
                .setChatRoomMessage(message));
    }

    /**
     * type is one of the BOX_CRIT_ACT constants passed by dealChatMessage.
     */
    private void noticeBoxCritAct(ChatRoomMessage message, int type) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(type)
                .setChatRoomMessage(message));
    }

    private void noticeDiamondEggAct(ChatRoomMessage message, int type) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(type)
                .setChatRoomMessage(message));
    }

    private void noticeBoxGift(ChatRoomMessage message) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.BOX_GIFT)
                .setChatRoomMessage(message));
    }

    private void noticeCarMemberIn(CarAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.CAR_MEMBER_IN)
                .setRoomCarMsgAttachment(attachment));
    }

    private void noticeNobleMemberIn(NobleAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.ON_NOBLE_MEMBER_IN)
                .setRoomNobleMsgAttachment(attachment));
    }

    private void noticeOpenNoble(NobleAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.ON_OPEN_NOBLE_NOTICE)
                .setRoomNobleMsgAttachment(attachment));
    }

    private void noticeQueueMemberInfoUpdate() {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.ON_QUEUE_MEMBER_INFO_UPDATE));
    }

    /**
     * Posted by joinAvRoom before the statistics loop and the server call start.
     */
    private void noticeEnterMessages() {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.ENTER_ROOM));
    }

    private void noticeCharmValueChange(CharmValueAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.SYNC_CHARM_VALUE)
                .setCharmValueMsgAttachment(attachment));
    }

    private void noticeReceivedSingleMagic(MagicAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.RECEIVED_SINGLE_MAGIC)
                .setMagicReceivedInfo(attachment.getMagicReceivedInfo()));
    }

    private void noticeReceivedAllMicMagic(MagicAllMicAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.RECEIVED_ALL_MIC_MAGIC)
                .setMultiMagicReceivedInfo(attachment.getMultiMagicReceivedInfo()));
    }

    private void noticeReceivedKickRoom() {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(64));
    }

    /**
     * Both the kick and the blacklist notices use event code 64; subscribers tell them apart by
     * the attachment's second code.
     */
    private void noticeReceivedKickRoom(RoomQueueMsgAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(64)
                .setQueueMsgAttachment(attachment));
    }

    private void noticeReceivedAddBlack(RoomQueueMsgAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(64)
                .setQueueMsgAttachment(attachment));
    }


    private void noticeReceivedLuckyMoney(RedLuckyMoneyAttachment redLuckyMoneyAttachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.ROOM_LUCKY_MONEY)
                .setRedLuckyMoneyAttachment(redLuckyMoneyAttachment));
    }

    private void noticeReceivedMonsterResult(MonsterHuntingResultAttachment result) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.MONSTER_HUNTING_RESULT)
                .setMonsterHuntingResultAttachment(result));
    }

    /**
     * Award and attack notices share event code 65 but carry different payloads.
     */
    private void noticeReceivedMonsterAward(MonsterAwardAttachment awardAttachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(65)
                .setMonsterAwardAttachment(awardAttachment));
    }

    private void noticeReceivedMonsterStatus(MonsterStatusAttachment mouseHuntingStatusAttachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.MONSTER_STATUS_CHANGED)
                .setMonsterStatusAttachment(mouseHuntingStatusAttachment));
    }

    private void noticeReceivedMonsterHuntingAttack(MonsterAttackAttachment attackAttachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(65)
                .setMonsterAttackReceiveInfo(attackAttachment.getMonsterAttackReceiveInfo()));
    }

    private void noticeAuctionStart(AuctionInfo auction) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.AUCTION_START)
                .setAuctionInfo(auction));
    }

    private void noticeAuctionFinish(AuctionInfo auction) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.AUCTION_FINISH)
                .setAuctionInfo(auction));
    }

    private void noticeAuctionUpdate(AuctionInfo auction) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.AUCTION_UPDATE)
                .setAuctionInfo(auction));
    }

    /**
     * value is one of DRAGON_BAR_START, DRAGON_BAR_END or DRAGON_BAR_CANCEL.
     */
    private void noticeDragonBarStart(ChatRoomMessage message, int value) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(value)
                .setChatRoomMessage(message));
    }

    private void noticeRoomEvent(ChatRoomMessage message, int event) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(event)
                .setChatRoomMessage(message));
    }

    /**
     * Clears only the reconnect state; the processors, observers and statistics handler stay as
     * they are.
     */
    public void release() {
        Log.i(TAG, "release");
        mCacheRoomQueueInfo = null;
        isNetBroken = false;
    }

    /**
     * 进入聊天室
     */
    public void joinAvRoom() {
        // Posts ENTER_ROOM and restarts the statistics loop. removeMessages first keeps at most
        // one pending chain. With a current room it also reports the entry to the server, logging
        // any failure, and begins the room-time statistics.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        noticeEnterMessages();
        // the room visit record (MessageHandler) goes now and then each minute while in a room
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
        if (roomInfo != null) {
            long currentUid = AuthModel.get().getCurrentUid();
            mRoomModel.userRoomIn(String.valueOf(currentUid), roomInfo.getUid())
                    .subscribe(new BiConsumer<ServiceResult<RoomInfo>, Throwable>() {
                        @Override
                        public void accept(ServiceResult<RoomInfo> serviceResult, Throwable throwable) throws Exception {
                            if (throwable != null) {
                                Log.e(TAG, "userroomin", throwable);
                            }
                        }
                    });
            // The same statistics event name is started again below for every entry, with a
            // different description.
            if (roomInfo.getUid() == currentUid) { //房主计时需要统计
                StatisticManager.Instance()
                        .onEventStart(BasicConfig.INSTANCE.getAppContext(),
                                StatisticsProtocol.Event.EVENT_OPENROOM, // 事件名
                                "开房"
                        );
            }
        }
        StatisticManager.Instance()
                .onEventStart(BasicConfig.INSTANCE.getAppContext(),
                        StatisticsProtocol.Event.EVENT_OPENROOM, // 事件名
                        "进入房间"
                );
    }

    /**
     * 关闭或打开公屏
     */
    public Single<ChatRoomMessage> closeOpenScreen(long roomId, RoomInfo roomInfo) {
        // Sends 20/203 with the given room info. Receivers reach the default path of case 20 and
        // post event 3.
        RoomInfoAttachment attachment = new RoomInfoAttachment(20, 203);
        attachment.roomInfo = roomInfo;
        return sendChatRoomMessage(ChatRoomMessageBuilder
                .createChatRoomCustomMessage(String.valueOf(roomId), attachment), false);
    }

    /**
     * 获取聊天室成员信息
     */
    public Single<List<ChatRoomMember>> fetchRoomMembersByIds(List<String> accounts) {
        // Emits an IllegalArgumentException if no room is current or the list is empty. SDK
        // failures become errors carrying the code, and the result arrives on the main thread. The
        // BiConsumer callers rely on the list argument to detect failure.
        return Single.<List<ChatRoomMember>>create(emitter -> {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null || ListUtils.isEmpty(accounts)) {
                emitter.onError(new IllegalArgumentException("RoomInfo is null or accounts is null"));
                return;
            }
            NIMChatRoomSDK.getChatRoomService()
                    .fetchRoomMembersByIds(String.valueOf(roomInfo.getRoomId()), accounts)
                    .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                        @Override
                        public void onSuccess(List<ChatRoomMember> members) {
                            emitter.onSuccess(members);
                        }

                        @Override
                        public void onFailed(int code) {
                            emitter.onError(new Exception("错误码: " + code));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            emitter.onError(exception);
                        }
                    });
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 踢用户出去聊天室
     *
     * @param roomId           聊天室Id
     * @param account          踢出的用户id
     * @param notifyExtension  通知扩展字段
     */
    public Single<String> kickMemberFromRoomBySdk(long roomId, long account, Map<String, Object> notifyExtension) {
        // Asks the SDK to remove the member; notifyExtension is passed through to the kick
        // notification.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> e) throws Exception {
                NIMChatRoomSDK.getChatRoomService().kickMember(String.valueOf(roomId), String.valueOf(account), notifyExtension).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        e.onSuccess("踢人出房间回调成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        e.onError(new Exception("错误码: " + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        e.onError(exception);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送踢出房间消息
     */
    public Single<ChatRoomMessage> kickMemberFromRoomBySdk(long roomId, long uid, String targetNick) {
        // Sends 18/181 naming the target and the operator; receivers map it to event 64 in case
        // 18. The logged-in user's cached info must be present for the operator nick.
        RoomQueueMsgAttachment kickMsgAttachment = new RoomQueueMsgAttachment(18, 181);
        kickMsgAttachment.uid = String.valueOf(uid);
        kickMsgAttachment.handleUid = AuthModel.get().getCurrentUid();
        kickMsgAttachment.targetNick = targetNick;
        kickMsgAttachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        return sendChatRoomMessage(ChatRoomMessageBuilder
                .createChatRoomCustomMessage(String.valueOf(roomId), kickMsgAttachment), false);
    }


    /**
     * Emits ErrorThrowable "50012" at once when no room is current. If the noble info, nick or uid
     * is missing, the filter empties the Maybe and toSingle signals NoSuchElementException instead
     * of sending.
     */
    public Single<ChatRoomMessage> sendNobleInRoomMsgBySdk(NobleInfo nobleInfo, String nick, long uid) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create((SingleEmitter<ChatRoomMessage> emitter) -> {
            NobleAttachment kickMsgAttachment = new NobleAttachment(14, 141);
            kickMsgAttachment.uid = uid;
            kickMsgAttachment.nick = nick;
            kickMsgAttachment.nobleInfo = nobleInfo;
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), kickMsgAttachment);
            emitter.onSuccess(message);
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter(message -> {
                    return nobleInfo != null && !TextUtils.isEmpty(nick) && uid != 0;
                })
                .toSingle()
                .flatMap(item -> {
                    return sendChatRoomMessage(item, false);
                });
    }

    /**
     * Same pattern as the noble message: 15/159 carries the car's effect and mp4 URL, and missing
     * car info, nick or uid ends in NoSuchElementException.
     */
    public Single<ChatRoomMessage> sendCarPlayRoomMsgBySdk(CarInfo carInfo, long uid, String nick) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.<ChatRoomMessage>create(emitter -> {
            CarAttachment attachment = new CarAttachment(15, 159);
            attachment.uid = uid;
            attachment.nick = nick;
            attachment.effect = carInfo.getEffect();
            attachment.mp4Url = carInfo.getMp4Url();
            emitter.onSuccess(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment));
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter((message) -> {
                    return carInfo != null && !TextUtils.isEmpty(nick) && uid != 0;
                })
                .toSingle()
                .flatMap((message) -> {
                    return sendChatRoomMessage(message, false);
                });
    }

    public Single<ChatRoomMessage> sendChatRoomTipMsg(long touid, int type) {
        // The two-argument form fixes the first code to 2.
        return sendChatRoomTipMsg(touid, 2, type);
    }

    /**
     * Needs the current room and cached user info for both the target and the local user,
     * otherwise it errors without sending. The attachment names the local user as actor and touid
     * as target.
     */
    public Single<ChatRoomMessage> sendChatRoomTipMsg(long touid, int first, int second) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(touid);
        long myUid = AuthModel.get().getCurrentUid();
        UserInfo myUserInfo = UserModel.get().getCacheUserInfoByUid(myUid);
        if (roomInfo == null || userInfo == null || myUserInfo == null) {
            return Single.error(new Exception("roomInfo or userInfo or myUserInfo is null !"));
        }
        RoomTipAttachment roomTipAttachment = new RoomTipAttachment(first, second);
        roomTipAttachment.setUid(myUid);
        roomTipAttachment.setNick(myUserInfo.getNick());
        roomTipAttachment.setTargetUid(touid);
        roomTipAttachment.setTargetNick(userInfo.getNick());
        // 创建自定义的通知消息
        ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), roomTipAttachment);
        return sendChatRoomMessage(roomMessage, false);
    }

    /**
     * 踢用户下麦
     *
     * @param uid 踢出的用户id
     */
    public Single<ChatRoomMessage> kickMicroPhoneBySdk(long uid, String targetNick, long roomId) {
        // Builds 8/82 for the target. If the target has no known slot the message is sent
        // directly; otherwise the slot member's noble level decides, and protected levels yield an
        // error naming the noble title.
        RoomQueueMsgAttachment kickMsgAttachment = new RoomQueueMsgAttachment(8, 82);
        kickMsgAttachment.uid = String.valueOf(uid);
        kickMsgAttachment.handleUid = AuthModel.get().getCurrentUid();
        kickMsgAttachment.targetNick = targetNick;
        kickMsgAttachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), kickMsgAttachment);
        //贵族不可踢下麦
        int position = AvRoomDataManager.get().getMicPosition(uid);
        RoomQueueInfo info = AvRoomDataManager.get().getmMicQueueMemberMap().get(position);
        if (info == null) {
            return sendChatRoomMessage(message, false);
        }

        String level = NobleUtil.getResource("level", info.mChatRoomMember);
        String nobleName = NobleUtil.getNobleName(level);
        if (!NobleUtil.canKickMicroOrNot(level)) {
            return Single.error(new Exception(nobleName + "不能被踢下麦"));
        }
        return sendChatRoomMessage(message, false);
    }

    /**
     * 下麦
     *
     * @param micPosition 麦位
     * @param callBack    回调
     */
    public void downMicroPhoneBySdk(int micPosition, ResultCallback<String> callBack) {
        // Removes the queue entry keyed by the slot number. Without a current room it returns
        // without calling the callback. Failures report the SDK code, or -1 for exceptions.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        Log.i(TAG, "downMicroPhoneBySdk micPosition: " + micPosition);
        NIMChatRoomSDK.getChatRoomService()
                .pollQueue(String.valueOf(roomInfo.getRoomId()), String.valueOf(micPosition))
                .setCallback(new RequestCallback<Entry<String, String>>() {
                    @Override
                    public void onSuccess(Entry<String, String> entry) {
                        Log.i(TAG, "downMicroPhoneBySdk onSuccess: " + micPosition);
                        if (callBack != null) {
                            callBack.onSuccess("下麦成功");
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        Log.i(TAG, "downMicroPhoneBySdk onFailed i: " + i + ", micPosition: " + micPosition);
                        if (callBack != null) {
                            callBack.onFail(i, "下麦失败");
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Log.i(TAG, "downMicroPhoneBySdk onException throwable: " + throwable.getMessage());
                        if (callBack != null) {
                            callBack.onFail(-1, "下麦异常:" + throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 下麦
     *
     * @param micPosition 麦位
     */
    public Single<String> downMicroPhoneBySdk(int micPosition) {
        // Returns null rather than a Single when no room is current, so callers must check.
        // Otherwise the SDK request runs synchronously on an io thread and its code is mapped to
        // success or an error.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return null;
        }
        Log.i(TAG, "downMicroPhoneBySdk micPosition: " + micPosition);
        return Single.<String>create(emitter -> {
            RequestResult requestResult = NIMClient.syncRequest(NIMChatRoomSDK.getChatRoomService()
                    .pollQueue(String.valueOf(roomInfo.getRoomId()), String.valueOf(micPosition)));
            if (requestResult.exception != null) {
                emitter.onError(requestResult.exception);
            } else if (requestResult.code != ResponseCode.RES_SUCCESS) {
                emitter.onError(new Throwable("错误码: " + requestResult.code));
            } else {
                emitter.onSuccess("下麦回调成功");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param roomId
     * @param account  加入或离开聊天室的用户id
     * @param isAdd    设置或取消
     * @param callBack 回调
     */
    public void markBlackListBySdk(final String roomId, final String account, boolean isAdd, final ResultCallback<ChatRoomMember> callBack) {
        // On success, super managers also announce the change with a 50/506 tip, whose result is
        // ignored. Both failure paths show a toast before calling the callback.
        NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(isAdd, new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember chatRoomMember) {
                        if (callBack != null) {
                            callBack.onSuccess(chatRoomMember);
                        }
                        if (UserModel.get().isSuperManager()) {
                            sendChatRoomTipMsg(Long.parseLong(account), 50, 506)
                                    .subscribe((chatRoomMessage, throwable) -> {
                                    });
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                        if (callBack != null) {
                            callBack.onFail(i, "");
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                        if (callBack != null) {
                            callBack.onFail(-1, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 发送拉黑消息
     */
    public Single<ChatRoomMessage> markBlackListBySdk(String roomId, String account, boolean mark, String targetNick) {
        // Sends 18/182 naming the target and the operator; receivers treat it like the kick
        // message under event 64.
        Log.i(TAG, "markBlackListBySdk roomId: " + roomId + ", account: " + account);
        RoomQueueMsgAttachment blackMsgAttachment = new RoomQueueMsgAttachment(18, 182);
        blackMsgAttachment.uid = String.valueOf(account);
        blackMsgAttachment.handleUid = AuthModel.get().getCurrentUid();
        blackMsgAttachment.targetNick = targetNick;
        blackMsgAttachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        return sendChatRoomMessage(ChatRoomMessageBuilder
                .createChatRoomCustomMessage(String.valueOf(roomId), blackMsgAttachment), false);
    }

    /**
     * @param roomId   聊天室Id
     * @param account  加入或离开聊天室的用户id
     * @param mark     设置或取消
     * @param callBack 回调
     */
    public void markManagerListBySdk(final String roomId, final String account, final boolean mark, final ResultCallback<ChatRoomMember> callBack) {
        // On success the local manager list is updated directly from the returned member, without
        // waiting for the ChatRoomManagerAdd or Remove notification.
        Log.i(TAG, "markManagerListBySdk roomId: " + roomId + ",account: " + account);
        NIMClient.getService(ChatRoomService.class).markChatRoomManager(mark, new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember chatRoomMember) {
                        Log.i(TAG, "markManagerListBySdk onSuccess:");
                        if (callBack != null) {
                            callBack.onSuccess(chatRoomMember);
                        }
                        if (mark) {
                            addManagerMember(chatRoomMember);
                        } else {
                            removeManagerMember(chatRoomMember);
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        Log.i(TAG, "markManagerListBySdk onFailed i:" + i);
                        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                        if (callBack != null) {
                            callBack.onFail(i, "");
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Log.i(TAG, "markManagerListBySdk onException throwable:" + throwable.getMessage());
                        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                        if (callBack != null) {
                            callBack.onFail(-1, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 发放红包
     */
    public void sendLuckyMoneyMessage(int chatType, String sessionId, String account, LuckyMoneyInfo luckyMoneyInfo) {
        // Marks the lucky money as claim status 1, sends it as a custom p2p or team message and
        // adds it to the message list panel at once, without waiting for the send result.
        luckyMoneyInfo.setClaimStatus(1);
        LuckyMoneyAttachment luckyMoneyAttachment = new LuckyMoneyAttachment();
        luckyMoneyAttachment.setUid(account);
        luckyMoneyAttachment.setLuckyMoneyInfo(luckyMoneyInfo);
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionType.get(chatType), luckyMoneyAttachment);
        get().sendMessage(message).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        MessageListPanelHelper.getInstance().notifyAddMessage(message);
    }

    /**
     * 领取红包提示
     */
    public void receiveLuckyMoneyMessage(int chatType, String sessionId, String account, LuckyMoneyInfo luckyMoneyInfo) {
        // Same flow as sendLuckyMoneyMessage for the tip shown when lucky money is received,
        // without touching the claim status.
        LuckyMoneyTipsAttachment tipsAttachment = new LuckyMoneyTipsAttachment();
        tipsAttachment.setUid(account);
        tipsAttachment.setLuckyMoneyInfo(luckyMoneyInfo);
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionType.get(chatType), tipsAttachment);
        get().sendMessage(message).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        MessageListPanelHelper.getInstance().notifyAddMessage(message);
    }

    /**
     * 分享房间
     */
    public void sendSharingRoomMessage(int chatType, String sessionId) {
        // Requires a current room, whose title and uid are read unguarded. Router type 1 points at
        // the room's uid.
        InAppSharingRoomInfo data = new InAppSharingRoomInfo();

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();

        data.setInfo(roomInfo);
        data.setTitle(String.format("我想邀请你进入：%1$s, 和我一起愉快的玩耍~", roomInfo.getTitle()));
        data.setAvatar(userInfo != null ? userInfo.getAvatar() : "");
        data.setActionName("立即进入");
        data.setRouterType(1);
        data.setRouterValue(String.valueOf(roomInfo.getUid()));

        InAppSharingRoomAttachment attachment = new InAppSharingRoomAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(data);

        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionType.get(chatType), attachment);

        get().sendMessage(message).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 分享家族
     */
    public void sendSharingTeamMessage(int chatType, String sessionId, TeamInfo teamInfo) {
        // Router type 11 points at the team id.
        InAppSharingTeamInfo data = new InAppSharingTeamInfo();

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();

        data.setInfo(teamInfo);
        data.setTitle(String.format("我想邀请你加入：%1$s, 和我一起愉快的玩耍~", teamInfo.getName()));
        data.setAvatar(userInfo != null ? userInfo.getAvatar() : "");
        data.setActionName("立即加入");
        data.setRouterType(11);
        data.setRouterValue(teamInfo.getId());

        InAppSharingTeamAttachment attachment = new InAppSharingTeamAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(data);

        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionType.get(chatType), attachment);

        get().sendMessage(message).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 分享语音圈
     */
    public void sendSharingVoiceMessage(int chatType, String sessionId, WorksInfo worksInfo) {
        // Router type 23 points at the works id; the share is also reported to ShareModel.
        InAppSharingVoiceInfo data = new InAppSharingVoiceInfo();

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();

        data.setInfo(worksInfo);
        data.setTitle("我给你分享了一段好声音");
        data.setAvatar(userInfo != null ? userInfo.getAvatar() : "");
        data.setRouterType(23);
        data.setRouterValue(worksInfo.getId());

        InAppSharingVoiceAttachment attachment = new InAppSharingVoiceAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(data);

        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionType.get(chatType), attachment);

        get().sendMessage(message).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        ShareModel.get().reportShareVoiceData(true, worksInfo.getId(), null);
    }

    /**
     * 分享家族 (22/222): 点开进入家族主页
     */
    public void sendSharingFamilyMessage(int chatType, String sessionId, com.priderex.xchat_android_core.family.bean.FamilyInfo familyInfo) {
        // Reuses the room-sharing attachment with second set to 222; router type 26 points at the
        // family id.
        if (familyInfo == null) {
            return;
        }
        InAppSharingRoomInfo data = new InAppSharingRoomInfo();

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();

        data.setTitle(String.format("我想邀请你加入家族：%1$s, 和我一起愉快的玩耍~", familyInfo.getFamilyName()));
        data.setAvatar(userInfo != null ? userInfo.getAvatar() : "");
        data.setActionName("立即加入");
        data.setRouterType(26);
        data.setRouterValue(familyInfo.getFamilyId());

        InAppSharingRoomAttachment attachment = new InAppSharingRoomAttachment();
        attachment.setSecond(222);
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(data);

        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionType.get(chatType), attachment);

        get().sendMessage(message).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 私聊
     */
    public Single<Boolean> sendMessage(IMMessage message) {
        // No schedulers are applied here; every caller in this class adds its own subscribeOn and
        // observeOn.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> e) throws Exception {
                // 发送消息
                NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        e.onSuccess(true);
                    }

                    @Override
                    public void onFailed(int code) {
                        e.onError(new Exception("错误码: " + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        e.onError(exception);
                    }
                });
            }
        });
    }

    /**
     * Rejects empty or whitespace-only text. Local anti-spam operators 2 and 3 post an
     * AntiSpamEvent on EventBus and fail with AntiSpamHitException; other results are sent.
     */
    public Single<ChatRoomMessage> sendTextMsg(long roomId, String message) {
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.trim())) {
            return Single.error(new ErrorThrowable("message == null !!!"));
        }
        ChatRoomMessage chatRoomTextMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(roomId), message);
        LocalAntiSpamResult result = AntiSpamUtil.checkLocalAntiSpam(chatRoomTextMessage);
        if (result.getOperator() == 2 || result.getOperator() == 3) {
            EventBus.getDefault().post(new AntiSpamEvent());
            return Single.error(new AntiSpamHitException("检测到敏感词，需要过滤，不能发送"));
        }
        return sendChatRoomMessage(chatRoomTextMessage, false);
    }

    public Single<ChatRoomMessage> updateGiftEffect(long roomId) {
        // 20/201 is handled by receivers in case 20, which show a tip when their gift effects are
        // off and skip the room info update.
        RoomInfoAttachment giftEffect = new RoomInfoAttachment(20, 201);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        giftEffect.roomInfo = roomInfo;
        return sendChatRoomMessage(ChatRoomMessageBuilder
                .createChatRoomCustomMessage(String.valueOf(roomId), giftEffect), false);
    }

    public Single<ChatRoomMessage> updateAudiouality(long roomId) {
        // 20/202 is displayed by receivers whose current room has audio quality 2; otherwise it
        // posts event 3.
        RoomInfoAttachment giftEffect = new RoomInfoAttachment(20, 202);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        giftEffect.roomInfo = roomInfo;
        return sendChatRoomMessage(ChatRoomMessageBuilder
                .createChatRoomCustomMessage(String.valueOf(roomId), giftEffect), false);
    }

    /**
     * 发送麦序相关消息
     */
    public void sendRoomMicQueueMessage(int first, int second, long uid, String targetNick, int position) {
        // micPosition is sent as position + 1, so slot 0 goes out as 1. Nothing happens without a
        // current room. The message is shown locally right away, whatever the send result.
        RoomQueueMsgAttachment queueMsgAttachment = new RoomQueueMsgAttachment(first, second);
        queueMsgAttachment.uid = String.valueOf(uid);
        queueMsgAttachment.handleUid = AuthModel.get().getCurrentUid();
        queueMsgAttachment.targetNick = targetNick;
        queueMsgAttachment.micPosition = position + 1;
        queueMsgAttachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(""
                    + roomInfo.getRoomId(), queueMsgAttachment);
            sendChatRoomMessage(message, null);
            addMessagesImmediately(message);
        }
    }

    /**
     * Adapts the Single to a callback; failures are reported with code 0 and the throwable's
     * message.
     */
    public void sendChatRoomMessage(ChatRoomMessage msg, final ResultCallback<ChatRoomMessage> call) {
        IMNetEaseManager.get().sendChatRoomMessage(msg, false).subscribe((chatRoomMember, throwable) -> {
            if (call != null) {
                if (throwable == null) {
                    call.onSuccess(msg);
                } else {
                    call.onFail(0, throwable.getMessage());
                }
            }
        });

    }

    /**
     * Throws at once for a null message. It collects the sender and every mic occupant, reusing
     * members that already have an extension and fetching the others. Each member's own entry plus
     * the local user's nick and avatar goes into both extensions before the SDK send. Example:
     * sender "10" cached, occupant "20" fetched gives
     * {"10":{...},"20":{...},"roomNickName":...,"roomAvatar":...}.
     */
    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage msg, boolean anonymous) {
        if (msg == null) {
            throw new IllegalArgumentException("ChatRoomMessage can't be null!");
        }
        List<String> accounts = new ArrayList<>(10);
        List<ChatRoomMember> roomMembers = new ArrayList<>(10);
        return Single.<List<ChatRoomMember>>create(emitter -> {
            ChatRoomMember member = AvRoomDataManager.get().getChatRoomMember(msg.getFromAccount());
            if (member == null || member.getExtension() == null) {
                accounts.add(msg.getFromAccount());
            } else {
                roomMembers.add(member);
            }
            SparseArray<RoomQueueInfo> queue = AvRoomDataManager.get().getmMicQueueMemberMap();
            for (int i = 0; i < queue.size(); i++) {
                RoomQueueInfo info = queue.get(queue.keyAt(i));
                if (info == null) {
                    continue;
                }
                if (info.mChatRoomMember != null) {
                    if (info.mChatRoomMember.getExtension() == null) {
                        accounts.add(info.mChatRoomMember.getAccount());
                    } else {
                        roomMembers.add(info.mChatRoomMember);
                    }
                }
            }
            emitter.onSuccess(roomMembers);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(item -> {
                    if (!ListUtils.isEmpty(accounts)) {
                        // A failed member fetch fails the whole send; the message is not sent
                        // without the extension.
                        return fetchRoomMembersByIds(accounts);
                    }
                    return Single.just(item);
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(item -> {
                    roomMembers.addAll(item);
                    Map<String, Object> extension = new HashMap<>(roomMembers.size());
                    for (int i = 0; i < roomMembers.size(); i++) {
                        Map<String, Object> childMap = roomMembers.get(i).getExtension();
                        // A member's extension is keyed by its own account, the shape
                        // updateMyRoomRole writes; members without that entry are left out.
                        if (childMap == null || childMap.get(roomMembers.get(i).getAccount()) == null) {
                            continue;
                        }
                        extension.put(roomMembers.get(i).getAccount(), childMap.get(roomMembers.get(i).getAccount()));
                    }
                    UserInfo mineUser = UserModel.get().getCacheLoginUserInfo();
                    if (mineUser != null) {
                        extension.put("roomNickName", mineUser.getNick());
                        extension.put("roomAvatar", mineUser.getAvatar());
                    }
                    msg.setLocalExtension(extension);
                    msg.setRemoteExtension(extension);
                    return Single.<ChatRoomMessage>create(emitter -> {
                        NIMChatRoomSDK.getChatRoomService()
                                .sendMessage(msg, anonymous)
                                .setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                        emitter.onSuccess(msg);
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        emitter.onError(new Exception("错误码: " + code));
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        emitter.onError(exception);
                                    }
                                });
                    });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a local tip message with a fixed notice text; it is not sent to the room.
     */
    public ChatRoomMessage getFirstMessageContent() {
        ChatRoomMessage tipMessage = ChatRoomMessageBuilder.createTipMessage("云朵派对工作人员不会要求您提供个人信息，云朵派对倡导绿色聊天，聊天内容包含任何违法，低俗，暴力，欺诈等不良信息，云朵派对官方将采取封号处理。");
        tipMessage.setContent("云朵派对工作人员不会要求您提供个人信息，云朵派对倡导绿色聊天，聊天内容包含任何违法，低俗，暴力，欺诈等不良信息，云朵派对官方将采取封号处理。");
        return tipMessage;
    }

    /**
     * Refreshes the wallet and calls PraiseModel.praise for the sender and for the room's owner
     * uid when each is someone else and not yet praised. The room owner is handled only when
     * distinct from the sender. With a current room it republishes the data as 51/510 and shows it
     * locally once the send succeeds.
     */
    public void sendLuckyMoneyMsgToIM(RedLuckyMoneyAttachment attachment) {
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe();
        if (AuthModel.get().getCurrentUid() != attachment.getUid()) {
            PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), attachment.getUid()).subscribe(isPraised -> {
                if (!isPraised) {
                    PraiseModel.get().praise(attachment.getUid(), true).subscribe();
                }
            });
        }

        if (AuthModel.get().getCurrentUid() != attachment.getRoomUid())

        {
            if (attachment.getUid() != attachment.getRoomUid()) {
                PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), attachment.getRoomUid()).subscribe(isPraised -> {
                    if (!isPraised) {
                        PraiseModel.get().praise(attachment.getRoomUid(), true).subscribe();
                    }
                });
            }
        }

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)

        {
            return;
        }
        RedLuckyMoneyAttachment redLuckyMoneyAttachment = new RedLuckyMoneyAttachment(51, 510);
        redLuckyMoneyAttachment.setAvatar(attachment.getAvatar());//头像
        redLuckyMoneyAttachment.setLeaveComment(attachment.getLeaveComment());// 留言
        redLuckyMoneyAttachment.setNick(attachment.getNick());
        redLuckyMoneyAttachment.setRedPacketId(attachment.getRedPacketId());
        redLuckyMoneyAttachment.setRoomUid(attachment.getRoomUid());
        redLuckyMoneyAttachment.setType(attachment.getType());
        redLuckyMoneyAttachment.setUserLevelVo(attachment.getUserLevelVo());
        redLuckyMoneyAttachment.setUid(attachment.getUid());

        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), redLuckyMoneyAttachment);
        get().sendChatRoomMessage(message, new ResultCallback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage data) {
                addMessagesImmediately(message);
            }

            @Override
            public void onFail(int errno, String message) {
            }
        });

    }

    /**
     * 红包信息本地更新到 NIM
     *
     * @param uuid
     * @param info
     */
    public void updateLuckyMoneyMessage(String uuid, LuckyMoneyInfo info) {
        // Replaces the stored message's local extension with the lucky money fields and persists
        // it through updateIMMessage; an unknown uuid does nothing.
        IMMessage message = queryMessageByUuid(uuid);
        if (message != null) {
            Map<String, Object> localExt = LuckyMoneyInfo.convertToMap(info);
            message.setLocalExtension(localExt);
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        }
    }

    /**
     * Blocking query of the local store; returns the first match or null.
     */
    public IMMessage queryMessageByUuid(String uuid) {
        //clientIds一定要为List类型
        List<String> uuids = new ArrayList<>();
        uuids.add(uuid);
        List<IMMessage> msgList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        if (msgList != null && msgList.size() > 0) {
            return msgList.get(0);
        }
        return null;
    }

    /**
     * 更新云信公共麦状态
     */
    public Single<Boolean> updateQueueEx(final long roomId, final int micPosition, final String value) {
        // Writes value into the queue entry for the slot number; SDK failures become errors
        // carrying the code.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> e) throws Exception {
                NIMChatRoomSDK.getChatRoomService().updateQueueEx(String.valueOf(roomId),
                        String.valueOf(micPosition),
                        value,
                        true).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        e.onSuccess(true);
                    }

                    @Override
                    public void onFailed(int code) {
                        e.onError(new Exception("错误码: " + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        e.onError(exception);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 本地保存到云信库中
     *
     * @param message
     */
    public void saveMessageToLocal(IMMessage message) {
        // Stores the message locally with its own timestamp; false is passed for the SDK's notify
        // flag.
        NIMClient.getService(MsgService.class)
                .saveMessageToLocalEx(message, false, message.getTime());
    }

    /**
     * Same local-extension update as updateLuckyMoneyMessage, using the system message's fields.
     */
    public void updateErbanSysMsgInfoMessage(String uuid, ErbanSysMsgInfo info) {
        IMMessage message = queryMessageByUuid(uuid);
        if (message != null) {
            Map<String, Object> localExt = ErbanSysMsgInfo.convertToMap(info);
            message.setLocalExtension(localExt);
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        }
    }

    /**
     * 云信 聊天室 设置或取消黑名单
     *
     * @param roomId  聊天室Id
     * @param account 用户id
     * @param isAdd   设置或取消
     */
    public Single<String> markBlackListBySdk(String roomId, String account, boolean isAdd) {
        // Synchronous SDK request on an io thread; exceptions and non-success codes both surface
        // as errors.
        Log.i(TAG, "markBlackListBySdk roomId: " + roomId + ", account: " + account + ",mark" + isAdd);
        return Single.<String>create(emitter -> {
            RequestResult requestResult = NIMClient.syncRequest(NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(isAdd, new MemberOption(roomId, account)));
            if (requestResult.exception != null) {
                emitter.onError(requestResult.exception);
            } else if (requestResult.code == ResponseCode.RES_SUCCESS) {
                emitter.onSuccess("黑名单处理回调成功");
            } else {
                emitter.onError(new Exception("错误码: " + requestResult.code));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上麦
     *
     * @param position 位置
     */
    public Single<ChatRoomMessage> inviteMicroPhoneBySdk(long micUid, int position) {
        // Emits ErrorThrowable "50012" when no room is current. Sends 8/81 when the target is not
        // yet on mic or the local user is room owner or admin, and the position is not
        // Integer.MIN_VALUE. Otherwise the filter empties the Maybe and toSingle signals
        // NoSuchElementException. Only the target client reacts on receipt.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create(new SingleOnSubscribe<ChatRoomMessage>() {
            @Override
            public void subscribe(SingleEmitter<ChatRoomMessage> emitter) throws Exception {
                RoomQueueMsgAttachment inviteMsgAttachment = new RoomQueueMsgAttachment(8, 81);
                inviteMsgAttachment.uid = String.valueOf(micUid);
                inviteMsgAttachment.micPosition = position;
                ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), inviteMsgAttachment);
                emitter.onSuccess(message);
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter(new Predicate<ChatRoomMessage>() {// 如果是房主或管理员，就不用校验上麦限制
                    @Override
                    public boolean test(ChatRoomMessage message) throws Exception {
                        return (!AvRoomDataManager.get().isOnMic(micUid)
                                || AvRoomDataManager.get().isRoomOwner()
                                || AvRoomDataManager.get().isRoomAdmin())
                                && position != Integer.MIN_VALUE;
                    }
                })
                .toSingle()
                .flatMap(new Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>() {
                    @Override
                    public SingleSource<? extends ChatRoomMessage> apply(ChatRoomMessage chatRoomMessage) throws Exception {
                        return IMNetEaseManager.this.sendChatRoomMessage(chatRoomMessage, false);
                    }
                });
    }

    /**
     * Posts on the library's rxbus with the attachment's router type.
     */
    private void noticeReceivedFamilyEvent(SysFamilyAttachment familyAttachment) {
        com.priderex.xchat_android_library.rxbus.RxBus.post(
                new com.priderex.xchat_android_core.family.event.FamilyMineEvent(familyAttachment.routerType));
    }

    /**
     * Holder idiom: the JVM initializes Helper on first access to INSTANCE, so the constructor
     * runs once, on the thread that first calls get().
     */
    private static final class Helper {
        private static final IMNetEaseManager INSTANCE = new IMNetEaseManager();
    }
}
