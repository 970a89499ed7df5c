package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.auth.entity.AccountInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;

/**
 * Result of the account (OAuth) login: the account's tokens.
 */
public class LoginResult extends ServiceResult<AccountInfo> {
}
