/*
 * Binds the server-wide gift notice payload to BaseProtocol through its type argument; DataBean
 * holds sender, receiver, gift, room and banner display values, each stored and returned as given.
 * DataBean has no toString and does not implement Serializable, unlike the Serializable beans in
 * the monster and system-message packages.
 */
package com.priderex.xchat_android_core.noble;

import com.priderex.xchat_android_core.bean.BaseProtocol;

/**
 * 全服礼物通知: 有人送出贵重礼物时推送给所有人的飘屏 (data 见 DataBean)。
 */
public class AllServiceGiftProtocol extends BaseProtocol<AllServiceGiftProtocol.DataBean> {

    /**
     * 一条全服礼物: 谁 (send*) 送给谁 (recv*) 什么礼物, 在哪个房间 (roomUid, 0 表示不在房间);
     * levelNum 是飘屏的档次, notifyStaySecond 是飘屏停留的秒数。
     */
    public static class DataBean {
        /**
         * Sender and receiver fields mirror each other as uid, nick and avatar; they are
         * independent, so nothing stops the same uid appearing on both sides.
         */
        private long sendUserUid;
        private String sendUserNick;
        private String sendUserAvatar;
        private long recvUserUid;
        private String recvUserNick;
        private String recvUserAvatar;
        /**
         * giftNum is an int count held as sent; a value of 0 or below is not rejected here.
         */
        private int giftId;
        private String giftName;
        private String giftUrl;
        private int giftNum;
        /**
         * A roomUid of 0 stands for no room, so any jump to the room has to check it first;
         * roomErbanNo and roomBearId are stored alongside without being checked against it.
         */
        private long roomUid;
        private long roomErbanNo;
        private long roomBearId;
        /**
         * A ready-made message string; whether it is shown instead of text built from the other
         * fields is decided outside this class.
         */
        private String msg;
        /**
         * Held as a String although it names a tier, so comparing tiers needs a parse, and
         * Integer.parseInt throws NumberFormatException on a non-numeric value.
         */
        private String levelNum;
        /**
         * Seconds as an int; 0 or a negative number is stored unchanged, so any timer using it
         * must handle that case.
         */
        private int notifyStaySecond;

        public long getSendUserUid() {
            return sendUserUid;
        }

        public void setSendUserUid(long sendUserUid) {
            this.sendUserUid = sendUserUid;
        }

        public String getSendUserNick() {
            return sendUserNick;
        }

        public void setSendUserNick(String sendUserNick) {
            this.sendUserNick = sendUserNick;
        }

        public String getSendUserAvatar() {
            return sendUserAvatar;
        }

        public void setSendUserAvatar(String sendUserAvatar) {
            this.sendUserAvatar = sendUserAvatar;
        }

        public long getRecvUserUid() {
            return recvUserUid;
        }

        public void setRecvUserUid(long recvUserUid) {
            this.recvUserUid = recvUserUid;
        }

        public String getRecvUserNick() {
            return recvUserNick;
        }

        public void setRecvUserNick(String recvUserNick) {
            this.recvUserNick = recvUserNick;
        }

        public String getRecvUserAvatar() {
            return recvUserAvatar;
        }

        public void setRecvUserAvatar(String recvUserAvatar) {
            this.recvUserAvatar = recvUserAvatar;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public void setGiftUrl(String giftUrl) {
            this.giftUrl = giftUrl;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public long getRoomUid() {
            return roomUid;
        }

        public void setRoomUid(long roomUid) {
            this.roomUid = roomUid;
        }

        public long getRoomErbanNo() {
            return roomErbanNo;
        }

        public void setRoomErbanNo(long roomErbanNo) {
            this.roomErbanNo = roomErbanNo;
        }

        public long getRoomBearId() {
            return roomBearId;
        }

        public void setRoomBearId(long roomBearId) {
            this.roomBearId = roomBearId;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getLevelNum() {
            return levelNum;
        }

        public void setLevelNum(String levelNum) {
            this.levelNum = levelNum;
        }

        public int getNotifyStaySecond() {
            return notifyStaySecond;
        }

        public void setNotifyStaySecond(int notifyStaySecond) {
            this.notifyStaySecond = notifyStaySecond;
        }
    }
}
