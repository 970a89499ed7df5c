package com.priderex.xchat_android_core.room.bean;

import com.priderex.xchat_android_core.bean.response.ServiceResult;

/**
 * 房间信息的请求结果 (api/web/room/get, api/web/room/open, api/web/userroom/get)。
 */
public class RoomResult extends ServiceResult<RoomInfo> {
}
