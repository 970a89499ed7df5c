/*
 * Defines the map key names for statistic logs: event type and id, room id, the kick and kicked
 * events with their user-id keys, and gift channel.
 */
package com.priderex.xchat_android_core.statistic;

public interface StatLogKey {

    // 事件类型
    String EVENT_TYPE = "event_type";
    String EVENT_ID = "event_id";

    // 语音房event自定义字段
    String ROOM_ID = "room_id";
    String EVENT_KICKED = "event_kicked";
    String USER_ID_KICKED = "uid";
    String EVENT_KICK = "event_kick";
    String USER_ID_KICK = "handleUid";

    String Gift_channel = "Gift_channel";
}
