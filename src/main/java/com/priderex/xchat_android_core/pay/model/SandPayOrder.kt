/*
 * Order fields returned by the charge-apply endpoint, deserialized by Gson from snake_case names,
 * with @Keep preserving those names. Every field defaults to an empty string.
 */
package com.priderex.xchat_android_core.pay.model

import android.support.annotation.Keep

import com.google.gson.Gson

/**
 * 杉德
 */
@Keep
class SandPayOrder {
    var version: String = ""
    var mer_no: String = ""
    var mer_order_no: String = ""
    var create_ip: String = ""
    var store_id: String = ""
    var goods_name: String = ""
    var pay_extra: String = ""
    var create_time: String = ""
    var mer_key: String = ""
    var expire_time: String = ""
    var notify_url: String = ""
    var product_code: String = ""
    var accsplit_flag: String = ""
    var return_url: String = ""
    var clear_cycle: String = ""
    var order_amt: String = ""
    var sign: String = ""
    var meta_option: String = ""
    var limit_pay: String = ""
    var sign_type: String = ""
    var jump_scheme: String = ""
    override fun toString(): String {
        // This JSON is the payload passed to the cashier in SandPayModel, so renaming a field
        // changes what the cashier is sent.
        return Gson().toJson(this)
    }
}
