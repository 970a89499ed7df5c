/*
 * Event naming a user and the position they were opened from.
 */
package com.priderex.xchat_android_core.room.bean;

/**
 * 事件: 请房间界面为某个用户弹出资料卡。acount 是用户的云信账号 (uid),
 * micPosition 是他所在的麦位 (-2 表示不是从麦位点开的)。
 */
public class ShowUserInfoDialog {
    /**
     * Both fields are public and mutable, readable directly or through the getters.
     */
    public String acount;
    public int micPosition;

    public ShowUserInfoDialog(String acount, int micPosition) {
        this.acount = acount;
        this.micPosition = micPosition;
    }

    public String getAcount() {
        return acount;
    }

    public int getMicPosition() {
        return micPosition;
    }
}
