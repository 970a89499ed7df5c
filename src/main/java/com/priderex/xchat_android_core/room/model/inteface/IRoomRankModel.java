package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarDataInfo;

import io.reactivex.o00oO0o;

import java.util.List;

/**
 * The half-hour ranking yields a single info object, while the week-star ranking yields a list.
 */
public interface IRoomRankModel extends IModel{
    o00oO0o<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long roomId);


    o00oO0o<List<RoomRankWeekStarDataInfo>> getRoomRankWeekStarList(long roomId);
}
