/*
 * Immutable holder, marked @Keep, for the home page's list of BannerInfo items, with a toString
 * that prints that list.
 */
package com.priderex.xchat_android_core.home.bean

import android.support.annotation.Keep

@Keep
data class ActionInfo(
        val bannerList: List<BannerInfo>,
   ) {
    override fun toString(): String {
        return ("ActionInfo{" +
                "bannerList: " + bannerList +
                "}")
    }
    }
