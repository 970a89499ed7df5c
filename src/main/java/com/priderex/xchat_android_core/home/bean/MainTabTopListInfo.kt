/*
 * Immutable holder of the rank list and the top-line list that HotModel.getHotTopList returns.
 */
package com.priderex.xchat_android_core.home.bean

import android.support.annotation.Keep

@Keep
data class MainTabTopListInfo(
         val rankList: List<RankVo>,
         val topLineVoList: List<TopLineVo>,
        ) {
    /**
     * Prints only the two list sizes, for example rankList size: 3, and never the list contents.
     */
    override fun toString(): String {
        return ("MainTabTopListInfo {" +
                "rankList size: " + rankList.size +
                ", topLineVoList size: " + topLineVoList.size + "}")
    }
}
