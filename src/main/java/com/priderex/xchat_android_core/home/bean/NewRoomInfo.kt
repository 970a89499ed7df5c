/*
 * Holds one room entry as a data class where every field except uid is a String and only roomPwd
 * can be reassigned after construction.
 */
package com.priderex.xchat_android_core.home.bean

import android.support.annotation.Keep

@Keep
data class NewRoomInfo(
        val uid: Long,
        val nick: String,
        val officialRoom: String,
        val title: String,
        val valid: String,
        val avatar: String,
        val bearId: String,
        val roomTag: String,
        val tagId: String,
        val tagPict: String,
        val onlineNum: String,
        var roomPwd: String
) {
    /**
     * Replaces the generated data-class toString and lists all twelve constructor fields in
     * declaration order, for example "NewRoomInfo:{uid: 5, nick: a, ...}". Because of this
     * override, roomPwd appears in the output.
     */
    override fun toString(): String {
        var sb = StringBuilder()
        sb.append("NewRoomInfo").append(":")
        sb.append("{")
        sb.append("uid: ").append(uid)
        sb.append(", nick: ").append(nick)
        sb.append(", officialRoom: ").append(officialRoom)
        sb.append(", title: ").append(title)
        sb.append(", valid: ").append(valid)
        sb.append(", avatar: ").append(avatar)
        sb.append(", bearId: ").append(bearId)
        sb.append(", roomTag: ").append(roomTag)
        sb.append(", tagId: ").append(tagId)
        sb.append(", tagPict: ").append(tagPict)
        sb.append(", onlineNum: ").append(onlineNum)
        sb.append(", roomPwd: ").append(roomPwd)
        sb.append("}")
        return sb.toString()
    }
}
