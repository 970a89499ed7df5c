/*
 * Wraps a list of DanMuMsg with value equality, and its hash follows the list.
 */
package com.priderex.duanhun.room.recommend.repository.data

class DanMuMsgList(
    val danMuMsg: List<DanMuMsg>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DanMuMsgList) return false

        // Compares the lists element by element; DanMuMsg does not override equals, so elements
        // match only when they are the same objects.
        if (danMuMsg != other.danMuMsg) return false

        return true
    }

    override fun hashCode(): Int {
        return danMuMsg.hashCode()
    }

    override fun toString(): String {
        return "TopBanner(danMuMsg=$danMuMsg)"
    }

}
