/*
 * Declares a single charm-list query for a room, returning the server's ServiceResult with a
 * RoomContributeDataInfo so that the caller checks success.
 */
package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.RoomContributeDataInfo;

import io.reactivex.Single;

public interface IRoomCharmModel extends IModel {

    Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String netUtilsRequest, int netUtilsType, int pageType, String charmUid);
}
