/*
 * Keeps one shared manager that connects NIM SDK message callbacks to the app's EventBus and wraps
 * common MsgService and FriendService calls. init() registers three observers. Incoming messages
 * first go through filterMessage, which deletes lucky-money tip messages (21/212) that involve
 * neither the current user as sender nor as receiver. Each remaining custom message is then turned
 * into an EventBus post chosen by its attachment's first and second codes. Recent-contact updates
 * are filtered the same way before the list is posted, and the other public methods forward
 * straight to the SDK services.
 */
package com.priderex.xchat_android_core.manager;

import android.graphics.Color;
import android.util.Log;

import com.priderex.xchat_android_core.activity.event.ActivityEvent;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LotteryAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.priderex.xchat_android_core.level.event.CharmLevelUpEvent;
import com.priderex.xchat_android_core.level.event.LevelUpEvent;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.ShowAllServiceLuckyMoneyDialog;
import com.priderex.xchat_android_core.web.event.WebViewRefreshEvent;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息控制
 */
public class IMMessageManager {
    private static final String TAG = "IMMessageManager";

    /**
     * The constructor is private, so the only instance is the one built by Helper.
     */
    private IMMessageManager() {
    }

    /**
     * Holder idiom: INSTANCE is created the first time get() touches Helper, and JVM class
     * initialization makes that creation happen once even under concurrent calls.
     */
    private static final class Helper {
        private static final IMMessageManager INSTANCE = new IMMessageManager();
    }

    public static IMMessageManager get() {
        return Helper.INSTANCE;
    }

    /**
     * Each call registers a fresh set of observers with the SDK, so calling it twice would make
     * every incoming message be handled twice.
     */
    public void init() {

        Log.e(TAG, "IMMessageManager: init");
        registerInComingMessage();
        registerRecentContactObserver();
        registerMsgStatusObserver();
    }

    /**
     * Handles newly received messages: filters them, then looks only at custom-type messages and
     * dispatches on the attachment's first code.
     */
    private void registerInComingMessage() {
        //注册收到消息监听器
        Observer<List<IMMessage>> incomingMessageObserver =
                new Observer<List<IMMessage>>() {
                    @Override
                    public void onEvent(List<IMMessage> messages) {
                        // Filtering runs before dispatch and can both remove entries from this
                        // list and delete them from local history, so filtered tips never reach
                        // the switch below.
                        messages = filterMessage(messages);
                        if (messages != null && messages.size() > 0) {
                            for (IMMessage imMessage : messages) {
                                if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                                    // The cast assumes every custom-type message carries a
                                    // CustomAttachment, and a null attachment is skipped rather
                                    // than dispatched.
                                    CustomAttachment customAttachment = (CustomAttachment) imMessage.getAttachment();
                                    if (customAttachment == null) {
                                        continue;
                                    }
                                    // first selects the message category and getSecond() the
                                    // subtype within it; categories not listed in the switch are
                                    // ignored.
                                    int first = customAttachment.getFirst();
                                    switch (first) {
                                        case 51://超级礼物红包推送
                                            // For category 51 only subtype 502 is handled; any
                                            // other subtype leaves the switch without posting.
                                            if (customAttachment.getSecond() != 502) {
                                                break;
                                            }
                                            RedLuckyMoneyAttachment redLuckyMoneyAttachment = (RedLuckyMoneyAttachment) imMessage.getAttachment();
                                            // 30 * 60 * 1000 = 1,800,000 ms, so only packets
                                            // stamped within the last 30 minutes are shown; one
                                            // stamped 31 minutes ago is dropped silently.
                                            if (System.currentTimeMillis() - redLuckyMoneyAttachment.getTimestamp() < 30 * 60 * 1000) {
                                                //房间信息
                                                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                                                // When the user is in a room, a packet from a
                                                // different room uid is skipped with continue, which
                                                // moves on to the next message. When no room is set,
                                                // the dialog event is posted for a packet from any
                                                // room.
                                                if (roomInfo !=null){
                                                    if (roomInfo.getUid() != redLuckyMoneyAttachment.getRoomUid()) {
                                                        continue;
                                                    }
                                                }
                                                EventBus.getDefault().post(new ShowAllServiceLuckyMoneyDialog(redLuckyMoneyAttachment, 0));
                                            }
                                            break;
                                        case 24:
                                            LevelUpAttachment levelUpAttachment=(LevelUpAttachment)imMessage.getAttachment();
                                            // 241 posts a LevelUpEvent that carries the level url,
                                            // 242 posts a CharmLevelUpEvent without it, and any
                                            // other subtype posts nothing.
                                            if(levelUpAttachment.getSecond()==241){
                                                //贵族等级通知
                                                LevelUpEvent event= new LevelUpEvent();
                                                event.setLevelName(levelUpAttachment.levelSeq,levelUpAttachment.levelName,levelUpAttachment.url);
                                                EventBus.getDefault().post(event);
                                            }else if (levelUpAttachment.getSecond()==242){
                                                //魅力等级通知
                                                CharmLevelUpEvent event= new CharmLevelUpEvent();
                                                event.setLevelName(levelUpAttachment.levelSeq,levelUpAttachment.levelName);
                                                EventBus.getDefault().post(event);
                                            }
                                            break;

                                        case 13:// 活动： 发橙包消息
                                            LotteryAttachment redAttachment= (LotteryAttachment) imMessage.getAttachment();
                                            // Two events are posted for one message: the lottery
                                            // info wrapped in an ActivityEvent, then an empty
                                            // WebViewRefreshEvent.
                                            EventBus.getDefault().post(new ActivityEvent().setLotteryInfo(redAttachment.getLotteryInfo()));
                                            EventBus.getDefault().post(new WebViewRefreshEvent());
                                            break;

                                        case 11://发红包消息
                                            RedPacketAttachment attachment= (RedPacketAttachment) imMessage.getAttachment();
                                            // The red packet info object itself is the event, so
                                            // subscribers must listen for its class rather than a
                                            // wrapper.
                                            EventBus.getDefault().post(attachment.getRedPacketInfo());
                                            break;

                                        case 46:
                                            // Category 46 only triggers a wallet reload for the
                                            // current uid; subscribe() is given no handlers, so
                                            // the emitted value is not used here.
                                            PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid())
                                                    .subscribe();
                                            break;
                                    }


                                }
                            }

                        }


                    }
                };
        // Passing true registers the observer with the SDK; the same call with false is how it
        // would be removed.
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(incomingMessageObserver, true);
    }

    /**
     * Mutates the given list in place and returns that same list, or null for null input. The list
     * must support Iterator.remove, so a fixed-size or unmodifiable list would throw on the first
     * removal.
     */
    public static List<IMMessage> filterMessage(List<IMMessage> messages) {
        if (messages != null) {
            Iterator<IMMessage> iterator = messages.iterator();
            while (iterator.hasNext()) {
                IMMessage imMessage = iterator.next();
                if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment customAttachment = (CustomAttachment) imMessage.getAttachment();
                    if (customAttachment == null) {
                        continue;
                    }
                    int second = customAttachment.getSecond();
                    switch (customAttachment.getFirst()) {
                        case 21://房间跑道或私聊发红包（自己可见）
                            if (second != 212) {
                                break;
                            }
                            LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) imMessage.getAttachment()).getLuckyMoneyInfo();
                            String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
                            // Uids are compared as strings. Example: current uid 100, receiver
                            // 200, sender 300 matches neither, so the tip is deleted from local
                            // history and removed from the list; with receiver 100 it is kept.
                            if (!(Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getReceiveUid()))
                                    || Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getSenderUid())))) {
                                NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
                                iterator.remove();
                            }
                            break;
                    }
                }
            }
        }
        return messages;
    }

    /**
     * Runs the same 21/212 participant check as filterMessage but never removes from the list or
     * deletes history.
     */
    public static int filterMessageCount(List<IMMessage> messages) {
        int count = 0;
        if (messages != null) {
            Iterator<IMMessage> iterator = messages.iterator();
            while (iterator.hasNext()) {
                IMMessage imMessage = iterator.next();
                if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment attachment = (CustomAttachment) imMessage.getAttachment();
                    if (attachment == null) {
                        continue;
                    }
                    int second = attachment.getSecond();
                    switch (attachment.getFirst()) {
                        case 21:
                            if (second != 212) {
                                break;
                            }
                            LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) imMessage.getAttachment()).getLuckyMoneyInfo();
                            String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
                            if (Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getReceiveUid()))
                                    || Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                            }
                            break;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Posts the filtered recent-contact list to EventBus as a plain List, so subscribers register
     * for the List type; null or empty updates are not posted.
     */
    private void registerRecentContactObserver() {  //消息最近会话列表提醒
        Observer<List<RecentContact>> messageObserver =
                new Observer<List<RecentContact>>() {
                    @Override
                    public void onEvent(List<RecentContact> messages) {
                        if (messages != null && messages.size() > 0) {
                            messages = filterRecentContact(messages);
                            EventBus.getDefault().post(messages);
                        }
                    }
                };

        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);
    }

    /**
     * Checks only team sessions whose latest message is custom. It loads that one message by its
     * uuid with the blocking query, so it runs on the caller's thread. If that message is a
     * lucky-money tip for other users, the team's unread count is cleared and the contact is
     * removed from the list in place. The list must be modifiable, and null input comes back as
     * null.
     */
    public static List<RecentContact> filterRecentContact(List<RecentContact> recentContacts) {
        if (recentContacts != null) {
            Iterator<RecentContact> iterator = recentContacts.iterator();
            while (iterator.hasNext()) {
                RecentContact recentContact = iterator.next();
                if (recentContact.getSessionType() == SessionTypeEnum.Team
                        && recentContact.getMsgType() == MsgTypeEnum.custom) {
                    List<String> uuids = new ArrayList<>();
                    uuids.add(recentContact.getRecentMessageId());
                    List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                    if (messages != null && messages.size() > 0) {
                        Iterator<IMMessage> messageIterator = messages.iterator();
                        while (messageIterator.hasNext()) {
                            IMMessage imMessage = messageIterator.next();
                            if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                                CustomAttachment attachment = (CustomAttachment) imMessage.getAttachment();
                                // Unlike the other filters, the attachment is used without a null
                                // check here.
                                int second = attachment.getSecond();
                                switch (attachment.getFirst()) {
                                    case 21:
                                        if (second != 212) {
                                            break;
                                        }
                                        LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) imMessage.getAttachment()).getLuckyMoneyInfo();
                                        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
                                        if (Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getReceiveUid()))
                                                || Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                                        } else {
                                            // Clearing unread first keeps the hidden session from
                                            // still adding to the total unread count after it
                                            // drops out of the list.
                                            NIMClient.getService(MsgService.class).clearUnreadCount(recentContact.getContactId(), SessionTypeEnum.Team);
                                            iterator.remove();
                                        }
                                        break;
                                }
                            }
                        }

                    }
                }
            }
        }
        return recentContacts;
    }

    private void registerMsgStatusObserver() {    // 注册消息状态变化监听
        // The status observer registered here takes no action on the message it receives.
        Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
            }
        };

        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, true);

    }


    /**
     * Builds a notification config whose tap opens mainClass, with a green LED blinking 1000 ms on
     * and 1500 ms off. It only returns the config; updateMessageNotiConfig is what applies it.
     */
    public StatusBarNotificationConfig generateDefaultConfig(Class mainClass) {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // 点击通知需要跳转到的界面
        config.notificationEntrance = mainClass;
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";
        return config;
    }

    /**
     * Clears the whole local history of one session, while deleteChattingHistory removes a single
     * message.
     */
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        NIMClient.getService(MsgService.class).clearChattingHistory(account, sessionType);
    }

    public void deleteChattingHistory(IMMessage message) {
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
    }

    public void deleteRecentContact(String account) {
        // Always passes the P2P session type, so this call only targets one-to-one contacts.
        NIMClient.getService(MsgService.class).deleteRecentContact2(account, SessionTypeEnum.P2P);
    }

    public boolean isNeedMessageNotify(String account) {
        return NIMClient.getService(FriendService.class).isNeedMessageNotify(account);
    }

    /**
     * The anchor sets where paging starts, limit caps the result size, and persist is passed
     * through unchanged; the result arrives through the returned future.
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        return NIMClient.getService(MsgService.class).pullMessageHistory(anchor, limit, persist);
    }

    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit,
                                                                  QueryDirectionEnum direction, boolean persist) {
        // Like pullMessageHistory but bounded by toTime and walking in the given direction.
        return NIMClient.getService(MsgService.class).pullMessageHistoryEx(anchor, toTime, limit, direction, persist);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum msgType, IMMessage anchor, int limit) {
        return NIMClient.getService(MsgService.class).queryMessageListByType(msgType, anchor, limit);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return NIMClient.getService(MsgService.class).queryMessageListByUuid(uuids);
    }

    /**
     * Blocking counterpart of queryMessageListByUuid: it returns the list directly instead of a
     * future, so it waits on the calling thread.
     */
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        return NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        return NIMClient.getService(MsgService.class).queryMessageListEx(anchor, direction, limit, asc);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime,
                                                                    QueryDirectionEnum direction, int limit) {
        return NIMClient.getService(MsgService.class).queryMessageListExTime(anchor, toTime, direction, limit);
    }

    public int queryUnreadMsg() {
        // Returns the total unread count across all sessions held by the SDK.
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    public void searchAllMessageHistory(String keyword, List<String> fromAccounts, long time, int limit) {
        // The search runs asynchronously, and the callback attached here takes no action on the
        // code, result or exception.
        NIMClient.getService(MsgService.class).searchAllMessageHistory(keyword, fromAccounts, time, limit)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                    }
                });
    }

    public void searchMessageHistory(String keyword, List<String> fromAccounts, IMMessage anchor, int limit) {
        NIMClient.getService(MsgService.class).searchMessageHistory(keyword, fromAccounts, anchor, limit)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                    }
                });
    }

    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        // Tells the SDK which session is currently open, together with its session type.
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
    }

    public void setMessageNotify(String account, boolean notify, RequestCallback callback) {
        // The caller's callback receives the result of changing the notify flag for this account.
        NIMClient.getService(FriendService.class).setMessageNotify(account, notify).setCallback(callback);
    }

    public void updateMessageNotiConfig(StatusBarNotificationConfig config) {
        // Applies the given config to the SDK's status-bar notifications, for example one built by
        // generateDefaultConfig.
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    public void setTeamMessageNoti(String teamId, boolean notify) {
    }
}
