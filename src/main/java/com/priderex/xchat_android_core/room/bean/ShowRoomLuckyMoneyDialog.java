/*
 * Event carrying one attachment, set at construction.
 */
package com.priderex.xchat_android_core.room.bean;

import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;

/**
 * 事件: 公屏上点了房间红包 (51/501), 请房间界面去抢这个红包。
 */
public class ShowRoomLuckyMoneyDialog {
    /**
     * Public and not final, so any holder can replace it after posting, unlike the field in
     * ShowAllServiceLuckyMoneyDialog.
     */
    public RedLuckyMoneyAttachment attachment;

    public ShowRoomLuckyMoneyDialog(RedLuckyMoneyAttachment attachment) {
        this.attachment = attachment;
    }

    public RedLuckyMoneyAttachment getAttachment() {
        return attachment;
    }
}
