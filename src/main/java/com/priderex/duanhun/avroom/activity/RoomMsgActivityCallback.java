/*
 * Forwards each Kotlin invoke call to RoomMsgActivity.selectPage.
 */
package com.priderex.duanhun.avroom.activity;

import kotlin.jvm.functions.Function1;

public final class RoomMsgActivityCallback implements Function1 {
    public final RoomMsgActivity activity;

    public RoomMsgActivityCallback(RoomMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object page) {
        // The argument must be an Integer; the result is always null.
        activity.selectPage((Integer) page);
        return null;
    }
}
