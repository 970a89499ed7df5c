/*
 * Wraps six moment endpoints (user, recommended, newest and follower lists, plus delete and like)
 * behind suspend functions that call an HttpManager-created API. Each wrapper catches any
 * exception, logs it and returns error code -100 instead of throwing, so callers check the result
 * instead of handling failures. Paged lists come in two styles: recommended and per-user lists
 * take a page number, while newest and follower lists take a dynamicId where 0 is sent as null, so
 * Retrofit leaves that query parameter out.
 */
package com.priderex.duanhun.moment.repository

import com.priderex.duanhun.moment.repository.data.MomentInfo
import com.priderex.duanhun.moment.repository.data.MomentResult
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_library.network.client.HttpManager
import com.tencent.mars.xlog.Log

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

class MomentDataFetcher {
    companion object

    interface DataApi {

        /**
         * 获取指定用户的动态列表
         */
        @POST("/api/web/dynamic/getMyDynamic")
        suspend fun getMyDynamic(
            @Query("uid") uid: Long,
            @Query("fromUid") fromUid: Long,
            @Query("page") page: Int,
            @Query("pageSize") pageSize: Int,
            @Query("types") types: String
        ): ServiceResult<List<MomentInfo>>

        /**
         * 删除动态
         */
        @FormUrlEncoded
        @POST("/api/web/dynamic/delete")
        suspend fun deleteMoment(
            @Field("uid") uid: Long,
            @Field("dynamicId") dynamicId: Int
        ): ServiceResult<String>


        /**
         * 获取关注动态列表
         */
        @GET("/api/web/dynamic/square/followerDynamics")
        suspend fun getFollowerDynamics(
            @Query("dynamicId") dynamicId: Int?,
            @Query("pageSize") pageSize: Int,
            @Query("types") types: String
        ): ServiceResult<MomentResult>

        /**
         * 动态点赞
         */
        @FormUrlEncoded
        @POST("/api/web/dynamic/like")
        suspend fun likeMoment(
            @Field("uid") uid: Long,
            @Field("dynamicId") dynamicId: Int,
            @Field("likedUid") likedUid: Long,
            @Field("status") status: Int,
        ): ServiceResult<String>


        /** * 获取推荐动态列表 */
        @GET("/api/web/dynamic/square/recommendDynamics")
        suspend fun getRecommendDynamics(
            @Query("page")
            page: Int,
            @Query("pageSize")
            pageSize: Int,
            @Query("types") types: String,
        ): ServiceResult<List<MomentInfo>>

        /**
         * 获取最新动态列表
         */
        @GET("/api/web/dynamic/square/newestDynamics")
        suspend fun getNewestDynamics(
            @Query("uid") uid: Long,
            @Query("dynamicId") dynamicId: Int?,
            @Query("pageSize") pageSize: Int,
            @Query("types") types: String,
        ): ServiceResult<MomentResult>
    }

    private val api = HttpManager.create(DataApi::class.java)

    /**
     * Fetches the recommended list; type is forwarded unchanged as the types query string.
     */
    suspend fun getMomentList(page: Int, pageSize: Int, type: String): ServiceResult<List<MomentInfo>> = try {
        api.getRecommendDynamics(page, pageSize, type)
    } catch (e: Exception) {
        Log.e("safeCall", "safeCall err: ${e.message}")
        ServiceResult.error(-100, "内部错误.")
    }

    /**
     * Sends uid and dynamicId as form fields; on success the server's result is returned
     * unchanged.
     */
    suspend fun delete(uid: Long, dynamicId: Int): ServiceResult<String> = try {
        api.deleteMoment(uid, dynamicId)
    } catch (e: Exception) {
        Log.e("safeCall", "safeCall err: ${e.message}")
        ServiceResult.error(-100, "内部错误.")
    }

    suspend fun likeMoment(uid: Long, dynamicId: Int, likeUid: Long, status: Int): ServiceResult<String> = try {
        api.likeMoment(uid, dynamicId, likeUid, status)
    } catch (e: Exception) {
        Log.e("safeCall", "safeCall err: ${e.message}")
        ServiceResult.error(-100, "内部错误.")
    }

    /**
     * Example: dynamicId 0 gives a request with no dynamicId parameter, while dynamicId 57 sends
     * dynamicId=57 along with uid, pageSize and types.
     */
    suspend fun getNewestMoment(uid: Long, dynamicId: Int, pageSize: Int, type: String): ServiceResult<MomentResult> = try {
        api.getNewestDynamics(uid, if (dynamicId == 0) null else dynamicId, pageSize, type)
    } catch (e: Exception) {
        Log.e("safeCall", "safeCall err: ${e.message}")
        ServiceResult.error(-100, "内部错误.")
    }

    /**
     * Same zero-to-null rule as getNewestMoment, but without a uid, since the follower endpoint
     * takes none.
     */
    suspend fun getFollowMoment(dynamicId: Int, pageSize: Int, type: String): ServiceResult<MomentResult> = try {
        api.getFollowerDynamics(if (dynamicId == 0) null else dynamicId, pageSize, type)
    } catch (e: Exception) {
        Log.e("safeCall", "safeCall err: ${e.message}")
        ServiceResult.error(-100, "内部错误.")
    }

    /**
     * Passes uid and fromUid in that order to getMyDynamic; both go as query parameters even
     * though the request is a POST.
     */
    suspend fun getMomentByUid(uid: Long, fromUid: Long, page: Int, pageSize: Int, type: String): ServiceResult<List<MomentInfo>> =
        try {
            api.getMyDynamic(uid, fromUid, page, pageSize, type)
        } catch (e: Exception) {
            Log.e("safeCall", "safeCall err: ${e.message}")
            ServiceResult.error(-100, "内部错误.")
        }

}
