/*
 * MVP view contract for the half-hour rank: a presenter supplies the top three, the rank list and
 * the current user's own entry through separate calls, and clearRankData resets the rank data.
 */
package com.priderex.duanhun.avroom.fragment;

import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourMeInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.priderex.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 房间半小时榜页面
 */
public interface RoomRankView extends MvpView {
    void showTop3(List<RoomRankHalfHourRankInfo> list);

    void showRankList(List<RoomRankHalfHourRankInfo> list);

    void showMineInfo(RoomRankHalfHourMeInfo info);

    void clearRankData();
}
