/*
 * Holds before and after avatar, nick and signature values for one uid, with a no-argument
 * constructor that fills defaults.
 */
package com.priderex.xchat_android_core.user

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CheckUserInfo(
    val uid: Long,
    val beforeAvatar: String,
    val afterAvatar: String,
    val afterNick: String,
    val beforeNick: String,
    @SerializedName("beforeSignture")
    val beforeSignature: String,
    @SerializedName("afterSignture")
    val afterSignature: String
) {
    /**
     * Defaults are uid -1 and every string empty.
     */
    constructor() : this(
        -1,
        "",
        "",
        "",
        "",
        "",
        ""
    )

    override fun toString(): String {
        return "CheckUserInfo{uid: $uid, beforeAvatar: $beforeAvatar}"
    }
}
