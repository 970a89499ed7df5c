/*
 * Binds the monster status notice payload to BaseProtocol through its type argument, so the
 * notice's data is a DataBean holding state, placement, timing, health, notification images and
 * animations for one monster. All DataBean accessors are plain field reads and writes with no
 * derivation, so values pass through exactly as received. Unlike the other monster beans, DataBean
 * does not implement Serializable, so it cannot be passed directly where Java serialization is
 * required, such as putSerializable on an Android Bundle.
 */
package com.priderex.xchat_android_core.monsterhunting.bean;

import com.priderex.xchat_android_core.bean.BaseProtocol;

/**
 * 怪兽状态通知 (17/171, 172): data 是怪兽当前的状态、出现的房间和时间、各状态的动画。
 */
public class MonsterProtocol extends BaseProtocol<MonsterProtocol.DataBean> {

    /**
     * 怪兽状态: monsterStatus 1 即将出现 (beforeAppearSeconds 秒后), 2 出现中, 3 已离开, 4 已被打败;
     * 时间均为毫秒, serverTime 是服务端发出通知的时刻。
     */
    public static class DataBean {
        /**
         * appearDuration, appearTime and disappearTime describe one window and are set
         * independently; beforeAppearSeconds and beforeDisappearSeconds are further countdowns,
         * also not derived from those times here.
         */
        private long appearDuration;
        private long appearRoomUid;
        /**
         * Five animation addresses are carried (appearSvg, attackSvg, defeatSvg, escapeSvg,
         * normalSvg); this class only stores them, and choosing one for a given monsterStatus is
         * done by whoever reads the notice.
         */
        private String appearSvg;
        private long appearTime;
        private String attackSvg;
        private long beforeAppearSeconds;
        private long beforeDisappearSeconds;
        private String defeatSvg;
        private long disappearTime;
        private String escapeSvg;
        /**
         * Hall and room notifications each have their own background and clock image pair,
         * hallNotify* and roomNotify*, held in separate fields so the two sets can differ.
         */
        private String hallNotifyBg;
        private String hallNotifyClockImg;
        private long monsterId;
        private String monsterImg;
        private String monsterName;
        /**
         * Callers compare this against 1 to 4 as listed above; any other integer, including the
         * default 0 when the payload leaves it unset, is stored unchanged.
         */
        private int monsterStatus;
        private String normalSvg;
        private String notifyMessage;
        /**
         * No relation between remainBlood and totalBlood is enforced; a remainBlood of 0 is kept
         * as sent whatever monsterStatus says.
         */
        private long remainBlood;
        private String roomNotifyBg;
        private String roomNotifyClockImg;
        /**
         * Kept exactly as sent; comparing it with the device clock is left to callers.
         */
        private long serverTime;
        private long totalBlood;

        public long getAppearDuration() {
            return appearDuration;
        }

        public void setAppearDuration(long appearDuration) {
            this.appearDuration = appearDuration;
        }

        public long getAppearRoomUid() {
            return appearRoomUid;
        }

        public void setAppearRoomUid(long appearRoomUid) {
            this.appearRoomUid = appearRoomUid;
        }

        public String getAppearSvg() {
            return appearSvg;
        }

        public void setAppearSvg(String appearSvg) {
            this.appearSvg = appearSvg;
        }

        public long getAppearTime() {
            return appearTime;
        }

        public void setAppearTime(long appearTime) {
            this.appearTime = appearTime;
        }

        public String getAttackSvg() {
            return attackSvg;
        }

        public void setAttackSvg(String attackSvg) {
            this.attackSvg = attackSvg;
        }

        public long getBeforeAppearSeconds() {
            return beforeAppearSeconds;
        }

        public void setBeforeAppearSeconds(long beforeAppearSeconds) {
            this.beforeAppearSeconds = beforeAppearSeconds;
        }

        public long getBeforeDisappearSeconds() {
            return beforeDisappearSeconds;
        }

        public void setBeforeDisappearSeconds(long beforeDisappearSeconds) {
            this.beforeDisappearSeconds = beforeDisappearSeconds;
        }

        public String getDefeatSvg() {
            return defeatSvg;
        }

        public void setDefeatSvg(String defeatSvg) {
            this.defeatSvg = defeatSvg;
        }

        public long getDisappearTime() {
            return disappearTime;
        }

        public void setDisappearTime(long disappearTime) {
            this.disappearTime = disappearTime;
        }

        public String getEscapeSvg() {
            return escapeSvg;
        }

        public void setEscapeSvg(String escapeSvg) {
            this.escapeSvg = escapeSvg;
        }

        public String getHallNotifyBg() {
            return hallNotifyBg;
        }

        public void setHallNotifyBg(String hallNotifyBg) {
            this.hallNotifyBg = hallNotifyBg;
        }

        public String getHallNotifyClockImg() {
            return hallNotifyClockImg;
        }

        public void setHallNotifyClockImg(String hallNotifyClockImg) {
            this.hallNotifyClockImg = hallNotifyClockImg;
        }

        public long getMonsterId() {
            return monsterId;
        }

        public void setMonsterId(long monsterId) {
            this.monsterId = monsterId;
        }

        public String getMonsterImg() {
            return monsterImg;
        }

        public void setMonsterImg(String monsterImg) {
            this.monsterImg = monsterImg;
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

        public String getNormalSvg() {
            return normalSvg;
        }

        public void setNormalSvg(String normalSvg) {
            this.normalSvg = normalSvg;
        }

        public String getNotifyMessage() {
            return notifyMessage;
        }

        public void setNotifyMessage(String notifyMessage) {
            this.notifyMessage = notifyMessage;
        }

        public long getRemainBlood() {
            return remainBlood;
        }

        public void setRemainBlood(long remainBlood) {
            this.remainBlood = remainBlood;
        }

        public String getRoomNotifyBg() {
            return roomNotifyBg;
        }

        public void setRoomNotifyBg(String roomNotifyBg) {
            this.roomNotifyBg = roomNotifyBg;
        }

        public String getRoomNotifyClockImg() {
            return roomNotifyClockImg;
        }

        public void setRoomNotifyClockImg(String roomNotifyClockImg) {
            this.roomNotifyClockImg = roomNotifyClockImg;
        }

        public long getServerTime() {
            return serverTime;
        }

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }

        public long getTotalBlood() {
            return totalBlood;
        }

        public void setTotalBlood(long totalBlood) {
            this.totalBlood = totalBlood;
        }

        @Override
        public String toString() {
            // Prints only identity, status, room and health, with health as remaining/total, so
            // remainBlood 300 and totalBlood 1000 give remainBlood=300/1000; image and animation
            // fields are left out.
            return "DataBean{monsterId=" + monsterId + ", monsterName=" + monsterName + ", monsterStatus=" + monsterStatus
                    + ", appearRoomUid=" + appearRoomUid + ", remainBlood=" + remainBlood + "/" + totalBlood + "}";
        }
    }
}
