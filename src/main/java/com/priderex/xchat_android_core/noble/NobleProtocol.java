/*
 * Protocol message whose data names a user by nick, uid and avatar, carries a type code and a
 * room's number and title, and nests that user's NobleInfo. BaseProtocol is parameterised with
 * DataBean, so this data object is the payload the message carries.
 */
package com.priderex.xchat_android_core.noble;

import com.priderex.xchat_android_core.bean.BaseProtocol;

public class NobleProtocol extends BaseProtocol<NobleProtocol.DataBean> {

    public static class DataBean {
        private String nick;
        private long uid;
        private String avatar;
        private int type;
        private long roomErbanNo;
        private String roomTitle;

        /**
         * May be null when the payload has no noble block; callers should check it before use.
         */
        private NobleInfo nobleInfo;

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public NobleInfo getNobleInfo() {
            return nobleInfo;
        }

        public long getRoomErbanNo() {
            return roomErbanNo;
        }

        public String getRoomTitle() {
            return roomTitle;
        }

        public int getType() {
            return type;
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

        public void setNobleInfo(NobleInfo nobleInfo) {
            this.nobleInfo = nobleInfo;
        }

        public void setRoomErbanNo(long roomErbanNo) {
            this.roomErbanNo = roomErbanNo;
        }

        public void setRoomTitle(String roomTitle) {
            this.roomTitle = roomTitle;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        /**
         * NobleInfo does not override toString, so the nested object prints as its class name and
         * hash code.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "nick='" + nick + '\'' +
                    ", uid=" + uid +
                    ", avatar='" + avatar + '\'' +
                    ", type=" + type +
                    ", roomErbanNo=" + roomErbanNo +
                    ", roomTitle='" + roomTitle + '\'' +
                    ", nobleInfo=" + nobleInfo +
                    '}';
        }
    }

}
