/*
 * Mutable record of one moment history message, in which every field starts at zero, an empty
 * string or null, so a fresh instance needs no setup.
 */
package com.priderex.duanhun.moment.msg.repository.data

import android.support.annotation.Keep

import com.priderex.duanhun.moment.repository.data.MomentInfo

@Keep
class MomentHistoryMsg {

    var publishTime = 0L
    var msgType = 0
    var nick = ""
    var targetId = 0L
    var age = 0
    var type = 0
    var cover = ""
    var content = ""
    var message = ""
    var targetUid = 0L
    var dynamicUid = 0L
    var msgId = 0L
    var avatar = ""
    var uid = 0L
    var gender = 0
    var dynamicId = 0
    /**
     * This is the only nullable field, so check it before reading the attached moment resource.
     */
    var dynamicRes: MomentInfo.MomentRes? = null
    var status = 0
    var actionType = 0
}
