/*
 * Event whose single payload is a UserInfo, handed unchanged to the BaseBusEvent constructor.
 */
package com.priderex.xchat_android_core.user.event;

import com.priderex.xchat_android_core.base.BaseBusEvent;
import com.priderex.xchat_android_core.user.bean.UserInfo;

public class OtherUserInfoEvent extends BaseBusEvent<UserInfo> {

    public OtherUserInfoEvent(UserInfo userInfo) {
        super(userInfo);
    }
}
