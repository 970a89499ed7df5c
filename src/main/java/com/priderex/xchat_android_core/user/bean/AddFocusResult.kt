/*
 * Holds followNum and fansNum counts; @Keep stops shrinking from removing them.
 */
package com.priderex.xchat_android_core.user.bean

import android.support.annotation.Keep

@Keep
data class AddFocusResult(
        val followNum: Int,
        val fansNum: Int
)
