/*
 * Wraps a Retrofit interface for the guild list, my-guild, apply and cancel-apply endpoints in
 * suspend methods that each log their arguments and then run the call through safeCall. A failing
 * request therefore comes back as an error ServiceResult rather than an exception, so callers only
 * need to inspect the result. HttpManager builds the Retrofit service once for each fetcher
 * instance.
 */
package com.priderex.duanhun.union.repository

import android.util.Log
import com.tencent.mars.xlog.Log as XLog

import com.priderex.duanhun.union.repository.data.MyUnion
import com.priderex.duanhun.union.repository.data.UnionCell
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_library.network.client.HttpManager

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// Runs the request and turns any exception into an error result (-100). Also used by
// InviteRepository.
internal inline fun <T> safeCall(block: () -> ServiceResult<T>): ServiceResult<T> {
    // Because the function is inline, the lambda runs inside the caller's body, so it can call
    // suspend functions when the caller is itself a suspend function.
    return try {
        block()
    } catch (e: Exception) {
        XLog.e("safeCall", "safeCall err: ${e.message}")
        ServiceResult.error(-100, "\u5185\u90e8\u9519\u8bef.")
    }
}

class UnionDataFetcher {
    /**
     * Created when the fetcher is constructed and shared by all four methods.
     */
    private val api: UnionApi = HttpManager.create(UnionApi::class.java)

    suspend fun fetchUnionList(limit: Int, page: Int): ServiceResult<List<UnionCell>> {
        // The first argument is sent as pageNo and the second as pageSize, matching these log
        // labels.
        Log.i(TAG, "fetchUnionList pageNo: $limit, pageSize: $page,")
        return safeCall {
            api.fetchUnionList(limit, page)
        }
    }

    suspend fun applyUnion(uid: Long, guildId: Int): ServiceResult<Boolean> {
        Log.i(TAG, "applyUnion uid: $uid, guildId: $guildId")
        return safeCall {
            api.applyUnion(uid, guildId)
        }
    }

    suspend fun cancelApplyUnion(uid: Long, guildId: Int): ServiceResult<Boolean> {
        Log.i(TAG, "cancelApplyUnion uid: $uid, guildId: $guildId")
        return safeCall {
            api.cancelApplyUnion(uid, guildId)
        }
    }

    suspend fun fetchMyUnion(uid: Long): ServiceResult<MyUnion> {
        Log.i(TAG, "fetchMyUnion uid: $uid")
        return safeCall {
            api.fetchMyUnion(uid)
        }
    }

    interface UnionApi {
        /**
         * These paths start with a slash, so Retrofit resolves them against the host root of the
         * base URL and drops any path part that URL has.
         */
        @GET("/api/web/guild/list")
        suspend fun fetchUnionList(
            @Query("pageNo") limit: Int,
            @Query("pageSize") page: Int
        ): ServiceResult<List<UnionCell>>

        @GET("/api/web/guild/myGuild")
        suspend fun fetchMyUnion(
            @Query("uid") uid: Long
        ): ServiceResult<MyUnion>

        /**
         * Retrofit requires FormUrlEncoded for Field parameters, and they are sent as a form body
         * rather than in the query string.
         */
        @FormUrlEncoded
        @POST("/api/web/guild/apply")
        suspend fun applyUnion(
            @Field("uid") uid: Long,
            @Field("guildId") guildId: Int
        ): ServiceResult<Boolean>

        @FormUrlEncoded
        @POST("/api/web/guild/cancelApply")
        suspend fun cancelApplyUnion(
            @Field("uid") uid: Long,
            @Field("guildId") guildId: Int
        ): ServiceResult<Boolean>
    }

    companion object {
        private const val TAG = "UnionDataFetcher"
    }
}
