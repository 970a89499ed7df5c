package com.priderex.duanhun.moment.event

/**
 * 评论成功事件
 * @param id 动态id
 * @param count 评论数量
 */
data class CommentSuccessEvent(val id: Int, val count: Int)
