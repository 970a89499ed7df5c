/*
 * Immutable event carrying an attachment and an int type, both fixed at construction.
 */
package com.priderex.xchat_android_core.room.bean;

import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;

/**
 * 事件: 弹出全服红包。type 0: 收到全服红包推送 (51/502), attachment 是那个红包;
 * type 1: 进入房间时重新弹出 (attachment 为 null, 用之前收到的)。
 */
public class ShowAllServiceLuckyMoneyDialog {
    /**
     * Final and set once. The constructor accepts any value, so receivers must null-check it
     * themselves.
     */
    private final RedLuckyMoneyAttachment attachment;
    private final int type;

    public ShowAllServiceLuckyMoneyDialog(RedLuckyMoneyAttachment attachment, int type) {
        this.attachment = attachment;
        this.type = type;
    }

    public RedLuckyMoneyAttachment getAttachment() {
        return attachment;
    }

    public int getType() {
        return type;
    }
}
