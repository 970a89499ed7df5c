/*
 * Holds one chat-room message as mutable fields that default to zero or empty strings; @Keep
 * protects it from code shrinking.
 */
package com.priderex.duanhun.room.recommend.repository.data

import android.support.annotation.Keep

@Keep
class DanMuMsg {
    var customMsgType = 0

    var fromAccount = 0L
    var msgTimestamp = 0L
    var roomId = 0L

    var fromAvatar = ""
    var fromNick = ""
    var fromExt = ""

    var msgType = ""
    var msgidClient = ""
    var ext = ""
    var attach = ""
}
