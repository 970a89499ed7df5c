package com.priderex.xchat_android_core.room.bean;

import com.priderex.xchat_android_core.bean.response.ServiceResult;

import java.util.List;

/**
 * 类描述：房间列表页面数据
 */
public class RoomListResult extends ServiceResult<List<RoomInfo>> {
}
