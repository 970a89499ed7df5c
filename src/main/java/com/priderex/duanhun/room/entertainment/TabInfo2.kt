/*
 * Holds one main tab's action entry, top list block, room items and position, all nullable except
 * position.
 */
package com.priderex.duanhun.room.entertainment

import com.priderex.xchat_android_core.home.bean.ActionInfo
import com.priderex.xchat_android_core.home.bean.MainTabTopListInfo

class TabInfo2 {
    var actionInfo: ActionInfo? = null
    var topListInfo: MainTabTopListInfo? = null
    var items: List<MainTabRoomItem>? = null
    var position = 0
}
