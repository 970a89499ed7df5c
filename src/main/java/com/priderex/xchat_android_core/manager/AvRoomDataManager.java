/*
 * Process-wide singleton that holds the state of the voice chat room the user is in: current room
 * info, member lists by role, mic seats keyed by position, the owner's seat, charm values and a
 * capped message history. Its constructor subscribes to the IM manager's message and event
 * streams. Each incoming message goes through addChatRoomMessage, which may split one gift message
 * into several, stores the result and republishes it on a PublishProcessor for live observers.
 * Query methods answer role and seat questions from the mic map and manager list, comparing
 * accounts as decimal uid strings. release() tears down RTC, IM and room model before resetting
 * history and clearing state; clear() alone leaves the message history intact.
 */
package com.priderex.xchat_android_core.manager;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.priderex.xchat_android_core.UserUtils;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.utils.CurrentTimeUtils;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.tencent.mars.xlog.Log;

import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

/**
 * Reached only through get(). Most fields are public and mutable, so other classes read and write
 * room state directly.
 */
public final class AvRoomDataManager {

    private static final String TAG = "AvRoomDataManager";

    /**
     * Upper bound for chatRoomMessages; keepSizeUnderLimit evicts from the head, so adding a
     * 2001st entry drops the oldest one.
     */
    private static final int MAX_MESSAGE_SIZE = 2000;

    public SparseArray<Point> mMicPointMap;
    public boolean mIsNeedOpenMic = true;   // 是否需要打开麦克风
    public boolean mIsNeedGiftEffect = true; // 开启礼物特效
    public ChatRoomMember mOwnerMember;//房主
    public ChatRoomMember mRoomCreateMember;//房间创建者
    public EnterChatRoomResultData mEnterChatRoomResultData;
    /**
     * Reset to false by clear(); nothing else in this class sets it.
     */
    public boolean haveSelfChange;
    public boolean haveStartDragon;

    public boolean isKTV;

    /**
     * Null before a room is entered and after clear(). Each owner check returns false on null, but
     * isFirstEnterRoomOrChangeOtherRoom returns true.
     */
    @Nullable
    public RoomInfo mCurrentRoomInfo;

    /**
     * The owner's seat is kept outside mMicQueueMemberMap. setRoomOwerInfo replaces it and
     * notifies listeners; getmRoomOwerInfo creates an empty placeholder when it is null.
     */
    private RoomQueueInfo mRoomOwerInfo;

    private CharmValueResult charmValueResult;
    /**
     * Notified only from setRoomOwerInfo. The list allows duplicates, and add and remove are
     * unsynchronized.
     */
    private List<AVRoomDataListener> dataListener = new ArrayList<>();

    // 聊天消息的集合
    private List<ChatRoomMessage> chatRoomMessages = new LinkedList<>();
    /**
     * Hot stream: a subscriber sees only messages emitted after it subscribes, so earlier history
     * must be read from getChatRoomMessages.
     */
    private PublishProcessor<ChatRoomMessage> chatRoomMsgProcessor = PublishProcessor.create();

    public List<ChatRoomMember> mRoomManagerList = new ArrayList<>();
    public List<ChatRoomMember> mRoomFixedMemberList = new ArrayList<>();
    public List<ChatRoomMember> mRoomAllMemberList = new ArrayList<>();
    /**
     * Seat position to seat info. A seat whose mChatRoomMember is null counts as free.
     * addRoomQueueInfo keeps each account on at most one seat.
     */
    private SparseArray<RoomQueueInfo> mMicQueueMemberMap = new SparseArray<>();
    public List<ChatRoomMember> mRoomNormalMemberList = new ArrayList<>();
    public List<ChatRoomMember> mRoomLimitMemberList = new ArrayList<>();
    public List<Integer> dragons=new ArrayList<>();
    /**
     * volatile so a write from one thread is visible to readers on other threads without locking.
     */
    public volatile ChatRoomStatusChangeData chatRoomStatusChangeData;
    public HashMap<String,List<Drawable>> mHeadWearMap=new HashMap<>();
    /**
     * Runs once, when Helper is initialized. The subscriptions it creates are kept for the life of
     * the process.
     */
    private AvRoomDataManager() {
        observerChatRoomMessage();
    }

    /**
     * Holder idiom: the JVM initializes Helper on the first get() call, and class initialization
     * is thread-safe, so exactly one instance is built.
     */
    private static final class Helper {
        private static final AvRoomDataManager INSTANCE = new AvRoomDataManager();
    }

    public static AvRoomDataManager get() {
        return Helper.INSTANCE;
    }

    /**
     * Callback for owner-seat changes, fired synchronously from setRoomOwerInfo.
     */
    public interface AVRoomDataListener {

        void onOwnerInfoUpdate(RoomQueueInfo mRoomInfo);
    }

    /**
     * 订阅收到的聊天对象
     */
    @SuppressLint("CheckResult")
    private void observerChatRoomMessage() {
        // 观察聊天信息
        IMNetEaseManager.get()
                .getChatRoomMsgFlowable()
                .subscribe(message -> {
                    // 过滤
                    if (message == null) {
                        // Null messages are dropped before any storage or publishing.
                        return;
                    }

                    // Goes through addChatRoomMessage, so gift messages may be stored as several
                    // split messages instead of this one.
                    addChatRoomMessage(message);
                });
        // 监听聊天室通知事件
        IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .subscribe(event -> {
                    if (event == null) {
                        return;
                    }
                    // Only the event codes listed below carry a message worth recording; every
                    // other event is ignored. The single | evaluates all comparisons, but the
                    // result equals ||.
                    int eventType = event.getEvent();
                    if (eventType == 3 |
                            eventType == 65 |
                            eventType == 2 |
                            eventType == 4 |
                            eventType == 8) {
                        ChatRoomMessage chatRoomMessage = event.getChatRoomMessage();
                        // An event of a listed type with no message attached is dropped.
                        if (chatRoomMessage == null) {
                            return;
                        }
                        addChatRoomMessage(chatRoomMessage);
                    }
                }, throwable -> Log.e(TAG, "observerChatRoomMessage err: " + throwable.getMessage()));

        // Runs during construction, right after subscribing, so the history starts out holding
        // only the IM manager's first message.
        chatRoomDataRelease();
    }

    /**
     * 添加聊天信息进入集合
     *
     * @param message 聊天消息
     */
    private void addChatRoomMessage(ChatRoomMessage message) {
        // Guards direct callers; both subscribers already filter nulls.
        if (message == null) {
            return;
        }
        // 礼物消息分发
        if (!dealGiftMessage(message)) {
            // 普通消息放入列表
            chatRoomMessages.add(message);
            // 消息加入数据处理流
            if (chatRoomMsgProcessor != null) {
                chatRoomMsgProcessor.onNext(message);
            }
        }
        // Runs on both paths, because dealGiftMessage appends its split messages directly without
        // trimming.
        keepSizeUnderLimit();
    }

    /**
     * 控制集合的大小
     */
    private void keepSizeUnderLimit() {
        // Example: with 2000 entries stored, a gift split into 3 messages brings the size to 2003,
        // and the loop removes the 3 oldest. remove(0) on a LinkedList is constant time. The
        // seeded first message is eventually evicted too.
        while (chatRoomMessages.size() > MAX_MESSAGE_SIZE) {
            chatRoomMessages.remove(0);
        }
    }

    /**
     * 清空消息并添加第一条消息
     */
    private void chatRoomDataRelease() {
        // Called from the constructor and from release(), so history is reset to the seeded
        // message rather than left empty.
        chatRoomMessages.clear();
        chatRoomMessages.add(IMNetEaseManager.get().getFirstMessageContent());
    }

    // 处理礼物消息，按收到的礼物逐条拆分
    private boolean dealGiftMessage(ChatRoomMessage message) {

        // Returning false tells addChatRoomMessage to store and publish the original message
        // unchanged.
        if (!(message.getAttachment() instanceof CustomAttachment)) {
            return false;
        }
        CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
        if (customAttachment == null) {
            return false;
        }
        int first = customAttachment.getFirst();
        int second = customAttachment.getSecond();
        // Only this first/second attachment pair is split. The cast assumes that pair is always
        // built as a GiftAttachment.
        if (first == 3 && second == 31) {
            GiftAttachment giftAttachment = (GiftAttachment) customAttachment;
            GiftReceiveInfo giftReceiveInfo = giftAttachment.getGiftReceiveInfo();
            GiftInfo giftInfo = giftReceiveInfo.getGift();
            List<GiftReceiveInfo.TargetUsers> targetUsers = giftAttachment.getGiftReceiveInfo().getTargetUsers();
            if (giftInfo == null) {
                return false;
            }
            // Gifts of any other consume type stay as one message.
            if (giftInfo.getConsumeType() != 4) {
                return false;
            }
            if (EmptyUtils.isEmpty(targetUsers)) {
                return false;
            }
            // Only the first target user is used, so split copies carry no other target users from
            // the original.
            GiftReceiveInfo.TargetUsers targetUser = targetUsers.get(0);
            List<GiftReceiveInfo.ReceiveGift> sendTargetVo = targetUser.getReceiveGifts();
            if (EmptyUtils.isEmpty(sendTargetVo)) {
                return false;
            }
            // Example: a first target who received 3 gifts yields 3 messages. Each holds one
            // target user with exactly one received gift, and each is stored and published in
            // order.
            for (int i = 0; i < sendTargetVo.size(); i++) {
                // Cloning gives each split message its own receive info and target user, so
                // setting the singleton lists does not alter the original or the other splits.
                GiftReceiveInfo clone = GiftReceiveInfo.clone(giftReceiveInfo);
                GiftReceiveInfo.TargetUsers cloneTg = GiftReceiveInfo.TargetUsers.clone(targetUser);
                GiftAttachment splitAttachment = new GiftAttachment(3, 31);
                cloneTg.setReceiveGifts(Collections.singletonList(sendTargetVo.get(i)));
                clone.setTargetUsers(Collections.singletonList(cloneTg));
                splitAttachment.setGiftReceiveInfo(clone);
                ChatRoomMessage chatRoomMessage =
                        ChatRoomMessageBuilder.createChatRoomCustomMessage("", splitAttachment);
                chatRoomMessages.add(chatRoomMessage);
                // 发送消息
                if (chatRoomMsgProcessor != null) {
                    chatRoomMsgProcessor.onNext(chatRoomMessage);
                }
            }
            // true stops the caller from storing the original, so only the split copies appear.
            return true;
        } else return false;
    }

    /**
     * Seats a member at a position given as a decimal string; Integer.valueOf throws
     * NumberFormatException on non-numeric input. Any other seat holding the same account is first
     * replaced by a new entry with that seat's mic info and no member. Example: account "100" on
     * seat 2 moving to seat 5 leaves seat 2 free and overwrites seat 5.
     */
    public void addRoomQueueInfo(String micPosition, RoomQueueInfo roomQueueInfo) {
        if (roomQueueInfo == null || roomQueueInfo.mChatRoomMember == null) {
            return;
        }
        Log.i(TAG, "addRoomQueueInfo micPosition: " + micPosition);
        if (mMicQueueMemberMap == null) {
            return;
        }
        Integer position = Integer.valueOf(micPosition);

        // 保证用户在麦上只有一个坑位，不能同时上两个以上坑位
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            ChatRoomMember chatRoomMember = queueInfo.mChatRoomMember;
            if (chatRoomMember != null) {
                if (Objects.equals(chatRoomMember.getAccount(), roomQueueInfo.mChatRoomMember.getAccount())) {
                    Log.i(TAG, "addRoomQueueInfo micPosition: " + micPosition + ", account: " + queueInfo.mChatRoomMember.getAccount());
                    mMicQueueMemberMap.put(mMicQueueMemberMap.keyAt(i), new RoomQueueInfo(queueInfo.mRoomMicInfo, null));
                }
            }
        }
        mMicQueueMemberMap.put(position, roomQueueInfo);
    }

    /**
     * Skips accounts already in mRoomManagerList, so the list holds no duplicate accounts.
     */
    public void addAdminMember(ChatRoomMember chatRoomMember) {
        if (chatRoomMember == null) {
            return;
        }
        String account = chatRoomMember.getAccount();
        if (containsAdminMember(account)) {
            return;
        }
        mRoomManagerList.add(chatRoomMember);
    }

    /**
     * The same listener added twice is notified twice.
     */
    public void addDataUpdateListener(AVRoomDataListener updateListener) {
        dataListener.add(updateListener);
    }

    /**
     * Removes all seat entries and the head-wear cache, nulls room, owner and charm data, and
     * resets the flags. Chat history, listeners, mIsNeedOpenMic and mIsNeedGiftEffect are kept.
     */
    public void clear() {
        clearMembers();
        if (mEnterChatRoomResultData != null) {
            mEnterChatRoomResultData = null;
        }
        if (mCurrentRoomInfo != null) {
            mCurrentRoomInfo = null;
        }
        if (mRoomOwerInfo != null) {
            mRoomOwerInfo = null;
        }
        if (charmValueResult != null) {
            setCharmValueResult(null);
        }
        haveSelfChange = false;
        if (mMicQueueMemberMap != null) {
            mMicQueueMemberMap.clear();
        }
        if (mHeadWearMap != null) {
            mHeadWearMap.clear();
        }
        haveStartDragon = false;
        isKTV=false;
    }


    /**
     * 清理魅力值数据
     *
     * @param micPosition 麦位
     * @param uid         用户id
     */
    public void clearCharmValueById(int micPosition, long uid) {
        // A uid of 0 or less returns before any reset. Otherwise the seat at micPosition is zeroed
        // whatever uid it holds.
        if (uid <= 0) {
            return;
        }
        // 用户在麦位上 清除用户的相同id
        RoomQueueInfo roomQueueInfo = getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueInfo != null) {
            roomQueueInfo.setCharmValue(0);
        }
        //用户是主播
        if (mRoomOwerInfo != null) {
            RoomMicInfo mRoomMicInfo = mRoomOwerInfo.mRoomMicInfo;
            if (mRoomMicInfo != null) {
                if (uid == mRoomMicInfo.getUid()) {
                    mRoomOwerInfo.setCharmValue(0);
                }
            }
        }
    }


    /**
     * Clears the role lists in place, so references held by other classes see them empty.
     */
    public void clearMembers() {
        if (mOwnerMember != null) {
            mOwnerMember = null;
        }
        if (mRoomCreateMember != null) {
            mRoomCreateMember = null;
        }
        mRoomAllMemberList.clear();
        mRoomFixedMemberList.clear();
        mRoomManagerList.clear();
        mRoomLimitMemberList.clear();
        mRoomNormalMemberList.clear();
    }

    /**
     * True when the current user holds a seat whose expiry lies ahead of the current time.
     * Example: expiry 10000 and now 9000 give 1000 > 0, which returns true; expiry at or before
     * now returns false.
     */
    public boolean isStartCountdown() {
        boolean isStart = false;
        // getRoomQueueMemberInfoByAccount returns null when no account matches; the uid check
        // below also confirms the seat belongs to this user.
        RoomQueueInfo info = getRoomQueueMemberInfoByAccount(UserUtils.getUserUid() + "");
        if (info != null && info.mRoomMicInfo != null) {
            if (info.mRoomMicInfo.getUid() == UserUtils.getUserUid()) {
                long current = CurrentTimeUtils.getCurrentTime();
                long expired = info.mRoomMicInfo.getExpiredTime() - current;
                isStart = expired > 0;
            }
        }
        return isStart;
    }

    /**
     * Linear scan of the manager list by account string, stopping at the first match.
     */
    public boolean containsAdminMember(String account) {
        boolean contains = false;
        for (ChatRoomMember member : mRoomManagerList) {
            if (Objects.equals(member.getAccount(), String.valueOf(account))) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * 找到空的坑位
     */
    public int findFreePosition() {
        int invalidPosition = Integer.MIN_VALUE;
        if (mMicQueueMemberMap == null) {
            return invalidPosition;
        }
        int size = mMicQueueMemberMap.size();
        if (size <= 0) {
            return invalidPosition;
        }
        for (int i = 0; i < size; i++) {
            int position = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo.mChatRoomMember == null) {
                return position;
            }
        }
        return invalidPosition;
    }

    /**
     * 找到空的坑位，排除-1号麦位和锁住的麦位
     */
    public int findFreePositionNoOwner() {
        int invalidPosition = Integer.MIN_VALUE;
        if (mMicQueueMemberMap == null) {
            return invalidPosition;
        }
        int size = mMicQueueMemberMap.size();
        if (size <= 0) {
            return invalidPosition;
        }
        for (int i = 0; i < size; i++) {
            int position = mMicQueueMemberMap.keyAt(i);
            if (position != -1) {
                RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
                if (roomQueueInfo.mChatRoomMember == null && !roomQueueInfo.mRoomMicInfo.isMicLock()) {
                    return position;
                }
            }
        }
        return invalidPosition;
    }

    public CharmValueResult getCharmValueResult() {
        return charmValueResult;
    }

    /**
     * Searches only mRoomAllMemberList and returns null when the account is absent or the list is
     * empty.
     */
    public ChatRoomMember getChatRoomMember(String account) {
        if (!ListUtils.isEmpty(mRoomAllMemberList)) {
            for (ChatRoomMember member : mRoomAllMemberList) {
                if (Objects.equals(member.getAccount(), account)) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and head trimming.
     */
    public List<ChatRoomMessage> getChatRoomMessages() {
        return chatRoomMessages;
    }

    public PublishProcessor<ChatRoomMessage> getChatRoomMsgProcessor() {
        return chatRoomMsgProcessor;
    }

    /**
     * 根据用户id获取在麦位的queue索引
     *
     * @param uid 用户id
     */
    public int getMicPosition(long uid) {
        if (mMicQueueMemberMap != null) {
            int size = mMicQueueMemberMap.size();
            for (int i = 0; i < size; i++) {
                RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
                //有在麦，且麦上的account和userId一样
                if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                    if (Objects.equals(roomQueueInfo.mChatRoomMember.getAccount(), String.valueOf(uid))) {
                        return mMicQueueMemberMap.keyAt(i);
                    }
                }
            }
        }
        //离开模式下房主的麦位
        if (mCurrentRoomInfo != null && mCurrentRoomInfo.isAwayMode()) {
            if (mRoomOwerInfo != null) {
                if (mRoomOwerInfo.mRoomMicInfo.getUid() == uid) {
                    return mCurrentRoomInfo.getAwayPosition();
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Returns the first seat whose member account equals account.
     */
    public RoomQueueInfo getRoomQueueMemberInfoByAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        if (mMicQueueMemberMap == null) {
            return null;
        }
        RoomQueueInfo queueInfo = null;
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            queueInfo = mMicQueueMemberMap.valueAt(i);
            ChatRoomMember chatRoomMember = queueInfo.mChatRoomMember;
            if (chatRoomMember != null) {
                if (Objects.equals(chatRoomMember.getAccount(), account)) {
                    return queueInfo;
                }
            }
        }
        // With no match, this returns null.
        return null;
    }

    /**
     * The bound check compares the position with the entry count, not with the keys. Example: keys
     * -1 through 7 give size 9, so 8 or above returns null before lookup. get yields null for keys
     * it lacks.
     */
    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int micPosition) {
        if (mMicQueueMemberMap == null) {
            return null;
        }
        if (micPosition >= mMicQueueMemberMap.size()) {
            return null;
        }
        return mMicQueueMemberMap.get(micPosition);
    }

    /**
     * 获得麦位的列表
     */
    public SparseArray<RoomQueueInfo> getmMicQueueMemberMap() {
        if (mMicQueueMemberMap == null) {
            return new SparseArray<>();
        }
        return mMicQueueMemberMap;
    }

    /**
     * Unlike setRoomOwerInfo, creating the placeholder does not notify listeners.
     */
    public RoomQueueInfo getmRoomOwerInfo() {
        if (mRoomOwerInfo == null) {
            mRoomOwerInfo = new RoomQueueInfo(new RoomMicInfo(), new ChatRoomMember());
        }
        return mRoomOwerInfo;
    }

    /**
     * 是否正在处于其他用户的房间
     */
    public boolean isChangeOtherRoom(long userId) {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() != userId;
    }

    /**
     * 是否是第一次进房间或则去其他用户的房间
     */
    public boolean isFirstEnterRoomOrChangeOtherRoom(long userId) {
        return mCurrentRoomInfo == null || mCurrentRoomInfo.getUid() != userId;
    }

    /**
     * True for anyone who is neither in the manager list nor the room's owner uid.
     */
    public boolean isGuess() {
        return !isRoomAdmin() && !isRoomOwner();
    }

    public boolean isGuess(String account) {
        return !isRoomAdmin(account) && !isRoomOwner(account);
    }

    public boolean isManager() {
        return isRoomAdmin() || isRoomOwner();
    }

    /**
     * Locks on IMNetEaseManager.class, so this serializes with other code holding that lock; the
     * String overload it calls does not lock itself.
     */
    public boolean isOnMic(long uid) {
        synchronized (IMNetEaseManager.class) {
            return isOnMic(String.valueOf(uid));
        }
    }

    /**
     * 当前麦位是否在麦上
     */
    public boolean isOnMicByPosition(int micPosition) {
        if (mMicQueueMemberMap == null) {
            return false;
        }
        RoomQueueInfo queueInfo = mMicQueueMemberMap.get(micPosition);
        if (queueInfo != null && queueInfo.mChatRoomMember != null
                && !TextUtils.isEmpty(queueInfo.mChatRoomMember.getAccount())) {
            return isOnMic(queueInfo.mChatRoomMember.getAccount());
        } else {
            return false;
        }
    }

    /**
     * Compares with the logged-in user, not the room owner; isRoomOwner checks the room's uid.
     */
    public boolean isOwner(long userId) {
        return userId == AuthModel.get().getCurrentUid();
    }

    public boolean isOwner(String account) {
        return Objects.equals(account, String.valueOf(AuthModel.get().getCurrentUid()));
    }

    /**
     * Whether the logged-in user currently has any seat.
     */
    public boolean isOwnerOnMic() {
        return isOnMic(AuthModel.get().getCurrentUid());
    }

    /**
     * 判断当前用户是否是管理
     */
    public boolean isRoomAdmin() {
        return isRoomAdmin(String.valueOf(AuthModel.get().getCurrentUid()));
    }

    /**
     * Linear scan of the manager list; an empty list means no admins.
     */
    public boolean isRoomAdmin(String account) {
        if (ListUtils.isEmpty(mRoomManagerList)) {
            return false;
        }
        boolean isAdmin = false;
        for (ChatRoomMember chatRoomMember : mRoomManagerList) {
            if (Objects.equals(chatRoomMember.getAccount(), account)) {
                isAdmin = true;
                break;
            }
        }
        return isAdmin;
    }

    /**
     * Three overloads compare the room's uid with a long, the logged-in uid, or a decimal string.
     * All return false when no room is set.
     */
    public boolean isRoomOwner(long uid) {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == uid;
    }

    public boolean isRoomOwner() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == AuthModel.get().getCurrentUid();
    }

    public boolean isRoomOwner(String uid) {
        return mCurrentRoomInfo != null && Objects.equals(String.valueOf(mCurrentRoomInfo.getUid()), uid);
    }

    /**
     * Depends only on mRoomCreateMember being set; clearMembers nulls it.
     */
    public boolean isRoomOwnnerOnline() {
        return mRoomCreateMember != null;
    }

    /**
     * Linear scan over every seat; null seat entries and free seats are skipped.
     */
    public boolean isOnMic(String account) {
        if (mMicQueueMemberMap == null) {
            return false;
        }
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            if (queueInfo != null) {
                ChatRoomMember chatRoomMember = queueInfo.mChatRoomMember;
                if (chatRoomMember != null) {
                    if (Objects.equals(chatRoomMember.getAccount(), account)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Leaves the RTC channel and releases IM and the room model before local state is reset.
     * History then holds only the seeded message and all room state is cleared.
     */
    public void release() {
        Log.i(TAG, "release");
        RtcEngineManager.get().leaveChannel();
        IMNetEaseManager.get().release();

        AvRoomModel.get().release();
        chatRoomDataRelease();
        clear();
    }

    public void removeDataUpdateListener(AVRoomDataListener updateListener) {
        dataListener.remove(updateListener);
    }

    /**
     * 根据账号删除管理员
     */
    void removeManagerMember(String account) {
        if (ListUtils.isEmpty(mRoomManagerList)) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        ListIterator<ChatRoomMember> listIterator = mRoomManagerList.listIterator();
        while (listIterator.hasNext()) {
            ChatRoomMember chatRoomMember = listIterator.next();
            if (Objects.equals(chatRoomMember.getAccount(), account)) {
                listIterator.remove();
                break;
            }
        }
        if (AvRoomDataManager.get().isOwner(account)) {
            if (mOwnerMember != null) {
                mOwnerMember.setMemberType(MemberType.NORMAL);
            }
        }
    }

    /**
     * 将麦上用户信息清空
     */
    public void resetMicMembers() {
        if (mMicQueueMemberMap == null) {
            return;
        }
        Log.i(TAG, "resetMicMembers");
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if (info.mChatRoomMember != null) {
                info.mChatRoomMember = null;
            }
        }
    }

    public void setCharmValueResult(CharmValueResult charmValueResult) {
        this.charmValueResult = charmValueResult;
    }

    public void setCurrentRoomInfo(RoomInfo roomInfo) {
        mCurrentRoomInfo = roomInfo;
    }

    /**
     * Listeners run synchronously in registration order, after the field is assigned, so a
     * callback that reads getmRoomOwerInfo sees the new value.
     */
    public void setRoomOwerInfo(RoomQueueInfo roomInfo) {
        mRoomOwerInfo = roomInfo;
        for (AVRoomDataListener l : dataListener) {
            l.onOwnerInfoUpdate(roomInfo);
        }
    }

    /**
     * 更新指定账号的麦上成员的extension
     *
     * @param account   userId
     * @param extension extension
     */
    public void updateQueueChatRoomMemberExtension(String account, Map<String, Object> extension) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (mMicQueueMemberMap == null) {
            return;
        }
        int mapSize = mMicQueueMemberMap.size();
        for (int i = 0; i < mapSize; i++) {
            int keyAt = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(keyAt);
            if (roomQueueInfo != null) {
                if (roomQueueInfo.mChatRoomMember != null) {
                    if (account.equals(roomQueueInfo.mChatRoomMember.getAccount())) {
                        roomQueueInfo.mChatRoomMember.setExtension(extension);
                    }
                }
            }
        }
    }

    /**
     * 更新指定成员在麦上的extension
     *
     * @param chatRoomMember chatRoomMember
     */
    public void updateQueueChatRoomMemberExtension(ChatRoomMember chatRoomMember) {
        if (mMicQueueMemberMap == null) {
            return;
        }
        int size = mMicQueueMemberMap.size();
        if ((chatRoomMember == null) || (chatRoomMember.getExtension() == null) || (TextUtils.isEmpty(chatRoomMember.getAccount()))) {
            return;
        }
        for (int i = 0; i < size; i++) {
            int keyAt = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo micMemberInfo = mMicQueueMemberMap.get(keyAt);
            if ((micMemberInfo != null) && micMemberInfo.mChatRoomMember != null) {
                if (chatRoomMember.getAccount().equals(micMemberInfo.mChatRoomMember.getAccount())) {
                    micMemberInfo.mChatRoomMember.setExtension(chatRoomMember.getExtension());
                }
            }
        }
    }

    /**
     * Long.valueOf throws NumberFormatException when uid is null or not a decimal number.
     */
    public int getMicPosition(String uid) {
        return getMicPosition(Long.valueOf(uid).longValue());
    }

}
