/*
 * Holds one claim row of a red packet: the claimer's avatar and nick, a creation time, the gold
 * amount received and a best-luck flag. It is used as list entries in ReceiveLuckMoneyInfo.
 */
package com.priderex.xchat_android_core.luckymoney;

public class RedPacketRecordVosInfo implements java.io.Serializable {
    /**
     * avatar : http://xxx
     * createTime : 1600312650769
     * goldAmount : 140
     * nick : 仙道
     * isBestLuck : true
     */

    private String     avatar;
    private long       createTime;
    private int        goldAmount;
    private String     nick;
    /**
     * The accessors follow the JavaBeans boolean pattern, isBestLuck() and setBestLuck, so
     * bean-based mapping sees the property as bestLuck while the field itself is named isBestLuck.
     */
    private boolean    isBestLuck;

    public String getAvatar() {
        return avatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getGoldAmount() {
        return goldAmount;
    }

    public String getNick() {
        return nick;
    }

    public boolean isBestLuck() {
        return isBestLuck;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBestLuck(boolean bestLuck) {
        isBestLuck = bestLuck;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGoldAmount(int goldAmount) {
        this.goldAmount = goldAmount;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
