/*
 * Describes one banner room entry as a type code plus a nested room record; every field defaults
 * to zero, false or an empty string.
 */
package com.priderex.duanhun.room.recommend.repository.data

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RoomItem {
    var type = 0

    /**
     * Gson reads this field from the JSON key roomVo, not from the Kotlin property name.
     */
    @SerializedName("roomVo")
    var roomInfo = RecommendRoomInfo()

    @Keep
    class RecommendRoomInfo {
        var bearId = 0L
        var hot = 0
        var officialRoom = 0
        var onlineNum = 0
        var permitRoom = 0
        var roomId = 0L
        var tagId = 0
        var uid = 0L
        var valid = false
        var nick = ""
        var title = ""
        var avatar = ""
        var roomTag = ""
        var tagPict = ""
        var roomPwd = ""
        var hotValue = ""
    }
}
