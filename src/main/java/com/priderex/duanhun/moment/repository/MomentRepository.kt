/*
 * Forwards moment delete, like and list requests to a private MomentDataFetcher and returns its
 * ServiceResult unchanged. Delete, like and follow-list calls log their arguments first. Every
 * list request passes the same fixed "0,2" string as its last argument. All methods are suspend
 * functions, so callers must run them in a coroutine.
 */
package com.priderex.duanhun.moment.repository

import android.util.Log
import com.priderex.duanhun.moment.repository.data.MomentInfo
import com.priderex.duanhun.moment.repository.data.MomentResult
import com.priderex.xchat_android_core.bean.response.ServiceResult

class MomentRepository {

    companion object

    /**
     * Each repository instance constructs its own fetcher, so nothing is shared between instances.
     */
    private val dataFetcher = MomentDataFetcher()

    suspend fun deleteMoment(uid: Long, dynamicId: Int) : ServiceResult<String> {
        Log.i("MomentRepository", "delete id: $dynamicId, uid: $uid")
        return dataFetcher.delete(uid, dynamicId)
    }

    //获取我的关注列表
    suspend fun getFollowMoment(dynamicId: Int, pageSize: Int) : ServiceResult<MomentResult> {
        Log.i("MomentRepository", "getFollowMoment dynamicId: $dynamicId, pageSize: $pageSize")
        return dataFetcher.getFollowMoment(dynamicId, pageSize, "0,2")
    }

    suspend fun getUserMomentList(uid: Long, targetUid: Long, dynamicId: Int, pageSize: Int) : ServiceResult<List<MomentInfo>>{
        return dataFetcher.getMomentByUid(uid, targetUid,dynamicId, pageSize, "0,2")
    }

    //拉取最新圈子列表/推荐好友列表
    suspend fun getMomentList(dynamicId: Int, pageSize: Int) : ServiceResult<List<MomentInfo>> {
        return dataFetcher.getMomentList(dynamicId, pageSize, "0,2")
    }

    suspend fun  likeMoment(uid: Long, dynamicId: Int, likedUid: Long, status: Int) : ServiceResult<String>{
        Log.i("MomentRepository", "likeMoment uid: $uid, dynamicId: $dynamicId, likedUid: $likedUid, status: $status")
        return dataFetcher.likeMoment(uid, dynamicId, likedUid, status)
    }

    //获取圈子最新列表
    suspend fun getMomentPage(uid: Long, dynamicId: Int, pageSize: Int) : ServiceResult<MomentResult> {
        return dataFetcher.getNewestMoment(uid, dynamicId, pageSize, "0,2")
    }
}
