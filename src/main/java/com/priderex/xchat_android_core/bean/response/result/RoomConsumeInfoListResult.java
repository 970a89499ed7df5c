package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.queue.bean.RoomConsumeInfo;

import java.util.List;

/**
 * <p> IM房间数据 </P>
 *
 */
public class RoomConsumeInfoListResult extends ServiceResult<List<RoomConsumeInfo>> {
}
