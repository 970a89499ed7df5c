/*
 * Carries one attack on a monster as a plain serializable bean: who attacked (uid, avatar, nick),
 * which monster it hit and its health after the hit, the item used, and timing and effect flags.
 * Each getter returns its field and each setter stores its argument as given, with no checks
 * between fields, so values such as monsterRemainBlood above monsterTotalBlood or a negative
 * remainMills pass through unchanged. No serialVersionUID is declared, so the runtime derives one
 * from the class shape; adding, removing or retyping a field changes it, and instances stored
 * under the old shape no longer deserialize.
 */
package com.priderex.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;

/**
 * 打怪兽: 某人用道具 (magicId) 攻击了怪兽 (17/174 的内容)。
 * monsterStatus 怪兽状态, remainMills 距离怪兽离开的毫秒数, playEffect 是否播放攻击特效。
 */
public class MonsterAttackInfo implements Serializable {
    private long uid;
    private String avatar;
    private String nick;
    private long monsterId;
    private String monsterName;
    /**
     * Remaining and total health both arrive with each attack; nothing here derives one from the
     * other or clamps them.
     */
    private long monsterRemainBlood;
    private long monsterTotalBlood;
    private int monsterStatus;
    /**
     * This countdown and remainMills are set independently, so nothing here keeps the two
     * consistent with each other.
     */
    private long beforeDisappearSeconds;
    private int magicId;
    private String magicIcon;
    /**
     * Held as a String here, while MonsterHuntingResult.Hunter keeps its impactValue as a long;
     * converting between the two is left to callers.
     */
    private String impactValue;
    private long remainMills;
    private boolean playEffect;
    private long sequence;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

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

    public long getMonsterRemainBlood() {
        return monsterRemainBlood;
    }

    public void setMonsterRemainBlood(long monsterRemainBlood) {
        this.monsterRemainBlood = monsterRemainBlood;
    }

    public long getMonsterTotalBlood() {
        return monsterTotalBlood;
    }

    public void setMonsterTotalBlood(long monsterTotalBlood) {
        this.monsterTotalBlood = monsterTotalBlood;
    }

    public int getMonsterStatus() {
        return monsterStatus;
    }

    public void setMonsterStatus(int monsterStatus) {
        this.monsterStatus = monsterStatus;
    }

    public long getBeforeDisappearSeconds() {
        return beforeDisappearSeconds;
    }

    public void setBeforeDisappearSeconds(long beforeDisappearSeconds) {
        this.beforeDisappearSeconds = beforeDisappearSeconds;
    }

    public int getMagicId() {
        return magicId;
    }

    public void setMagicId(int magicId) {
        this.magicId = magicId;
    }

    public String getMagicIcon() {
        return magicIcon;
    }

    public void setMagicIcon(String magicIcon) {
        this.magicIcon = magicIcon;
    }

    public String getImpactValue() {
        return impactValue;
    }

    public void setImpactValue(String impactValue) {
        this.impactValue = impactValue;
    }

    public long getRemainMills() {
        return remainMills;
    }

    public void setRemainMills(long remainMills) {
        this.remainMills = remainMills;
    }

    public boolean getPlayEffect() {
        return playEffect;
    }

    public void setPlayEffect(boolean playEffect) {
        this.playEffect = playEffect;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields in declaration order; string fields are wrapped in single
        // quotes, so a null nick prints as nick='null'.
        return "MonsterAttackInfo{" +
                "uid=" + uid +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", monsterId=" + monsterId +
                ", monsterName='" + monsterName + '\'' +
                ", monsterRemainBlood=" + monsterRemainBlood +
                ", monsterTotalBlood=" + monsterTotalBlood +
                ", monsterStatus=" + monsterStatus +
                ", beforeDisappearSeconds=" + beforeDisappearSeconds +
                ", magicId=" + magicId +
                ", magicIcon='" + magicIcon + '\'' +
                ", impactValue='" + impactValue + '\'' +
                ", remainMills=" + remainMills +
                ", playEffect=" + playEffect +
                ", sequence=" + sequence +
                '}';
    }
}
