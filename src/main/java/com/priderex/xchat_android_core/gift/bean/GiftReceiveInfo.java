/*
 * Holds a gift send as a Serializable bean: a uid with nick and avatar, gift id, count and total
 * coin, a list of per-uid gift values, a list of target users each with its own received gifts,
 * plus single-target fields and two flags. The static clone methods of the outer class and of
 * TargetUsers build shallow copies through the setters, so lists and the GiftInfo stay shared with
 * the source. The three nested types are marked @Keep so code shrinking does not strip or rename
 * them, and their public fields can be read directly as well as through accessors.
 */
package com.priderex.xchat_android_core.gift.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

public class GiftReceiveInfo implements Serializable {
    private long uid;
    private int giftId;
    private int giftNum;
    private int totalCoin;
    /**
     * Per-uid value entries; nothing here ties them to targetUsers or to totalCoin.
     */
    private List<GiftValueVos> giftValueVos;

    /**
     * Recipients, each with its own receiveGifts list; kept apart from targetUid, targetNick and
     * targetAvatar, which describe one target and are not filled from this list.
     */
    private List<TargetUsers> targetUsers;
    private String avatar;

    /**
     * Single-target fields; clone copies targetAvatar but not targetUid or targetNick, so a copy
     * has 0 and null for those two.
     */
    private long targetUid;
    private String targetAvatar;
    private String targetNick;

    private String nick;
    /**
     * Stored as given; nothing here keeps it equal to the size of targetUsers.
     */
    private int personCount;
    /**
     * Both giftId and gift are held, and nothing keeps the id inside gift in step with giftId;
     * clone copies each one separately.
     */
    private GiftInfo gift;

    /**
     * Defaults to false; the getter is isSelectAll() and the setter setSelectAll(), both following
     * this field's name.
     */
    private boolean isSelectAll = false;

    /**
     * Changed only by its setter and by clone within this class.
     */
    private long currentTime;

    private boolean manyGifts = false; // 赠送多种礼物

    /**
     * Builds a shallow copy: each reference field is handed over as is, so targetUsers,
     * giftValueVos and gift are the same objects as in the source and editing one list changes
     * both. Passing null throws NullPointerException at the first getter call. A source with uid 9
     * and two target users gives a copy with uid 9 and the very same two-element list.
     */
    public static GiftReceiveInfo clone(GiftReceiveInfo tempGiftReceiveInfo) {
        GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setUid(tempGiftReceiveInfo.getUid());
        giftReceiveInfo.setTargetUsers(tempGiftReceiveInfo.getTargetUsers());
        giftReceiveInfo.setGift(tempGiftReceiveInfo.getGift());
        giftReceiveInfo.setGiftId(tempGiftReceiveInfo.getGiftId());
        giftReceiveInfo.setGiftNum(tempGiftReceiveInfo.getGiftNum());
        giftReceiveInfo.setTargetAvatar(tempGiftReceiveInfo.getTargetAvatar());
        giftReceiveInfo.setNick(tempGiftReceiveInfo.getNick());
        giftReceiveInfo.setAvatar(tempGiftReceiveInfo.getAvatar());
        giftReceiveInfo.setPersonCount(tempGiftReceiveInfo.getPersonCount());
        giftReceiveInfo.setTotalCoin(tempGiftReceiveInfo.getTotalCoin());
        giftReceiveInfo.setGiftValueVos(tempGiftReceiveInfo.getGiftValueVos());
        // The time is carried over, not refreshed, so the copy keeps the source's currentTime.
        giftReceiveInfo.setCurrentTime(tempGiftReceiveInfo.getCurrentTime());
        giftReceiveInfo.setSelectAll(tempGiftReceiveInfo.isSelectAll());
        giftReceiveInfo.setManyGifts(tempGiftReceiveInfo.isManyGifts());
        return giftReceiveInfo;
    }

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

    public int getPersonCount() {
        return personCount;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public List<TargetUsers> getTargetUsers() {
        return targetUsers;
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    public long getUid() {
        return uid;
    }

    public boolean isManyGifts() {
        return manyGifts;
    }

    public boolean isSelectAll() {
        return isSelectAll;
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

    public void setManyGifts(boolean manyGifts) {
        this.manyGifts = manyGifts;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setTargetUsers(List<TargetUsers> targetUsers) {
        this.targetUsers = targetUsers;
    }

    public void setTotalCoin(int totalCoin) {
        this.totalCoin = totalCoin;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Leaves out nick, avatar, gift, personCount, currentTime and the single-target fields; the
     * lists print through their elements' own toString, defined below for TargetUsers and
     * GiftValueVos.
     */
    @Override
    public String toString() {
        return "GiftReceiveInfo{" +
                "uid=" + uid +
                ", giftId=" + giftId +
                ", giftNum=" + giftNum +
                ", totalCoin=" + totalCoin +
                ", giftValueVos=" + giftValueVos +
                ", targetUsers=" + targetUsers +
                ", isSelectAll=" + isSelectAll +
                ", manyGifts=" + manyGifts +
                '}';
    }

    /**
     * One gift id a target got, with its count and name; its fields are public, so they can be set
     * without the setters.
     */
    @Keep
    public static class ReceiveGift implements Serializable {
        public int receiveGiftId;
        public int receiveGiftCount;
        public String receiveGiftName;

        public int getReceiveGiftCount() {
            return receiveGiftCount;
        }

        public int getReceiveGiftId() {
            return receiveGiftId;
        }

        public String getReceiveGiftName() {
            return receiveGiftName;
        }

        public void setReceiveGiftCount(int receiveGiftCount) {
            this.receiveGiftCount = receiveGiftCount;
        }

        public void setReceiveGiftId(int receiveGiftId) {
            this.receiveGiftId = receiveGiftId;
        }

        public void setReceiveGiftName(String receiveGiftName) {
            this.receiveGiftName = receiveGiftName;
        }

        @Override
        public String toString() {
            return "ReceiveGift{" +
                    "receiveGiftId=" + receiveGiftId +
                    ", receiveGiftCount=" + receiveGiftCount +
                    ", receiveGiftName='" + receiveGiftName + '\'' +
                    '}';
        }
    }

    /**
     * One recipient: uid, nick, avatar, a single receiveGiftId and a list of ReceiveGift entries
     * with per-gift counts.
     */
    @Keep
    public static class TargetUsers implements Serializable {

        /**
         * Shallow copy of one target: receiveGifts is the same list object, so a caller needing
         * independent counts must copy that list as well. Null input throws NullPointerException.
         */
        public static TargetUsers clone(TargetUsers targetUsers) {
            TargetUsers tempTargetUsers = new TargetUsers();
            tempTargetUsers.setUid(targetUsers.getUid());
            tempTargetUsers.setNick(targetUsers.getNick());
            tempTargetUsers.setAvatar(targetUsers.getAvatar());
            tempTargetUsers.setReceiveGiftId(targetUsers.getReceiveGiftId());
            tempTargetUsers.setReceiveGifts(targetUsers.getReceiveGifts());
            return tempTargetUsers;
        }

        /**
         * uid : 9
         * nick :
         * avatar :
         * receiveGiftId : 2
         * receiveGifts : [{"receiveGiftId":1,"receiveGiftCount":8,"receiveGiftName": "蛋糕"}]
         */
        public long uid;
        public String nick;
        public String avatar;
        /**
         * Kept next to receiveGifts and not derived from it; in the sample above it is 2 while the
         * list holds gift 1 with count 8.
         */
        public int receiveGiftId;
        public List<ReceiveGift> receiveGifts;

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public int getReceiveGiftId() {
            return receiveGiftId;
        }

        public List<ReceiveGift> getReceiveGifts() {
            return receiveGifts;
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

        public void setReceiveGiftId(int receiveGiftId) {
            this.receiveGiftId = receiveGiftId;
        }

        public void setReceiveGifts(List<ReceiveGift> receiveGifts) {
            this.receiveGifts = receiveGifts;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        /**
         * nick and avatar are wrapped in quotes, and a null value prints as 'null' inside them.
         */
        @Override
        public String toString() {
            return "TargetUsers{" +
                    "uid=" + uid +
                    ", nick='" + nick + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", receiveGiftId=" + receiveGiftId +
                    ", receiveGifts=" + receiveGifts +
                    '}';
        }
    }

    /**
     * One value per uid; the sample above prints as GiftValueVos{uid=9, giftValue=12}.
     */
    @Keep
    public static class GiftValueVos implements Serializable {
        /**
         * uid : 9
         * giftValue : 12
         */
        public long uid;
        public int giftValue;

        public int getGiftValue() {
            return giftValue;
        }

        public long getUid() {
            return uid;
        }

        public void setGiftValue(int giftValue) {
            this.giftValue = giftValue;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "GiftValueVos{" +
                    "uid=" + uid +
                    ", giftValue=" + giftValue +
                    '}';
        }
    }
}
