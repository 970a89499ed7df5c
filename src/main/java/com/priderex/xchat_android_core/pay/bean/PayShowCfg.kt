/*
 * Holds one payment channel's configuration (name, numeric id, enable and check flags) plus two
 * constant channel values.
 */
package com.priderex.xchat_android_core.pay.bean

data class PayShowCfg(
    val channel: String,
    val channelId: Int,
    //是否启用
    val enable: Boolean,
    val check: Boolean
) {
    /**
     * Leaves out the channel name and logs only the id and the flags.
     */
    override fun toString(): String {
        return "PayShowCfg{channelId:$channelId, enable: $enable, check: $check}"
    }

    companion object {
        const val WXPAY = 1
        const val ALIPAY = 2
    }
}
