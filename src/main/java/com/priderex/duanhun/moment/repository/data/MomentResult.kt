/*
 * Wraps a page of moments in dynamicList, which defaults to empty; @Keep exempts it from
 * shrinking.
 */
package com.priderex.duanhun.moment.repository.data

import android.support.annotation.Keep

@Keep
class MomentResult {
    var dynamicList: ArrayList<MomentInfo> = ArrayList()

    override fun toString(): String {
        return  "MomentResult{${dynamicList}}"
    }
}
