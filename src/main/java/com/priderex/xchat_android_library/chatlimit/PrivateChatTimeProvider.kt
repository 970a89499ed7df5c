/*
 * Supplies a private chat limit time as a Long value.
 */
package com.priderex.xchat_android_library.chatlimit

interface PrivateChatTimeProvider {

    fun getPrivateChatLimitTime(): Long
}
