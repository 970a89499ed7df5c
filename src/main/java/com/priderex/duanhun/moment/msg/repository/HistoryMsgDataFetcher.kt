/*
 * Sends the interaction-message list and clear requests to the server through a Retrofit interface
 * built by HttpManager. Each call is logged, and any exception it throws is turned into
 * ServiceResult.error(-100, ...). Callers therefore always get a ServiceResult back and never a
 * thrown exception.
 */
package com.priderex.duanhun.moment.msg.repository

import com.priderex.duanhun.moment.msg.repository.data.MomentHistoryMsg
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_library.network.client.HttpManager
import com.tencent.mars.xlog.Log
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Field
import retrofit2.http.POST

class HistoryMsgDataFetcher {
    private val api = HttpManager.create(HistoryMsgApi::class.java)

    suspend fun clearMessage(uid: Long): ServiceResult<String> {
        Log.i(TAG, "clearMessage uid: $uid")
        return try {
            api.clearMessage(uid)
        } catch (e: Exception) {
            Log.e("safeCall", "safeCall err: ${e.message}")
            ServiceResult.error(-100, "内部错误.")
        }
    }

    suspend fun getHistoryMsg(
        uid: Long,
        id: Long,
        pageSize: Int
    ): ServiceResult<List<MomentHistoryMsg>> {
        Log.i(TAG, "getHistoryMsg uid: $uid, id: $id, pageSize: $pageSize")
        return try {
            // an id of 0 means the first page and is sent as no id
            api.getHistoryMsg(uid, id.takeIf { it != 0L }, pageSize)
        } catch (e: Exception) {
            Log.e("safeCall", "safeCall err: ${e.message}")
            ServiceResult.error(-100, "内部错误.")
        }
    }

    companion object {
        private const val TAG = "HistoryMsgDataFetcher"
    }

    /**
     * Both endpoints are form-encoded POSTs whose bodies the server wraps in ServiceResult.
     */
    interface HistoryMsgApi {
        @FormUrlEncoded
        @POST("/api/web/interactive/clear")
        suspend fun clearMessage(
            @Field("uid") uid: Long
        ): ServiceResult<String>

        @FormUrlEncoded
        @POST("/api/web/interactive/list")
        suspend fun getHistoryMsg(
            @Field("uid") uid: Long,
            @Field("id") id: Long?,
            @Field("pageSize") pageSize: Int
        ): ServiceResult<List<MomentHistoryMsg>>
    }
}
