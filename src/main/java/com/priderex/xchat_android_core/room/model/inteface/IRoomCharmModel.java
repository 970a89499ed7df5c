package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.RoomContributeDataInfo;

import io.reactivex.o00oO0o;

/**
 * Returns the whole ServiceResult, so callers check success themselves.
 */
public interface IRoomCharmModel extends IModel {

    o00oO0o<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String netUtilsRequest, int netUtilsType, int pageType, String charmUid);
}
