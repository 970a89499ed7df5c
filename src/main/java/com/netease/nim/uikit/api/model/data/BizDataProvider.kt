/*
 * Supplies whether the user may send messages, a send level and limit text.
 */
package com.netease.nim.uikit.api.model.data

interface BizDataProvider {

    fun userCanSendMessage(): Boolean

    fun getCanSendMessageLevel(): Int

    fun getLimitMessage(): String
}
