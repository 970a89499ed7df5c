/*
 * Event that wraps either a RedPacketInfo or a message string; each constructor passes its
 * argument straight to the matching BaseDataEvent constructor.
 */
package com.priderex.xchat_android_core.redPacket.event;

import com.priderex.xchat_android_core.base.BaseDataEvent;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfo;

public class GetRedInfoEvent extends BaseDataEvent<RedPacketInfo> {
    public GetRedInfoEvent(RedPacketInfo data) {
        super(data);
    }

    public GetRedInfoEvent(String message) {
        super(message);
    }
}
