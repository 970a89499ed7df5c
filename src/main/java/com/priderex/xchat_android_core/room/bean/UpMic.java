package com.priderex.xchat_android_core.room.bean;

/**
 * 事件: 请资料卡列出空麦位, 以便把用户 acount (云信账号) 抱上麦。
 */
public class UpMic {
    public String acount;

    public UpMic(String acount) {
        this.acount = acount;
    }

    public String getAcount() {
        return acount;
    }
}
