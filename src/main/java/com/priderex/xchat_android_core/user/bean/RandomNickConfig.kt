/*
 * Holds two boolean flags, nick and avatar, kept by @Keep.
 */
package com.priderex.xchat_android_core.user.bean

import android.support.annotation.Keep

@Keep
data class RandomNickConfig(
        val nick: Boolean,
        val avatar: Boolean
)
