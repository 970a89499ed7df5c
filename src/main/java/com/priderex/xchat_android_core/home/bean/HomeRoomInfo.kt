/*
 * Immutable entry of a tab's room list, marked @Keep, that combines a type code, a RecommendRoom
 * and a list of BannerInfo.
 */
package com.priderex.xchat_android_core.home.bean

import android.support.annotation.Keep

@Keep
data class HomeRoomInfo(
  val type: Int,

  val roomVo: RecommendRoom,

  val banners: List<BannerInfo>,
) {
    override fun toString(): String {
        return ("HomeRoomInfo{" +
                "type: " + type +
                ", roomVo: " + roomVo + "}, banners: " + banners)
    }
}
