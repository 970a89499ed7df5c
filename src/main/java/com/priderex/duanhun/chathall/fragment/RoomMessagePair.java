/*
 * Holds a PublicChatHallFragment and the ChatMessageParams for one message as an immutable pair.
 * It is typed as a RoomPopupMarker, so it can go wherever that marker type is accepted.
 */
package com.priderex.duanhun.chathall.fragment;

import com.priderex.duanhun.avroom.widget.RoomPopupMarker;
import com.priderex.duanhun.public_chat_hall.event.ChatMessageParams;

public final class RoomMessagePair implements RoomPopupMarker {

    public final PublicChatHallFragment roomItem;
    /**消息参数声明*/
    public final ChatMessageParams messageParams;

    public RoomMessagePair(PublicChatHallFragment roomItem, ChatMessageParams messageParams) {
        this.roomItem = roomItem;
        this.messageParams = messageParams;
    }
}
