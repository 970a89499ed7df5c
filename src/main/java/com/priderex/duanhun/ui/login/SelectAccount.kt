/*
 * Row model for the account picker, built from a login-result account. checked is declared in the
 * class body rather than the constructor, so equals, hashCode and copy ignore it.
 */
package com.priderex.duanhun.ui.login

import com.priderex.xchat_android_core.bean.response.result.LoginResultNew

data class SelectAccount(
    val uid: Long,
    val head: String,
    val nick: String,
    val id: Long
) {
    private var remark = ""
    var checked = false
    /**
     * A null avatar or nick becomes an empty string, and the account's bearId becomes the id that
     * rows display.
     */
    constructor(account: LoginResultNew.AccountItem) : this(
        uid = account.uid,
        head = account.avatar.orEmpty(),
        nick = account.nick.orEmpty(),
        id = account.bearId
    )
}
