/*
 * Result of a room check: a boolean flag plus optional room change details, printed together by
 * toString.
 */
package com.priderex.xchat_android_core.room.bean

import android.support.annotation.Keep

/**
 * Keeps the class from being stripped or renamed when the code is shrunk.
 */
@Keep
data class CheckRoom(
        val checkRoom: CheckRoomInfo?,
        val check: Boolean
) {
    override fun toString(): String {
        return "CheckRoom{" +
                "check: $check" +
                ", checkRoom: $checkRoom" +
                "}"
    }
}
