package com.priderex.duanhun.moment.event

/**
 * 点赞成功事件
 *
 * @param isLike 点赞true 取消点赞false
 */
data class LikeSuccessEvent(val id: Int, val isLike: Boolean)
