/*
 * Mutable notification payload whose fields default to zero, an empty string or null, with
 * toString methods that print every field.
 */
package com.priderex.duanhun.moment.notify

import android.support.annotation.Keep

/**
 * 广场动态审核通过及用户受到点赞、评论通知
 */
@Keep
class MomentNotifyMsg {

    var data: NotifyData? = null
    var first = 0
    var second = 0
    var message = ""

    override fun toString(): String {
        return "MomentNotifyMsg{" +
                "first: $first, second: $second, message: $message, data: $data}"
    }

    /**
     * Holds the counts for each notification kind plus an avatar, and the outer toString prints
     * null when data is unset.
     */
    @Keep
    class NotifyData {

        var comment = 0
        var share = 0
        var total = 0
        var avatar = ""
        var reply = 0
        var like = 0

        override fun toString(): String {
            return "NotifyData{" +
                    "comment: $comment, share: $share, total: $total, avatar: $avatar, reply: $reply, like: $like}"
        }
    }
}
