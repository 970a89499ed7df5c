/*
 * Carries one room notification: an integer event code from the constants below, plus whichever
 * payload objects the sender attached. Every setter returns the same instance, so a producer can
 * build an event in one chained expression, for example new
 * RoomEvent().setEvent(RoomEvent.RECEIVE_GIFT).setGiftReceiveInfo(info). A receiver reads
 * getEvent() first and then calls the getter for the payload it expects. Fields that are never set
 * keep their defaults: null for objects, false and 0 for success and code, and the sentinel values
 * on micPosition and posState.
 */
package com.priderex.xchat_android_core.manager;

import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.priderex.xchat_android_core.gift.bean.GiftMultiLuckyReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftSingleReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.CarAttachment;
import com.priderex.xchat_android_core.im.custom.bean.CharmValueAttachment;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterHuntingResultAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterStatusAttachment;
import com.priderex.xchat_android_core.im.custom.bean.NobleAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.priderex.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.room.auction.bean.AuctionInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

/**
 * No payload is checked against the event code. Any combination of fields may be set, and a getter
 * for a payload that was not supplied returns null.
 */
public class RoomEvent {
    /**
     * Starts at NONE (0), so a newly constructed instance without a setEvent call reads as
     * carrying no event.
     */
    private int event = NONE;
    /**
     * Kick-out details from the NetEase NIM chat room SDK. They stay null unless setReason is
     * called.
     */
    private ChatRoomKickOutEvent reason;
    /**
     * The raw SDK chat room message behind the event, if the producer attached one.
     */
    private ChatRoomMessage mChatRoomMessage;
    // 麦位
    private int micPosition = Integer.MIN_VALUE;
    // 麦位状态
    private int posState = -1;
    // 礼物
    private GiftSingleReceiveInfo mGiftReceiveInfo;
    /**
     * Kept separate from the single-gift payload above. Each getter returns only its own field, so
     * the receiver must pick the getter that matches how the event was built.
     */
    private GiftMultiReceiveInfo mMultiGiftReceiveInfo;
    private GiftMultiLuckyReceiveInfo multiLuckyGiftReceiveInfos;
    // 拍卖
    private AuctionInfo auctionInfo;

    /**
     * Generic custom message attachment, alongside the more specific typed attachment fields
     * further down.
     */
    private CustomAttachment customAttachment;
    /**
     * Primitive, so it defaults to false. The same goes for code below, which defaults to 0; an
     * unset code cannot be told apart from an explicit 0.
     */
    private boolean success;
    /**
     * Account string attached by the producer. It is null when not set.
     */
    private String account;
    private int code;
    private MagicReceivedInfo mMagicReceivedInfo;
    private MultiMagicReceivedInfo mMultiMagicReceivedInfo;
    private WalletInfo mWalletInfo;
    /**
     * These three fields are public and have setters but no getters, so consumers read them
     * directly.
     */
    public CarAttachment mRoomCarMsgAttachment;
    public NobleAttachment mRoomNobleMsgAttachment;
    public RoomQueueInfo roomQueueInfo;
    private MonsterAttackInfo monsterAttackReceiveInfo;
    /**
     * Holds exactly the list reference passed to the setter, so later changes made through that
     * reference show up here.
     */
    private List<Integer> micPositionList;
    private RoomInfo roomInfo;
    private RoomQueueMsgAttachment queueMsgAttachment;
    private CharmValueAttachment charmValueAttachment;
    private MonsterStatusAttachment monsterStatusAttachment;
    private MonsterHuntingResultAttachment monsterHuntingResultAttachment;
    private MonsterAwardAttachment monsterAwardAttachment;
    private RedLuckyMoneyAttachment redLuckyMoneyAttachment;

    /**
     * Event codes are plain ints rather than an enum, so setEvent accepts any value and only these
     * named constants give a code its meaning. The numbering has gaps, such as 15 and 22 to 33.
     */
    public static final int NONE = 0;
    // 链接房间
    public static final int ENTER_ROOM = 1;
    // 被踢出房间
    public static final int KICK_OUT_ROOM = 2;
    // 接收到消息
    public static final int RECEIVE_MSG = 3;
    // 被踢下麦
    public static final int KICK_DOWN_MIC = 4;
    // 被邀请上麦
    public static final int INVITE_UP_MIC = 5;
    // 下麦
    public static final int DOWN_MIC = 6;
    // 麦上队列状态更新
    public static final int MIC_QUEUE_STATE_CHANGE = 7;
    // 加入黑名单
    public static final int ADD_BLACK_LIST = 8;
    // 上麦
    public static final int UP_MIC = 9;

    // 房间信息更新通知
    public static final int ROOM_INFO_UPDATE = 10;
    // 新增管理员通知
    public static final int ROOM_MANAGER_ADD = 11;
    // 移除管理员通知
    public static final int ROOM_MANAGER_REMOVE = 12;
    //管理说话状态变更通知
    public static final int SPEAK_STATE_CHANGE = 13;
    // 房间审核通过之后的房间信息变更
    public static final int ROOM_CHECK_INFO_UPDATE = 14;
    //充值
    public static final int RECHARGE = 16;
    /**
     * The auction codes 17, 18, 19 and 21 sit around ROOM_EXIT (20) rather than forming one
     * contiguous block.
     */
    public static final int AUCTION_START = 17;
    public static final int AUCTION_FINISH = 18;
    public static final int AUCTION_UPDATE = 19;
    public static final int ROOM_EXIT = 20;
    public static final int AUCTION_UPDATE_FAIL = 21;
    // 聊天室连接重连成功通知
    public static final int ROOM_CHAT_RECONNECTION = 36;
    // 有用户进入房间
    public static final int ROOM_MEMBER_IN = 34;
    // 有用户出房间
    public static final int ROOM_MEMBER_EXIT = 35;
    // 有用户被出房间
    public static final int ROOM_MEMBER_KICK = 35;
    /**
     * 下克制麦位
     **/
    public static final int DOWN_CROWDED_MIC = 37;
    /**
     * Rtc引擎 -- 网络环境不好
     **/
    public static final int RTC_ENGINE_NETWORK_BAD = 38;
    /**
     * Rtc引擎 -- 网络异常
     **/
    public static final int RTC_ENGINE_NETWORK_CLOSE = 39;
    /*** 当前已播放的歌曲播放完毕**/
    public static final int METHOD_ON_AUDIO_MIXING_FINISHED = 40;
    /**
     * The noble-related and queue codes continue in the 41 to 51 range.
     */
    public static final int ON_NOBLE_CAN_USE = 41;

    public static final int ON_NOBLE_MEMBER_IN = 48;
    public static final int ON_OPEN_NOBLE_NOTICE = 49;
    public static final int ON_QUEUE_MEMBER_INFO_UPDATE = 50;
    public static final int ROOM_CLOCK = 51;
    /**
     * 单个礼物投递成功
     **/
    public static final int RECEIVE_GIFT = 52;
    /**
     * 多个礼物连送投递成功
     **/
    public static final int RECEIVE_MULTI_GIFT = 53;
    /**
     * 礼物信息过期
     **/
    public static final int GIFT_OUT_OF_DATE = 54;
    /**
     * 更新钱包
     **/
    public static final int WALLET_UPDATE = 55;
    /**
     * 魔法信息过期
     **/
    public static final int MAGIC_OUT_OF_DATE = 56;
    /**
     * 单个魔法投递成功
     **/
    public static final int RECEIVED_SINGLE_MAGIC = 57;
    //    当前房间所有在麦用户受到魔法
    public static final int RECEIVED_ALL_MIC_MAGIC = 64;
    /**
     * The box-crit and diamond-egg activity codes start at 60 and run to 66.
     */
    public static final int BOX_CRIT_ACT_START = 60;
    public static final int BOX_CRIT_ACT_END = 61;
    public static final int BOX_CRIT_ACT_WIN = 62;
    public static final int ACT_DIAMOND_EGG_START = 63;
    public static final int ACT_DIAMOND_EGG_END = 64;
    public static final int ACT_DIAMOND_EGG_START_PREPARATION = 65;
    public static final int ACT_DIAMOND_EGG_END_PREPARATION = 66;
    // 贡献值
    public static final int SYNC_CHARM_VALUE = 67;
    /**
     * The lucky money code, used together with the RedLuckyMoneyAttachment payload field when a
     * producer sets both.
     */
    public static final int ROOM_LUCKY_MONEY = 68;

    /**
     * Box, car and dragon bar codes are declared in this block with values chosen below 60.
     */
    public static final int BOX_NOTIFY = 49;
    public static final int BOX_GIFT = 50;
    public static final int CAR_MEMBER_IN = 51;
    public static final int DRAGON_BAR_START = 45;
    public static final int DRAGON_BAR_END = 46;
    public static final int DRAGON_BAR_CANCEL = 48;
    public static final int DRAGON_BAR_SELF_START = 47;
    /**
     * The lucky-gift codes, 81 and 82, pair with the multiLuckyGiftReceiveInfos payload when a
     * producer sets it.
     */
    public static final int RECEIVE_LUCKY_GIFT = 81;
    public static final int RECEIVE_MULTI_LUCKY_GIFT = 82;
    public static final int AUDIO_PERMISSION_REJECT = 83;

    /**
     * The monster hunting codes. Their payloads are the MonsterAttackInfo and monster attachment
     * fields.
     */
    public static final int MONSTER_HUNTING = 65;

    public static final int MONSTER_HUNTING_ANIMATION_FINISHED = 66;
    public static final int MONSTER_STATUS_CHANGED = 67;
    public static final int MONSTER_HUNTING_RESULT = 68;

    /**
     * Leaves every field at its declared default. Callers fill the event through the chained
     * setters.
     */
    public RoomEvent() {
    }

    public int getEvent() {
        return event;
    }

    /**
     * Returns this so the call can start a setter chain.
     */
    public RoomEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public ChatRoomKickOutEvent getReason() {
        return reason;
    }

    /**
     * Stores the SDK kick-out object as given and returns this.
     */
    public RoomEvent setReason(ChatRoomKickOutEvent reason) {
        this.reason = reason;
        return this;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return mChatRoomMessage;
    }

    public RoomEvent setChatRoomMessage(ChatRoomMessage mChatRoomMessage) {
        this.mChatRoomMessage = mChatRoomMessage;
        return this;
    }

    public int getMicPosition() {
        return micPosition;
    }

    /**
     * Until this is called the field holds Integer.MIN_VALUE, a value far from position 0 or any
     * small index, so "not supplied" stays distinguishable from a real position.
     */
    public RoomEvent setMicPosition(int micPosition) {
        this.micPosition = micPosition;
        return this;
    }

    public int getPosState() {
        return posState;
    }

    /**
     * Until this is called the field holds -1, which again marks "no state given".
     */
    public RoomEvent setPosState(int posState) {
        this.posState = posState;
        return this;
    }

    public GiftSingleReceiveInfo getGiftReceiveInfo() {
        return mGiftReceiveInfo;
    }

    public RoomEvent setGiftReceiveInfo(GiftSingleReceiveInfo mGiftReceiveInfo) {
        this.mGiftReceiveInfo = mGiftReceiveInfo;
        return this;
    }



    /**
     * Returns the multi-gift payload. It is null when only the single-gift payload was set.
     */
    public GiftMultiReceiveInfo getMultiGiftReceiveInfo() {
        return mMultiGiftReceiveInfo;
    }

    public RoomEvent setMultiGiftReceiveInfo(GiftMultiReceiveInfo mMultiGiftReceiveInfo) {
        this.mMultiGiftReceiveInfo = mMultiGiftReceiveInfo;
        return this;
    }

    /**
     * The getter and setter names end in "Infos", but the field holds a single
     * GiftMultiLuckyReceiveInfo object.
     */
    public GiftMultiLuckyReceiveInfo getMultiLuckyGiftReceiveInfos() {
        return multiLuckyGiftReceiveInfos;
    }

    public RoomEvent setMultiLuckyGiftReceiveInfos(GiftMultiLuckyReceiveInfo multiLuckyGiftReceiveInfos) {
        this.multiLuckyGiftReceiveInfos = multiLuckyGiftReceiveInfos;
        return this;
    }


    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    public RoomEvent setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
        return this;
    }

    public CustomAttachment getCustomAttachment() {
        return customAttachment;
    }

    /**
     * Stores the generic attachment. It does not fill any of the typed attachment fields.
     */
    public RoomEvent setCustomAttachment(CustomAttachment customAttachment) {
        this.customAttachment = customAttachment;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public RoomEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public RoomEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public int getCode() {
        return code;
    }

    /**
     * Overwrites the default 0 with the producer's code.
     */
    public RoomEvent setCode(int code) {
        this.code = code;
        return this;
    }

    /**
     * Single-target magic payload, independent of the multi-magic field below.
     */
    public MagicReceivedInfo getMagicReceivedInfo() {
        return mMagicReceivedInfo;
    }

    public RoomEvent setMagicReceivedInfo(MagicReceivedInfo magicReceivedInfo) {
        this.mMagicReceivedInfo = magicReceivedInfo;
        return this;
    }

    /**
     * Multi-target magic payload. It is null unless setMultiMagicReceivedInfo was called.
     */
    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return mMultiMagicReceivedInfo;
    }

    public RoomEvent setMultiMagicReceivedInfo(MultiMagicReceivedInfo mMultiMagicReceivedInfo) {
        this.mMultiMagicReceivedInfo = mMultiMagicReceivedInfo;
        return this;
    }

    public WalletInfo getWalletInfo() {
        return mWalletInfo;
    }

    /**
     * The parameter name drops the "m" prefix, but the value goes into mWalletInfo, which
     * getWalletInfo returns.
     */
    public RoomEvent setWalletInfo(WalletInfo walletInfo) {
        this.mWalletInfo = walletInfo;
        return this;
    }

    public MonsterAttackInfo getMonsterAttackReceiveInfo() {
        return monsterAttackReceiveInfo;
    }

    /**
     * Stores the monster attack payload that getMonsterAttackReceiveInfo returns.
     */
    public RoomEvent setMonsterAttackReceiveInfo(MonsterAttackInfo monsterAttackReceiveInfo) {
        this.monsterAttackReceiveInfo = monsterAttackReceiveInfo;
        return this;
    }

    public List<Integer> getMicPositionList() {
        return micPositionList;
    }

    /**
     * The parameter is called keyMicPositionList. The reference is stored directly, with no copy.
     */
    public RoomEvent setMicPositionList(List<Integer> keyMicPositionList) {
        this.micPositionList = keyMicPositionList;
        return this;
    }

    /**
     * Writes the public field mRoomCarMsgAttachment. It has no getter.
     */
    public RoomEvent setRoomCarMsgAttachment(CarAttachment roomCarMsgAttachment) {
        this.mRoomCarMsgAttachment =roomCarMsgAttachment;
        return this;
    }

    /**
     * Writes the public field mRoomNobleMsgAttachment. It has no getter.
     */
    public RoomEvent setRoomNobleMsgAttachment(NobleAttachment roomNobleMsgAttachment) {
        this.mRoomNobleMsgAttachment =roomNobleMsgAttachment;
        return this;
    }
    /**
     * Writes the public field roomQueueInfo. Consumers read it directly because no getter exists.
     */
    public RoomEvent setRoomQueueInfo(RoomQueueInfo roomQueueInfo) {
        this.roomQueueInfo=roomQueueInfo;
        return this;
    }
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Stores the room info snapshot that getRoomInfo returns.
     */
    public RoomEvent setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        return this;
    }

    public RoomQueueMsgAttachment getQueueMsgAttachment() {
        return queueMsgAttachment;
    }

    /**
     * Stores the queue message attachment that getQueueMsgAttachment returns.
     */
    public RoomEvent setQueueMsgAttachment(RoomQueueMsgAttachment queueMsgAttachment) {
        this.queueMsgAttachment = queueMsgAttachment;
        return this;
    }

    public CharmValueAttachment getCharmValueAttachment() {
        return charmValueAttachment;
    }

    /**
     * The setter is named setCharmValueMsgAttachment while the getter is getCharmValueAttachment.
     * Both use the same charmValueAttachment field.
     */
    public RoomEvent setCharmValueMsgAttachment(CharmValueAttachment charmValueAttachment) {
        this.charmValueAttachment = charmValueAttachment;
        return this;
    }

    public MonsterStatusAttachment getMonsterStatusAttachment() {
        return monsterStatusAttachment;
    }

    /**
     * The parameter is named attachment but is stored into monsterStatusAttachment.
     */
    public RoomEvent setMonsterStatusAttachment(MonsterStatusAttachment attachment) {
        this.monsterStatusAttachment = attachment;
        return this;
    }

    public MonsterHuntingResultAttachment getMonsterHuntingResultAttachment() {
        return monsterHuntingResultAttachment;
    }

    /**
     * Stores the hunting result attachment and returns this for chaining.
     */
    public RoomEvent setMonsterHuntingResultAttachment(MonsterHuntingResultAttachment monsterHuntingResultAttachment) {
        this.monsterHuntingResultAttachment = monsterHuntingResultAttachment;
        return this;
    }

    public MonsterAwardAttachment getMonsterAwardAttachment() {
        return monsterAwardAttachment;
    }

    /**
     * Stores the award attachment and returns this for chaining.
     */
    public RoomEvent setMonsterAwardAttachment(MonsterAwardAttachment monsterAwardAttachment) {
        this.monsterAwardAttachment = monsterAwardAttachment;
        return this;
    }

    public RedLuckyMoneyAttachment getRedLuckyMoneyAttachment() {
        return redLuckyMoneyAttachment;
    }

    /**
     * Last setter in the chain set. Like the others, it overwrites any earlier value and returns
     * this.
     */
    public RoomEvent setRedLuckyMoneyAttachment(RedLuckyMoneyAttachment redLuckyMoneyAttachment) {
        this.redLuckyMoneyAttachment = redLuckyMoneyAttachment;
        return this;
    }
}
