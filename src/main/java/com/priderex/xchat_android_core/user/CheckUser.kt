/*
 * Pairs a nullable CheckUserInfo with a boolean check flag.
 */
package com.priderex.xchat_android_core.user

import android.support.annotation.Keep

@Keep
data class CheckUser(
        val checkUser: CheckUserInfo?,
        val check: Boolean
)
