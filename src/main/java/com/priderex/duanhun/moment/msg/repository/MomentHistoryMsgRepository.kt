package com.priderex.duanhun.moment.msg.repository

import com.priderex.duanhun.moment.msg.repository.data.MomentHistoryMsg
import com.priderex.xchat_android_core.bean.response.ServiceResult

/**
 * Passes moment-message requests straight to HistoryMsgDataFetcher, with no caching or changes to
 * the results.
 */
class MomentHistoryMsgRepository {
    private val fetcher = HistoryMsgDataFetcher()

    suspend fun clearMessage(uid: Long): ServiceResult<String> {
        return fetcher.clearMessage(uid)
    }

    /**
     * Passing id 0 asks for the first page.
     */
    suspend fun getHistoryMsg(uid: Long, id: Long, pageSize: Int): ServiceResult<List<MomentHistoryMsg>> {
        return fetcher.getHistoryMsg(uid, id, pageSize)
    }
}
