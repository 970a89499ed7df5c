/*
 * Holds one static helper, attachCallback, which takes an OnlineMemberView; its body is empty.
 */
package com.priderex.duanhun.room.callback;

public final class RoomCallbackUtils {

    public static void attachCallback(OnlineMemberView view) {
    }
}
