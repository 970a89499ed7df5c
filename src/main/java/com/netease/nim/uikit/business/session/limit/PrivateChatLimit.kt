/*
 * Holds private chat permission, three usage counts and an error message, empty by default.
 */
package com.netease.nim.uikit.business.session.limit

import android.support.annotation.Keep

@Keep
data class PrivateChatLimit(
    var canChat: Boolean,
    val useNum: Int,
    val userTimes: Int,
    val replyTimes: Int,
    var errMsg: String = ""
)
