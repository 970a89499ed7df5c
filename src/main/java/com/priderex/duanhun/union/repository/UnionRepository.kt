/*
 * Forwards each call to UnionDataFetcher with the same arguments and returns the fetcher's
 * ServiceResult unchanged.
 */
package com.priderex.duanhun.union.repository

import com.priderex.duanhun.union.repository.data.MyUnion
import com.priderex.duanhun.union.repository.data.UnionCell
import com.priderex.xchat_android_core.bean.response.ServiceResult

class UnionRepository {

    private val fetcher = UnionDataFetcher()

    suspend fun applyUnion(uid: Long, unionId: Int): ServiceResult<Boolean> {
        return fetcher.applyUnion(uid, unionId)
    }

    /**
     * Calls the fetcher's cancelApplyUnion with the given uid and unionId.
     */
    suspend fun updateApplyStatus(uid: Long, unionId: Int): ServiceResult<Boolean> {
        return fetcher.cancelApplyUnion(uid, unionId)
    }

    suspend fun getMyUnion(uid: Long): ServiceResult<MyUnion> {
        return fetcher.fetchMyUnion(uid)
    }

    suspend fun fetchUnions(page: Int, size: Int): ServiceResult<List<UnionCell>> {
        return fetcher.fetchUnionList(page,size)
    }
}
