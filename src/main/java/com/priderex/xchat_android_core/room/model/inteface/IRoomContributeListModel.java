/*
 * Declares two ranking queries, a summary and a single room ranking chosen by list type and uid,
 * and both leave the ServiceResult wrapper to the caller.
 */
package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.RoomContributeDataInfo;

import io.reactivex.Single;

public interface IRoomContributeListModel extends IModel {

    Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary();

    Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int rankListType, String rankUid);
}
