/*
 * Wraps three invite endpoints into suspend calls that log their arguments and pass each request
 * through safeCall, returning the ServiceResult to the caller. The Retrofit-style interface is
 * built once through HttpManager, and the three methods share that api instance. The repository
 * keeps no other state, so the calls can be made in any order.
 */
package com.priderex.duanhun.home.me.invite

import com.priderex.duanhun.union.repository.safeCall
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_library.network.client.HttpManager
import com.tencent.mars.xlog.Log
import retrofit2.http.POST
import retrofit2.http.Query

class InviteRepository {

    private val api: InviteApi = HttpManager.create(InviteApi::class.java)

    suspend fun queryMyInviteCode(uid: Long): ServiceResult<InviteCodeRsp> {
        Log.i(TAG, "queryMyInviteCode uid: $uid")
        return safeCall { api.queryMyInviteCode(uid) }
    }

    suspend fun queryMyInviteStatus(uid: Long): ServiceResult<Boolean> {
        Log.i(TAG, "queryMyInviteStatus uid: $uid")
        return safeCall { api.queryMyInviteStatus(uid) }
    }

    suspend fun saveInviteCode(uid: Long, inviteCode: String): ServiceResult<String> {
        Log.i(TAG, "saveInviteCode uid: $uid, inviteCode: $inviteCode")
        return safeCall { api.saveInviteCode(uid, inviteCode) }
    }

    /**
     * Every endpoint is a POST that sends its arguments as URL query parameters rather than a
     * request body. The status call returns a Boolean payload and the save call returns a String
     * payload.
     */
    interface InviteApi {
        /**
         * 查询我的邀请码
         */
        @POST("/api/web/user/invite/code")
        suspend fun queryMyInviteCode(@Query("uid") uid: Long): ServiceResult<InviteCodeRsp>

        /**
         * 查询邀请状态接口
         */
        @POST("/api/web/user/invite/status")
        suspend fun queryMyInviteStatus(@Query("uid") uid: Long): ServiceResult<Boolean>

        /**
         * 保存邀请码接口
         */
        @POST("/api/web/user/invite/save")
        suspend fun saveInviteCode(
            @Query("uid") uid: Long,
            @Query("inviteCode") inviteCode: String
        ): ServiceResult<String>
    }

    companion object {
        private const val TAG = "InviteRepository"
    }
}
