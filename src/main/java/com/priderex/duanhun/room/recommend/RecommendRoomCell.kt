/*
 * Holds the room list bound into one recommended-room list item.
 */
package com.priderex.duanhun.room.recommend

import com.priderex.duanhun.room.recommend.repository.data.RoomItem

data class RecommendRoomCell(val roomList: List<RoomItem>)
