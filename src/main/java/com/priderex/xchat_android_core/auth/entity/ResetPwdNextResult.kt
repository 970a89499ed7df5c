package com.priderex.xchat_android_core.auth.entity

import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_core.bean.response.result.LoginResultNew

/**
 * description: 忘记密码
 */
class ResetPwdNextResult: ServiceResult<List<@JvmSuppressWildcards LoginResultNew.AccountItem>>() {

}
