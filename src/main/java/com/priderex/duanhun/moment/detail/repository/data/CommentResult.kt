/*
 * Holds one page of comments plus the timestamp for requesting the next page.
 */
package com.priderex.duanhun.moment.detail.repository.data

import android.support.annotation.Keep

@Keep
class CommentResult {
    var nextTimestamp = 0L
    var commentList = ArrayList<MomentComment>()

}
