/*
 * Pairs the current user's half-hour ranking entry with the list of ranked entries; both are plain
 * references that stay null until their setters run.
 */
package com.priderex.xchat_android_core.room.bean;

import java.util.List;

public class RoomRankHalfHourDataInfo {

    private RoomRankHalfHourMeInfo me;
    private List<RoomRankHalfHourRankInfo> rankVoList;

    public RoomRankHalfHourMeInfo getMe() {
        return me;
    }

    public void setMe(RoomRankHalfHourMeInfo me) {
        this.me = me;
    }

    public List<RoomRankHalfHourRankInfo> getRankVoList() {
        return rankVoList;
    }

    public void setRankVoList(List<RoomRankHalfHourRankInfo> rankVoList) {
        this.rankVoList = rankVoList;
    }
}
