/*
 * Summary of a guild with id, name, avatar and member count, lacking the status, timing and
 * president fields that MyUnion has.
 */
package com.priderex.duanhun.union.repository.data

import android.support.annotation.Keep

/**
 * 工会摘要信息
 */
@Keep
data class UnionCell(
    val guildId: Int,// 工会id
    val guildName: String,// 工会名称
    val guildAvatar: String,// 工会头像
    val memberNum: Int
    // 工会人数
) {
    /**
     * Prints the avatar last, unlike the constructor order.
     */
    override fun toString(): String {
        return "UnionCell:{" +
                "guildId: $guildId" +
                ", guildName: $guildName" +
                ", memberNum: $memberNum" +
                ", guildAvatar: $guildAvatar" +
                "}"
    }
}
