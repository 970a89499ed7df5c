/*
 * MVP view contract for the week-star rank. Each call delivers data for every gift page at once as
 * a SparseArray keyed by page index; gift info, rank lists and the current user's entries arrive
 * through separate calls, and clearData resets them.
 */
package com.priderex.duanhun.avroom.fragment;

import android.util.SparseArray;

import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarGiftInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarMeInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarRankInfo;
import com.priderex.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 房间周星榜页面：每个周星礼物一页，按页号 0、1、2 取数据
 */
public interface RoomRankWeekStarView extends MvpView {
    void showGiftInfo(SparseArray<RoomRankWeekStarGiftInfo> giftInfos);

    void showRankLists(SparseArray<List<RoomRankWeekStarRankInfo>> rankInfos);

    void showMineInfos(SparseArray<RoomRankWeekStarMeInfo> meInfos);

    void clearData();
}
