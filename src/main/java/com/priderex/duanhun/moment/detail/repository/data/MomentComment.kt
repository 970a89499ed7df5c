/*
 * Describes one comment on a moment, with its author, text and publish time, and an optional
 * nested block of replies that carries its own next-page timestamp and remaining count.
 */
package com.priderex.duanhun.moment.detail.repository.data

import android.support.annotation.Keep

@Keep
class MomentComment {

    var commentId = 0L
    var uid = 0L
    var nick = ""
    var landLordFlag = false
    var avatar = ""
    var content = ""
    var publishTime = 0L
    /**
     * Stays null unless reply data is set.
     */
    var replyInfo: ReplyInfo? = null

    @Keep
    class ReplyInfo {

        var nextTimestamp = 0L
        var leftCount = 0
        var replyList = arrayListOf<ReplyItem>()

        @Keep
        class ReplyItem {
            var replyId = 0L
            var uid = 0L
            var nick = ""
            var landLordFlag = false
            var avatar = ""
            var toUid = 0L
            var toNick = ""
            var toCommentId = 0L
            var content = ""
            var publishTime = 0L
        }
    }
}
