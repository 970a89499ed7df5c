package com.priderex.xchat_android_core.share.bean;

import com.priderex.xchat_android_core.room.bean.RoomInfo;

/**
 * 分享房间 (22/221): info 是被分享的房间。
 */
public class InAppSharingRoomInfo extends InAppSharingInfo<RoomInfo> {
}
