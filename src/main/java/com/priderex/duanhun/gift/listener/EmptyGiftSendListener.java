/*
 * No-op send-gift listener: both GiftDialog.SendGiftListener callbacks have empty bodies, so
 * clicks reported through it cause no action.
 */
package com.priderex.duanhun.gift.listener;

import com.priderex.duanhun.gift.GiftDialog;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;

import java.util.List;

/**
 * 空实现的送礼物监听
 */
public class EmptyGiftSendListener implements GiftDialog.SendGiftListener {

    /**
     * Multi-recipient overload; it ignores the recipients, count, URL and gift-type flags.
     */
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo,
                                   List<MicMemberInfo> targetUids,
                                   int giftNum,
                                   String giftUrl,
                                   boolean isCustomGiftType,
                                   boolean isLuckGift) {}

    /**
     * Single-recipient overload; it ignores its arguments in the same way.
     */
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, String message, boolean checkCount) {}
}
