/*
 * Pairs one red packet's details with the list of its claim records. Both are stored as given and
 * stay null until set; @Keep protects the class from shrinking tools.
 */
package com.priderex.xchat_android_core.luckymoney;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class LuckyMoneyRecordsInfo {


    private List<LuckyMoneyUserInfo> records;
    private LuckyMoneyInfo redPacket;

    public List<LuckyMoneyUserInfo> getRecords() {
        return records;
    }

    public LuckyMoneyInfo getRedPacket() {
        return redPacket;
    }

    public void setRecords(List<LuckyMoneyUserInfo> records) {
        this.records = records;
    }

    public void setRedPacket(LuckyMoneyInfo redPacket) {
        this.redPacket = redPacket;
    }
}
