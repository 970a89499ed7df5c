/*
 * Supplies private and public chat time limits read from InitialModel's cached initInfo, and
 * returns 0L when initInfo is null.
 */
package com.priderex.xchat_android_core.initial

import com.priderex.xchat_android_library.chatlimit.PrivateChatTimeProvider

/**
 * 初始化接口数据服务
 */
class InitService : PrivateChatTimeProvider{

    /**
     * 获取私聊时间
     */
    override fun getPrivateChatLimitTime(): Long {
       return InitialModel.get().initInfo?.privateLimitTime ?: 0L
    }

    /**
     * 获取公聊时间
     */
    fun getPublicChatLimitTime(): Long {
       return InitialModel.get().initInfo?.publicLimitTime ?: 0L
    }

}
