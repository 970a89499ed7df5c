/*
 * Singleton that caches the public chat hall's messages and turns chat room traffic into EventBus
 * events. The constructor registers a receive observer with the NIM chat room SDK; each incoming
 * batch passes through dealChatMessage, which drops messages from other rooms, posts
 * gift-animation and at-me events for certain custom attachments, and prepends custom and text
 * messages to a newest-first list capped at 1000 entries. loadHistory and fetchHistory replace
 * that list with pages pulled from the server, and pushMyMessage adds single messages.
 * startCountingDown runs one shared countdown and reports it through events and the public
 * millisUntilFinished field.
 */
package com.priderex.xchat_android_core.public_chat_hall.manager;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallAitMeEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallHistoryEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallMsgCountingDownEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.priderex.xchat_android_core.public_chat_hall.event.PublicChatHallPlayGiftAnimationEvent;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 聊天大厅管理处理消息 </p>
 *
 */
public class PublicChatHallDataManager {

    /**
     * Room id, compared as a decimal string against each incoming message's session id and used as
     * the room for loadHistory; it should be set before messages arrive or history is loaded.
     */
    private long publicChatHallId;
    private String publicChatHallUid;
    private int publicChatRoomLevelNo;
    private boolean isInBlacklist;
    /**
     * Newest first: addMessages inserts at index 0 and trims from the end, so index 0 holds the
     * latest message. Shared by reference through getMessages and modified from SDK callbacks.
     */
    private volatile List<ChatRoomMessage> messages = new ArrayList<>();
    private CountDownTimer timer;
    /**
     * -1 means the limit has not been read yet; startCountingDown resolves it once and reuses it
     * afterwards.
     */
    private long chatLimitTime = -1;
    /**
     * Remaining countdown time in ms: -1 before the first start, the full limit right after a
     * start, updated on each tick, and back to -1 when the countdown finishes.
     */
    public long millisUntilFinished = -1;
    private static final String TAG = "PublicChatHallDataMgr";
    /**
     * Page size for both history requests.
     */
    private static final int LOAD_MESSAGE_COUNT = 10;
    private static final int MAX_MESSAGE_SIZE = 1000;

    /**
     * Holder idiom: INSTANCE is created on the first call to get(), and class initialisation
     * guarantees that creation happens once.
     */
    public static PublicChatHallDataManager get() {
        return PublicChatHallDataManager.Helper.INSTANCE;
    }

    /**
     * Private so the only instance comes from Helper, which means the observer registration below
     * happens exactly once.
     */
    private PublicChatHallDataManager() {
        registerInComingRoomMessage();
    }

    private static final class Helper {
        private static final PublicChatHallDataManager INSTANCE = new PublicChatHallDataManager();
    }

    private void registerInComingRoomMessage() {
        Observer<List<ChatRoomMessage>> messagesInComing = (Observer<List<ChatRoomMessage>>) chatRoomMessages -> {
            // Empty batches are ignored before any processing.
            if (ListUtils.isEmpty(chatRoomMessages)) {
                return;
            }

            dealChatMessage(chatRoomMessages);
        };
        // Passing true registers the observer; the same call with false would unregister it.
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(messagesInComing, true);

    }

    /**
     * Processes a batch in arrival order. Messages from another room are skipped. Custom messages
     * need an attachment; when its first id is 28, second id 281 may trigger a gift animation and
     * 282 may trigger an at-me notice, and every custom message with an attachment is then cached
     * whatever its ids. Text messages are cached; other types are dropped without notice.
     */
    private void dealChatMessage(List<ChatRoomMessage> chatRoomMessages) {
        List<ChatRoomMessage> newMsgs = new ArrayList<>();
        if (ListUtils.isEmpty(chatRoomMessages)) {
            return;
        }

        for (ChatRoomMessage chatRoomMessage : chatRoomMessages) {
            //过滤另外一个聊天室的消息
            if (filterAnotherChatRoom(chatRoomMessage)) {
                continue;
            }
            //处理自定义消息类型

            if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {

                // Custom messages without an attachment are neither processed nor cached.
                if (chatRoomMessage.getAttachment() == null) {
                    continue;
                }
                CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
                Log.i("PublicChatHallDataMgr", "自定义消息:" + attachment);
                int secondId = attachment.getSecond();
                // Only first id 28 gets special handling; other custom messages skip the switch
                // and are still added below.
                if (attachment.getFirst() == 28) {
                    switch (secondId) {
                        case 281: {

                            // A 281 attachment is read as a GiftAttachment; a null receipt means
                            // no animation, but the message is still cached.
                            GiftReceiveInfo giftReceiveInfo = ((GiftAttachment) attachment).getGiftReceiveInfo();

                            if (giftReceiveInfo != null) {
                                GiftInfo giftInfo = giftReceiveInfo.getGift();
                                if (giftInfo == null) {
                                    // Fallback when the message carries no gift details: look them
                                    // up in GiftModel by the receipt's gift id; if that also
                                    // yields null, no animation is posted.
                                    giftInfo = GiftModel.get().findGiftInfoById(
                                            giftReceiveInfo.getGiftId());
                                }
                                // The threshold applies to the total: gold price 10 times 7 gifts
                                // is 70, so the event is posted; price 20 times 3 is 60, so it is
                                // not.
                                if (giftInfo != null && (giftInfo.getGoldPrice()
                                        * giftReceiveInfo.getGiftNum()) >= 66) {
                                    //总价不低于66的礼物才播放动画
                                    EventBus.getDefault()
                                            .post(new PublicChatHallPlayGiftAnimationEvent().setGiftReceiveInfo(
                                                    giftReceiveInfo));
                                }
                            }
                        }
                        break;
                        case 282:
                            // For 282 the mentioned uids are strings, so the current uid is
                            // converted with String.valueOf before contains; a null list posts
                            // nothing.
                            List<String> uids = ((AitFriendsAttachment) attachment).getAitFriendsInfo().getAtUids();
                            if (uids != null) {
                                if (uids.contains(String.valueOf(AuthModel.get().getCurrentUid()))) {
                                    // The event carries the sender's nickname; the message is
                                    // cached whether or not the current user was mentioned.
                                    EventBus.getDefault()
                                            .post(new PublicChatHallAitMeEvent()
                                            .setNick(chatRoomMessage.getFromNick()));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Runs for every custom message that has an attachment, after any event above has
                // been posted.
                addMessages(chatRoomMessage);

            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.text) {
                addMessages(chatRoomMessage);
            }

        }

    }

    /**
     * 判断消息是否是需要处理的消息类型
     */
    private boolean checkNoNeedMsg(ChatRoomMessage chatRoomMessage) {
        return false;
    }


    /**
     * Returns true when the message belongs to a different room and must be skipped; a null
     * message is not filtered here.
     */
    private boolean filterAnotherChatRoom(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage == null) {
            return false;
        }

        String sessionId = chatRoomMessage.getSessionId();
        return filterAnotherChatRoomInternal(sessionId);
    }

    /**
     * Filters only when both ids are non-empty and differ: with hall id 123, session "456" returns
     * true, "123" returns false, and a null or empty session id returns false, so that message is
     * kept.
     */
    private boolean filterAnotherChatRoomInternal(String sessionId) {
        // get() returns this same singleton, so this is the instance's own hall id as a decimal
        // string.
        String oldSessionId = String.valueOf(get().getPublicChatHallId());
        System.out.println("publicChatHallId: " + oldSessionId + ", sessionId: " + sessionId);
        boolean result = Objects.equals(oldSessionId, sessionId);
        boolean isValida = !TextUtils.isEmpty(sessionId);
        boolean isOldValida = !TextUtils.isEmpty(oldSessionId);
        return isValida && isOldValida && !result;
    }


    /**
     * Adds one message to the cache by prepending it, notifying listeners, then trimming; null
     * messages are ignored.
     */
    private void addMessages(ChatRoomMessage chatRoomMessage) {
        //是否应该添加到消息列表中
        if (chatRoomMessage != null && !checkNoNeedMsg(chatRoomMessage)) {
            messages.add(0, chatRoomMessage);
            noticeReceiverMessage(chatRoomMessage);
            keepSizeUnderLimit();
        }

    }

    /**
     * 控制消息总量，超过上限时从列表尾部移除
     */
    private void keepSizeUnderLimit() {
        // Removes from the end, which holds the oldest messages; with 1001 entries, one removal
        // brings the list back to 1000.
        while (messages.size() > MAX_MESSAGE_SIZE) {
            messages.remove(messages.size() - 1);
        }
    }

    /**
     * Posts one incoming event per added message, from the thread that called addMessages.
     */
    private void noticeReceiverMessage(ChatRoomMessage chatRoomMessage) {
        EventBus.getDefault()
                .post(new PublicChatHallMsgIncomingEvent().setChatRoomMessage(chatRoomMessage));
    }

    /**
     * Fetches up to LOAD_MESSAGE_COUNT custom or text messages of the current hall, going older
     * from the anchor's time. On success the cache is replaced by the result and a history event
     * carries the same list; on any other code nothing changes and no event is posted.
     */
    public void loadHistory() {
        // The empty message serves only as a time anchor, built with time 0 for the current hall.
        IMMessage anchor = ChatRoomMessageBuilder.createEmptyChatRoomMessage(String.valueOf(publicChatHallId), 0);

        //拉取历史消息,包括自定义和文本消息 10条消息
        NIMClient.getService(ChatRoomService.class)
                .pullMessageHistoryExType(String.valueOf(publicChatHallId), anchor.getTime(), LOAD_MESSAGE_COUNT,
                        QueryDirectionEnum.QUERY_OLD,
                        new MsgTypeEnum[]{MsgTypeEnum.custom, MsgTypeEnum.text})
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> result, Throwable e) {
                        if (code == ResponseCode.RES_SUCCESS && PublicChatHallDataManager.this.messages != null) {
                            PublicChatHallDataManager.this.messages.clear();
                            PublicChatHallDataManager.this.messages.addAll(result);
                            EventBus.getDefault()
                                    .post(new PublicChatHallHistoryEvent().setMessages(result));
                        }
                    }
                });
    }

    /**
     * Paged variant that queries the room named by container.account, starting from the given
     * anchor's time. On success the cache is replaced with this page and the callback receives it;
     * any other code goes to onFailed, and the exception argument is not passed on.
     */
    public void fetchHistory(final Container container, IMMessage anchor, final RequestCallback<List<ChatRoomMessage>> callback) {
        //分页获取历史消息
        NIMClient.getService(ChatRoomService.class)
                .pullMessageHistoryExType(container.account, anchor.getTime(), LOAD_MESSAGE_COUNT,
                        QueryDirectionEnum.QUERY_OLD,
                        new MsgTypeEnum[]{MsgTypeEnum.custom, MsgTypeEnum.text})
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> result, Throwable e) {

                        if (code == ResponseCode.RES_SUCCESS && messages != null) {
                            PublicChatHallDataManager.this.messages.clear();
                            PublicChatHallDataManager.this.messages.addAll(result);
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(code);
                        }

                    }

                });
    }


    public long getPublicChatHallId() {
        return publicChatHallId;
    }

    public void setPublicChatHallId(long publicChatHallId) {
        this.publicChatHallId = publicChatHallId;
    }

    public boolean isInBlacklist() {
        return isInBlacklist;
    }

    public void setInBlacklist(boolean inBlacklist) {
        isInBlacklist = inBlacklist;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter the cache.
     */
    public List<ChatRoomMessage> getMessages() {
        return messages;
    }


    public String getPublicChatHallUid() {
        return publicChatHallUid;
    }

    public void setPublicChatHallUid(String publicChatHallUid) {
        this.publicChatHallUid = publicChatHallUid;
    }

    public int getPublicChatRoomLevelNo() {
        return publicChatRoomLevelNo;
    }

    public void setPublicChatRoomLevelNo(int publicChatRoomLevelNo) {
        this.publicChatRoomLevelNo = publicChatRoomLevelNo;
    }

    /**
     * Adds a message unless an equal one is already cached, sending it through the same prepend,
     * notify and trim path as received messages.
     */
    public void pushMyMessage(ChatRoomMessage message) {
        if (!messages.contains(message)) {
            {
                addMessages(message);
            }
        }

    }

    /**
     * Starts or restarts the send countdown. The timer is built on the first call with the
     * resolved limit and a 1000 ms tick, and later calls reuse it with that same limit.
     */
    public void startCountingDown() {
        if (chatLimitTime == -1) {
            // Read only while chatLimitTime is -1, so later changes to the init info have no
            // effect; a value of 0 or less falls back to 12000 ms.
            chatLimitTime = InitialModel.get().getInitInfo().getPublicLimitTime();
            if (chatLimitTime <= 0) {
                chatLimitTime = 12000L;
                Log.i(TAG, "startCountingDown with chatLimitTime default");
            }
        }
        if (timer == null) {
            timer = new CountDownTimer(chatLimitTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The parameter shadows the field, so the outer field is named explicitly.
                    PublicChatHallDataManager.this.millisUntilFinished = millisUntilFinished;
                    EventBus.getDefault().post(new PublicChatHallMsgCountingDownEvent().setFinish(false)
                            .setMillisUntilFinished(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // Here the name refers to the outer field, resetting it to -1 to mark that no
                    // countdown is running.
                    millisUntilFinished = -1;
                    EventBus.getDefault()
                            .post(new PublicChatHallMsgCountingDownEvent().setFinish(true));
                }
            };
        }
        // Cancelling before starting restarts from the full limit even when a countdown is already
        // running.
        timer.cancel();
        timer.start();
        // Set right after start so readers see the full limit before the first tick updates it.
        millisUntilFinished = chatLimitTime;
    }
}
