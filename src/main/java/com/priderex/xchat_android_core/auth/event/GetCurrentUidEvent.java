/*
 * Event whose Boolean payload is passed straight to the BaseDataEvent constructor.
 */
package com.priderex.xchat_android_core.auth.event;

import com.priderex.xchat_android_core.base.BaseDataEvent;

public class GetCurrentUidEvent extends BaseDataEvent<Boolean> {


    public GetCurrentUidEvent(Boolean data) {
        super(data);
    }
}
