/*
 * Concrete ServiceResult whose type parameter is fixed to one UserInfo.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.bean.UserInfo;

public class UserResult extends ServiceResult<UserInfo> {
}
