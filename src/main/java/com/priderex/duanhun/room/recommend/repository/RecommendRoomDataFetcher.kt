/*
 * Sends the two home-screen requests through the Retrofit-annotated RecommendApi interface and
 * hands back ServiceResult values. Each public suspend method logs the call and awaits the
 * matching API method. A normal reply is returned as is. If the call throws any Exception, the
 * method logs it and returns an error result with code -100 and a fixed message, so callers check
 * the result and do not catch.
 */
package com.priderex.duanhun.room.recommend.repository

import com.priderex.duanhun.room.recommend.repository.data.RecommendAnchorInfo
import com.priderex.duanhun.room.recommend.repository.data.RecommendRoom
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_library.network.client.HttpManager
import com.tencent.mars.xlog.Log
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Field
import retrofit2.http.POST

/**
 * Data fetcher for recommend data.
 */
class RecommendRoomDataFetcher {
    companion object {
        private const val TAG = "RecommendRoomDataFetcher"
    }

    /**
     * Built once per fetcher by HttpManager from the RecommendApi interface declared below.
     */
    private val api: RecommendApi = HttpManager.create(RecommendApi::class.java)

    suspend fun fetchOnlineList(uid: Long, gender: Int, pageNo: Int, pageSize: Int): ServiceResult<List<RecommendAnchorInfo>> {
        Log.i(TAG, "fetchOnlineList uid: $uid, gender: $gender, pageNo: $pageNo, pageSize: $pageSize")
        // Any request failure is turned into an error result instead of being thrown
        return try {
            api.getOnlineList(uid, gender, pageNo, pageSize)
        } catch (e: Exception) {
            Log.e("safeCall", "safeCall err: ${e.message}")
            ServiceResult.error<List<RecommendAnchorInfo>>(-100, "\u5185\u90e8\u9519\u8bef.")
        }
    }

    // Recommend
    suspend fun fetchRecommendData(): ServiceResult<RecommendRoom> {
        Log.i(TAG, "fetchRecommendData")
        // Handles errors the same way as fetchOnlineList, with the result typed as RecommendRoom.
        return try {
            api.getHomePage()
        } catch (e: Exception) {
            Log.e("safeCall", "safeCall err: ${e.message}")
            ServiceResult.error<RecommendRoom>(-100, "\u5185\u90e8\u9519\u8bef.")
        }
    }


    interface RecommendApi {
        /**
         * Sends the four arguments as form-encoded fields named uid, gender, pageNo and pageSize.
         */
        @FormUrlEncoded
        @POST("/api/web/home/getOnlineList")
        suspend fun getOnlineList(@Field("uid") uid: Long, @Field("gender") gender: Int,
                                  @Field("pageNo") pageNo: Int, @Field("pageSize") pageSize: Int):
                ServiceResult<List<RecommendAnchorInfo>>

        @POST("/api/web/home/getHomePage")
        suspend fun getHomePage(): ServiceResult<RecommendRoom>
    }
}
