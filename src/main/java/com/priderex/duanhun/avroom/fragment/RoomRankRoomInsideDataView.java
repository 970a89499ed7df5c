/*
 * MVP view contract for one period page of the in-room rank: a presenter hands it a top-three list
 * and a rank list through separate calls, and clearData resets both.
 */
package com.priderex.duanhun.avroom.fragment;

import com.priderex.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.priderex.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 房内榜（贡献 / 魅力）某一时段的页面
 */
public interface RoomRankRoomInsideDataView extends MvpView {
    void showTopThree(List<RoomContributeUserInfo> topRank);

    void showRankList(List<RoomContributeUserInfo> rankList);

    void clearData();
}
