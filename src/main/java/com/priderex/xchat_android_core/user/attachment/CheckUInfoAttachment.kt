/*
 * A custom IM attachment that fills msg and title from JSON and carries an int type, with
 * constants 0 and 1 defined.
 */
package com.priderex.xchat_android_core.user.attachment

import com.alibaba.fastjson.JSONObject
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment

class CheckUInfoAttachment(
        first: Int,
        second: Int,
        val type: Int) : CustomAttachment(first, second) {

    companion object{
        const val TYPE_USER = 0
        const val TYPE_ROOM = 1
    }

    var msg: String = ""
    var title: String = ""

    /**
     * fastjson returns null for a missing key, so msg and title become empty strings instead.
     */
    override fun parseData(data: JSONObject) {
        msg = data.getString("msg") ?: ""
        title = data.getString("title") ?: ""
    }
}
