/*
 * Event whose only payload is an error message string, passed unchanged to BaseBusEvent.
 */
package com.priderex.xchat_android_core.user.event;

import com.priderex.xchat_android_core.base.BaseBusEvent;

public class RequestUserInfoUpdateErrorEvent extends BaseBusEvent<String> {

    public RequestUserInfoUpdateErrorEvent(String errorMessage) {
        super(errorMessage);
    }
}
