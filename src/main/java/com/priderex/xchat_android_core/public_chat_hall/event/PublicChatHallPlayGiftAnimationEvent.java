/*
 * Event carrying the gift receipt of an incoming gift message whose gold price times quantity is
 * at least 66, posted so listeners can play an animation.
 */
package com.priderex.xchat_android_core.public_chat_hall.event;

import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;

/**
 * <p> 聊天大厅显示全局礼物动画 </p>
 *
 */
public class PublicChatHallPlayGiftAnimationEvent {
    private GiftReceiveInfo giftReceiveInfo;

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    public PublicChatHallPlayGiftAnimationEvent setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
        return this;
    }
}
