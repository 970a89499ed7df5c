/*
 * Passes online-list and home-page requests straight through to one RecommendRoomDataFetcher and
 * returns its ServiceResult unchanged.
 */
package com.priderex.duanhun.room.recommend.repository

import com.priderex.duanhun.room.recommend.repository.data.RecommendAnchorInfo
import com.priderex.duanhun.room.recommend.repository.data.RecommendRoom
import com.priderex.xchat_android_core.bean.response.ServiceResult

/**
 * 前台 Repository.
 */
class RecommendRepository {
    /**
     * Each repository instance creates its own fetcher, which sets up its API object when it is
     * constructed.
     */
    private val fetcher = RecommendRoomDataFetcher()

    suspend fun fetchOnlineList(uid: Long, gender: Int, pageNo: Int, pageSize: Int): ServiceResult<List<RecommendAnchorInfo>> {
        return fetcher.fetchOnlineList(uid, gender, pageNo, pageSize)
    }


    // Recommend
    suspend fun fetchRecommendData(): ServiceResult<RecommendRoom> {
        return fetcher.fetchRecommendData()
    }

}
