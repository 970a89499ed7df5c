/*
 * Holds the home-page response: recent chat messages, online users and banner room items, with
 * each list starting empty.
 */
package com.priderex.duanhun.room.recommend.repository.data

import android.support.annotation.Keep

@Keep
class RecommendRoom {

    var latestChatRoomMsg = ArrayList<DanMuMsg>()

    var userOnlineList = ArrayList<RecommendAnchorInfo>()

    var tabBannerRoomList = ArrayList<RoomItem>()

    /**
     * Logs only the list sizes, not their contents.
     */
    override fun toString(): String {
        return "RecommendRoom: {latestChatRoomMsg size: ${latestChatRoomMsg.size}, userOnlineList size: ${userOnlineList.size}" +
                "}, tabBannerRoomList size: ${tabBannerRoomList.size}"
    }


}
