/*
 * Bus event carrying an Integer payload, which is handed unchanged to the BaseBusEvent
 * constructor.
 */
package com.priderex.xchat_android_core.pay.event;

import com.priderex.xchat_android_core.base.BaseBusEvent;

/*
 ***送礼收到背包的通知***
 */
public class RecieveGiftKnapMsgEvent extends BaseBusEvent<Integer> {
    public RecieveGiftKnapMsgEvent(Integer  content) {
        super(content);
    }
}
