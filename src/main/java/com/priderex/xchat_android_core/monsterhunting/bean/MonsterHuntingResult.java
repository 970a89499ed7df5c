/*
 * Describes how a hunt ended: the monster, its final status, the room it appeared in, a display
 * message and a list of participants, each held in a nested Hunter bean. Setters store what they
 * are given; hunters may be null or empty, and toString then prints null or [] for it.
 */
package com.priderex.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 打怪兽的结果 (17/173 的内容): 怪兽是否被打败, 以及伤害最高的几位与奖励说明。
 */
public class MonsterHuntingResult implements Serializable {
    private long monsterId;
    private String monsterName;
    private int monsterStatus;
    private long appearRoomUid;
    private String notifyMessage;
    /**
     * The list is stored and returned by reference, so a caller that changes the list it passed in
     * or got back changes this result too.
     */
    private List<Hunter> hunters;

    public long getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(long monsterId) {
        this.monsterId = monsterId;
    }

    public String getMonsterName() {
        return monsterName;
    }

    public void setMonsterName(String monsterName) {
        this.monsterName = monsterName;
    }

    public int getMonsterStatus() {
        return monsterStatus;
    }

    public void setMonsterStatus(int monsterStatus) {
        this.monsterStatus = monsterStatus;
    }

    public long getAppearRoomUid() {
        return appearRoomUid;
    }

    public void setAppearRoomUid(long appearRoomUid) {
        this.appearRoomUid = appearRoomUid;
    }

    public String getNotifyMessage() {
        return notifyMessage;
    }

    public void setNotifyMessage(String notifyMessage) {
        this.notifyMessage = notifyMessage;
    }

    public List<Hunter> getHunters() {
        return hunters;
    }

    public void setHunters(List<Hunter> hunters) {
        this.hunters = hunters;
    }

    /**
     * 一位参与者: 造成的伤害和得到的奖励。
     */
    public static class Hunter implements Serializable {
        private long uid;
        private String nick;
        private String avatar;
        /**
         * A long here, unlike the String impactValue in MonsterAttackInfo; ordering hunters by it
         * is up to callers, since the list is kept in the order it was set.
         */
        private long impactValue;
        private String prizeName;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getImpactValue() {
            return impactValue;
        }

        public void setImpactValue(long impactValue) {
            this.impactValue = impactValue;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public void setPrizeName(String prizeName) {
            this.prizeName = prizeName;
        }

        @Override
        public String toString() {
            // Omits avatar; nick and prizeName print without quotes, so nulls show as the bare
            // word, e.g. Hunter{uid=7, nick=null, impactValue=120, prizeName=null}.
            return "Hunter{uid=" + uid + ", nick=" + nick + ", impactValue=" + impactValue + ", prizeName=" + prizeName + "}";
        }
    }

    @Override
    public String toString() {
        // Concatenating hunters calls List.toString, which calls Hunter.toString for each element,
        // so the output nests one Hunter{...} per participant.
        return "MonsterHuntingResult{" +
                "monsterId=" + monsterId +
                ", monsterName='" + monsterName + '\'' +
                ", monsterStatus=" + monsterStatus +
                ", appearRoomUid=" + appearRoomUid +
                ", notifyMessage='" + notifyMessage + '\'' +
                ", hunters=" + hunters +
                '}';
    }
}
