/*
 * Holds the enum of six statistics events. Each constant stores a fixed id string that is set in
 * its constructor.
 */
package com.priderex.xchat_android_core.statistic.protocol;

/**
 * 统计协议: 上报 (友盟) 的事件。
 */
public class StatisticsProtocol {

    /** 统计事件 */
    public enum Event {
        /**
         * getName() 返回的字符串是上报用的事件 id。
         */
        EVENT_LOGIN("event_login"),                                     // 登录
        EVENT_COMPLETE("event_complete"),                               // 完善资料
        EVENT_OPENROOM("event_openroom"),                               // 开房间
        EVENT_ENTERROOM("event_enterroom"),                             // 进房间
        EVENT_LOST_NETWORK("event_lost_network"),                       // 房间内断网
        EVENT_RECONNECTION_ROOM_CHAT("event_reconnection_room_chat");   // 聊天室重连

        /**
         * Final and set only by the constructor, so each constant's id never changes at runtime.
         */
        private final String name;

        Event(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
