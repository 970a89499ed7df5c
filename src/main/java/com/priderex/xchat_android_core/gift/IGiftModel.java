/*
 * Declares the contract for the gift model. It covers sending gifts to one user, to everyone on
 * mic, to several users or into a room, the red-packet calls, and lookups over the gift lists. The
 * send calls return RxJava Observables of the shared ServiceResult wrapper, so callers inspect the
 * wrapped result. sendPersonalLuckMoney alone returns a Single, and the lookups return values
 * directly. Two entry points take chat-room messages: one takes a received batch, the other a
 * message this client sent successfully.
 */
package com.priderex.xchat_android_core.gift;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiLuckyReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftSingleReceiveInfo;
import com.priderex.xchat_android_core.room.bean.LuckMoneyInfo;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.util.List;

/**
 * 礼物的接口
 */
public interface IGiftModel extends IModel {

    void onReceiveChatRoomMessages(List<ChatRoomMessage> chatRoomMessages);

    void onSendRoomMessageSuccess(ChatRoomMessage message);

    Observable<ServiceResult<GiftSingleReceiveInfo>> sendPersonalGift(int giftType, int giftId, long targetUid, int num,String publicScreenInfo, boolean isKnap);

    Observable<ServiceResult<GiftSingleReceiveInfo>> sendPersonalGiftInPublicChatHall(int giftType, int giftId, long targetUid, int num,String publicScreenInfo, boolean isKnap);

    /**
     * Unlike the other send calls, this one takes a prepared chat-room message together with the
     * targets and the room.
     */
    Observable<ServiceResult<GiftMultiReceiveInfo>> sendWholeMicroGift(ChatRoomMessage message, List<Long> targetUids, long roomId,String msg);

    Observable<ServiceResult<GiftMultiLuckyReceiveInfo>> sendLuckyBagToWholeMicro(int giftId, List<Long> targetUids, long roomId, int giftNum, int price);

    Observable<ServiceResult<GiftReceiveInfo>> sendRoomMultiGift(int giftId, List<Long> targetUids, long roomId, int giftNum, int giftPrice, String msg, boolean isKnap, boolean isSelectAll);

    Observable<ServiceResult<GiftSingleReceiveInfo>> sendRoomGift(int giftId, long targetUid, long roomId, int giftNum, int giftPrice, String msg, boolean isKnap);

    Observable<ServiceResult<LuckMoneyInfo>> isAgent(long uid, String ticket);

    /**
     * The only send call that returns a Single rather than an Observable. money is an int, and
     * ticket and password are passed as plain Strings.
     */
    Single<ServiceResult<LuckMoneyInfo>> sendPersonalLuckMoney(long reciveUid, long roomId, int money, String ticket, String password);

    /**
     * findGiftInfoById and getGiftPrizeInfoById both look up by int giftId but are separate calls.
     * Which lists each one searches is left to the implementation.
     */
    GiftInfo findGiftInfoById(int giftId);

    Observable<ServiceResult<List<GiftInfo>>> requestKnapGiftInfos();

    List<GiftInfo> getKnapList();

    /**
     * An overload with no type argument, next to getGiftInfosByType(int), which filters by
     * giftType.
     */
    List<GiftInfo> getGiftInfosByType();

    GiftInfo getGiftPrizeInfoById(int giftId);

    List<GiftInfo> getGiftInfosByType(int giftType);

    void addNewGift(GiftInfo giftInfo);

    boolean canUseNobleGiftOrNot(GiftInfo giftInfo);
}
