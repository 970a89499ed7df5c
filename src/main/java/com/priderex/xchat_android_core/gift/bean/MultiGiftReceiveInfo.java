/*
 * Holds one gift send to many users: a uid with nick and avatar, the gift id, count and GiftInfo,
 * a time value, a list of per-uid gift values and a list of targets. It has no single-target
 * fields, no clone and no toString. Its nested TargetUsers and GiftValueVos are separate types
 * from the same-named ones in GiftReceiveInfo, so values cannot be passed between the two without
 * copying field by field.
 */
package com.priderex.xchat_android_core.gift.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

public class MultiGiftReceiveInfo implements Serializable {

    private long uid;
    private String nick;
    private String avatar;
    private int giftId;
    private int giftNum;
    private List<GiftValueVos> giftValueVos;
    /**
     * Stored and returned as the same list instance, with no copy or null check.
     */
    private List<TargetUsers> targetUsers;
    private GiftInfo gift;
    private long currentTime;

    public String getAvatar() {
        return avatar;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public GiftInfo getGift() {
        return gift;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public List<GiftValueVos> getGiftValueVos() {
        return giftValueVos;
    }

    public String getNick() {
        return nick;
    }

    public List<TargetUsers> getTargetUsers() {
        return targetUsers;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftValueVos(List<GiftValueVos> giftValueVos) {
        this.giftValueVos = giftValueVos;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTargetUsers(List<TargetUsers> targetUsers) {
        this.targetUsers = targetUsers;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public static class TargetUsers implements Serializable {
        public long uid;
        public String nick;
        public String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public long getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }


    @Keep
    public static class GiftValueVos implements Serializable {
        /**
         * uid : 120
         * giftValue : 3754
         */

        public long uid;
        public int giftValue;
    }
}
