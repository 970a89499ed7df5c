/*
 * Holds the three home-page ranking lists, each a list of nested Ranking entries with a user id,
 * nickname and avatar. The whole object and every entry are Serializable, so they can be passed or
 * stored as one graph.
 */
package com.priderex.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页排行滚动条: 明星榜、贵族榜、房间榜, 各取前几名。
 */
public class RankingInfo implements Serializable {
    /**
     * The lists are public and also have accessors, so callers may write them directly; any list
     * not set stays null.
     */
    public List<Ranking> starList;
    public List<Ranking> nobleList;
    public List<Ranking> roomList;

    public List<Ranking> getStarList() {
        return starList;
    }

    public void setStarList(List<Ranking> starList) {
        this.starList = starList;
    }

    public List<Ranking> getNobleList() {
        return nobleList;
    }

    public void setNobleList(List<Ranking> nobleList) {
        this.nobleList = nobleList;
    }

    public List<Ranking> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<Ranking> roomList) {
        this.roomList = roomList;
    }

    /**
     * 榜上一名: 用户 (房间榜是房主) 的 uid、昵称、头像。
     */
    public static class Ranking implements Serializable {
        /**
         * A long, so ids beyond int range are kept intact.
         */
        private long uid;
        private String nick;
        private String avatar;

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
    }
}
