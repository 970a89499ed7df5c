/*
 * Exception that carries a list of LoginResultNew.AccountItem values, exposed through its list
 * property.
 */
package com.priderex.xchat_android_core.auth.exception

import com.priderex.xchat_android_core.bean.response.result.LoginResultNew

class MultiAccountException(val list:List<LoginResultNew.AccountItem>):Exception() {
}
