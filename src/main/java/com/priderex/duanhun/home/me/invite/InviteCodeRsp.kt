/*
 * Response body for the invite-code query, holding the code, empty by default.
 */
package com.priderex.duanhun.home.me.invite

import android.support.annotation.Keep

@Keep
class InviteCodeRsp {
    var inviteCode:String = ""
}
