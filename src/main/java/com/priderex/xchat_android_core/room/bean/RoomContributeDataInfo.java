/*
 * Serializable result of a room ranking: the ordered list of ranked users, plus the current user's
 * own entry, which may be absent.
 */
package com.priderex.xchat_android_core.room.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房间贡献榜/魅力榜: rankings 按名次排列; me 是我的那一项 (未上榜为 null)。
 */
public class RoomContributeDataInfo implements Serializable {
    /**
     * Order is as received; nothing here sorts it or checks that it is non-null.
     */
    private List<RoomContributeUserInfo> rankings;
    /**
     * Null when the current user is not ranked, so check it before reading any field.
     */
    private RoomContributeUserInfo me;

    public List<RoomContributeUserInfo> getRankings() {
        return rankings;
    }

    public void setRankings(List<RoomContributeUserInfo> rankings) {
        this.rankings = rankings;
    }

    public RoomContributeUserInfo getMe() {
        return me;
    }

    public void setMe(RoomContributeUserInfo me) {
        this.me = me;
    }
}
