/*
 * One list row pairing a left room with an optional right room.
 */
package com.priderex.duanhun.room.entertainment

import com.priderex.xchat_android_core.home.bean.HomeRoomInfo

data class MainTabRoomItem(
    val tabId: Int,
    val left: HomeRoomInfo,
    val right: HomeRoomInfo?,
)
