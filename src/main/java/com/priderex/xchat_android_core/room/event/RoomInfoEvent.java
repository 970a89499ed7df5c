/*
 * Immutable event pairing a fetched room with the int that identifies the requesting page, so a
 * subscriber can tell which page's request it answers.
 */
package com.priderex.xchat_android_core.room.event;

import com.priderex.xchat_android_core.room.bean.RoomInfo;

/**
 * 从服务端取到了房间信息; pageType 是发起请求的页面。
 */
public class RoomInfoEvent {
    private final int pageType;
    private final RoomInfo roomInfo;

    public RoomInfoEvent(int pageType, RoomInfo roomInfo) {
        this.pageType = pageType;
        this.roomInfo = roomInfo;
    }

    public int getPageType() {
        return pageType;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }
}
