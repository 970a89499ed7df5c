/*
 * Immutable record of a room's title and introduction before and after a change, tied to a uid,
 * with a readable toString.
 */
package com.priderex.xchat_android_core.room.bean

import android.support.annotation.Keep

/**
 * Keeps the class from being stripped or renamed when the code is shrunk.
 */
@Keep
data class CheckRoomInfo(
        val uid: Long = -1,
        val beforeTitle: String = "",
        val afterTitle: String = "",
        val beforeIntroduce: String = "",
        val afterIntroduce: String = ""
) {
    /**
     * Replaces the data-class default toString with a brace-wrapped listing of all five fields; a
     * default-constructed instance prints uid: -1.
     */
    override fun toString(): String {
        return "CheckRoomInfo{" +
                "uid: $uid" +
                ", beforeTitle: $beforeTitle" +
                ", afterTitle: $afterTitle" +
                ", beforeIntroduce: $beforeIntroduce" +
                ", afterIntroduce: $afterIntroduce" +
                "}"
    }
}
