/*
 * Declares room ranking queries by room id: a half-hour list returned as one data object and a
 * week-star list returned as a list.
 */
package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarDataInfo;

import io.reactivex.Single;

import java.util.List;

public interface IRoomRankModel extends IModel{
    Single<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long roomId);


    Single<List<RoomRankWeekStarDataInfo>> getRoomRankWeekStarList(long roomId);
}
