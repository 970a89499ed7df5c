/*
 * Turns the HTTP interface built by HttpManager into suspend calls that load a moment's detail,
 * page through its comments, publish a comment and reply to a comment. Each public method logs its
 * arguments, calls the matching endpoint and returns the server's ServiceResult unchanged. Any
 * Exception thrown during the call is caught and logged through XLog, and the method returns an
 * error result with code -100 instead of throwing. All four methods share the single api instance,
 * and they can be called in any order.
 */
package com.priderex.duanhun.moment.detail.repository

import android.util.Log
import com.priderex.duanhun.moment.detail.repository.data.CommentResult
import com.priderex.duanhun.moment.detail.repository.data.MomentComment
import com.priderex.duanhun.moment.repository.data.MomentInfo
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_library.network.client.HttpManager
import com.tencent.mars.xlog.Log as XLog
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 动态详情的数据请求类
 */
class MomentDetailDataFetcher {

    /**
     * HttpManager.create builds the implementation once per fetcher instance, and every request
     * method below reuses it.
     */
    private val api: MomentDetailApi = HttpManager.create(MomentDetailApi::class.java)

    /**
     * 获取评论
     *
     */
    suspend fun getComment(
        uid: Long,
        dynamicId: Int,
        timestamp: Long,
        pageSize: Int
    ): ServiceResult<CommentResult> {
        Log.i(TAG, "getComment uid: $uid, dynamicId: $dynamicId, timestamp: $timestamp, pageSize: $pageSize")
        return try {
            // The replyPageSize query value is fixed at 100 here, so callers of getComment can
            // only choose pageSize and the timestamp.
            api.getComment(uid, dynamicId, timestamp, pageSize, 100)
        } catch (e: Exception) {
            // 请求异常时返回内部错误
            XLog.e("safeCall", "safeCall err: ${e.message}")
            // Every failure produces the same code and message, so the result alone does not show
            // which request failed or why; the exception message goes only to the log.
            ServiceResult.error<CommentResult>(-100, "内部错误.")
        }
    }

    /**
     * 根据动态id获取动态详情
     *
     * @param dynamicId 动态id
     */
    suspend fun fetchMomentById(dynamicId: Int): ServiceResult<MomentInfo> {
        Log.i(TAG,"fetchMomentById  dynamicId: $dynamicId")
        return try {
            api.getMomentDetail(dynamicId)
        } catch (e: Exception) {
            XLog.e("safeCall", "safeCall err: ${e.message}")
            ServiceResult.error<MomentInfo>(-100, "内部错误.")
        }
    }

    /**
     * 评论回复
     */
    suspend fun replyComment(
        uid: Long,
        dynamicId: Int,
        commentId: Long,
        content: String?
    ): ServiceResult<MomentComment.ReplyInfo.ReplyItem> {
        Log.i(TAG,"replyComment uid：$uid, dynamicId: $dynamicId, commentId: $commentId, content: $content")
        return try {
            api.replyComment(uid, dynamicId, commentId, content)
        } catch (e: Exception) {
            XLog.e("safeCall", "safeCall err: ${e.message}")
            ServiceResult.error<MomentComment.ReplyInfo.ReplyItem>(-100, "内部错误.")
        }
    }

    /**** 发送评论 */
    suspend fun sendComment(uid: Long, dynamicId: Int, content: String?): ServiceResult<MomentComment> {
        Log.i(TAG, "sendComment uid：$uid, dynamicId: $dynamicId, content: $content")
        return try {
            api.sendComment(uid, dynamicId, content)
        } catch (e: Exception) {
            XLog.e("safeCall", "safeCall err: ${e.message}")
            ServiceResult.error<MomentComment>(-100, "内部错误.")
        }
    }
    /**
     * 动态API
     */
    interface MomentDetailApi {
        /**
         * 根据动态id获取动态详情
         *
         * @param dynamicId 动态ID
         */
        @GET("/api/web/dynamic/square/detail")
        suspend fun getMomentDetail(@Query("dynamicId") dynamicId: Int): ServiceResult<MomentInfo>

        /**
         * Form-encoded POST; with Retrofit, a null content value leaves that field out of the body
         * instead of sending it empty.
         */
        @POST("/api/web/dynamic/comment/reply")
        @FormUrlEncoded
        suspend fun replyComment(
            @Field("uid") uid: Long,
            @Field("dynamicId") dynamicId: Int,
            @Field("commentId") commentId: Long,
            @Field("content") content: String?
        ): ServiceResult<MomentComment.ReplyInfo.ReplyItem>

        /**
         * 获取评论
         */
        @GET("/api/web/dynamic/comment/list")
        suspend fun getComment(
            @Query("uid") uid: Long,
            @Query("dynamicId") dynamicId: Int,
            @Query("timestamp") timestamp: Long,
            @Query("pageSize") pageSize: Int,
            @Query("replyPageSize") replyPageSize: Int
        ): ServiceResult<CommentResult>

        /**** 发送评论 */
        @POST("/api/web/dynamic/comment/publish")
        @FormUrlEncoded
        suspend fun sendComment(
            @Field("uid") uid: Long,
            @Field("dynamicId") dynamicId: Int,
            @Field("content") content: String?
        ): ServiceResult<MomentComment>
    }

    /**
     * TAG is used only for the request logs; the catch blocks log under the separate tag
     * "safeCall".
     */
    companion object {
        private const val TAG = "MomentDetailDataFetcher"
    }
}
