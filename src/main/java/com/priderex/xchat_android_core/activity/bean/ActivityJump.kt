/*
 * Holds a route as a numeric type and a string value, with @Keep keeping the class through code
 * shrinking.
 */
package com.priderex.xchat_android_core.activity.bean

import android.support.annotation.Keep

@Keep
data class ActivityJump(
    val routeType: Int,
    var routeValue:String
){
    override fun toString(): String {
        return "ActivityJump{routerType: $routeType, routerValue: $routeValue}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivityJump) return false
        if (routeType != other.routeType) return false
        if (routeValue != other.routeValue) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal jumps share a hash; type 2 with value hash
        // h gives 62 + h.
        return routeType * 31 + routeValue.hashCode()
    }
}
