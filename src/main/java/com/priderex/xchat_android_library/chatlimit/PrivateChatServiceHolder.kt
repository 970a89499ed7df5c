package com.priderex.xchat_android_library.chatlimit

object PrivateChatServiceHolder {
    private var provider: PrivateChatTimeProvider? = null

    // Throws if no service has been set yet
    fun getService(): PrivateChatTimeProvider = provider!!

    /**
     * A later call replaces the earlier provider.
     */
    fun setService(initService: PrivateChatTimeProvider) {
        provider = initService
    }
}
