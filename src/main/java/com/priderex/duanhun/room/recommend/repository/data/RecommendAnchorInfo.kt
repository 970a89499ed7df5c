/*
 * Describes one user, as returned by the online-list request and inside RecommendRoom. roomPwd is
 * the only mutable property, and onRoomUid is -1 when a constructor call leaves it out.
 */
package com.priderex.duanhun.room.recommend.repository.data

import android.support.annotation.Keep

@Keep
data class RecommendAnchorInfo(
    // from online API.
    val uid: Long,
    val nick: String,
    val userDesc: String?,
    val avatar: String?,
    val bearId: String,
    val gender: Int,
    val age: Int,

    val onRoomUid: Long = -1,

    var roomPwd: String
) {

    /**
     * Prints every property except onRoomUid and labels userDesc as title.
     */
    override fun toString(): String {
        return "NewRoomInfo:{uid: $uid, nick: $nick, title: $userDesc, avatar:$avatar" +
                ", gender: $gender, bearId: $bearId, age: $age, roomPwd: $roomPwd}"
    }
}
