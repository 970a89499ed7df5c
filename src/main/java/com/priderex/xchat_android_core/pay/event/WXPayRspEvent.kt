/*
 * Immutable event carrying a numeric result code and a nullable error message.
 */
package com.priderex.xchat_android_core.pay.event

data class WXPayRspEvent(val code: Int, val errMsg: String?)
