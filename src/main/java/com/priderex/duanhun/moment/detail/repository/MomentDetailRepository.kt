/*
 * Forwards every call unchanged to one MomentDetailDataFetcher and returns its ServiceResult as
 * is. Failures therefore follow the fetcher's rule: an exception becomes an error result with code
 * -100 rather than being thrown to the caller.
 */
package com.priderex.duanhun.moment.detail.repository

import com.priderex.duanhun.moment.detail.repository.data.CommentResult
import com.priderex.duanhun.moment.detail.repository.data.MomentComment
import com.priderex.duanhun.moment.repository.data.MomentInfo
import com.priderex.xchat_android_core.bean.response.ServiceResult

/**
 * 动态详情仓库层
 */
class MomentDetailRepository {
    /**
     * Each repository instance owns its own fetcher, and so its own API client.
     */
    private val fetcher = MomentDetailDataFetcher()

    /**
     * 通过动态id获取动态详情
     *
     * @param dynamicId 动态ID
     */
    suspend fun fetchMomentById(dynamicId: Int): ServiceResult<MomentInfo> =
        fetcher.fetchMomentById(dynamicId)

    /**
     * 评论回复
     */
    suspend fun replyComment(
        uid: Long,
        dynamicId: Int,
        commentId: Long,
        content: String?
    ): ServiceResult<MomentComment.ReplyInfo.ReplyItem> =
        fetcher.replyComment(uid, dynamicId, commentId, content)

    /**
     * 获取评论
     */
    suspend fun getComment(
        uid: Long, dynamicId: Int, timestamp: Long, pageSize: Int
    ): ServiceResult<CommentResult> =
        fetcher.getComment(uid, dynamicId, timestamp, pageSize)

    /**
     * 发送评论
     */
    suspend fun sendComment(uid: Long, dynamicId: Int, content: String?): ServiceResult<MomentComment> =
        fetcher.sendComment(uid, dynamicId, content)
}
