/*
 * Concrete ServiceResult whose type parameter is fixed to a list of UserInfo.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public class UserListResult extends ServiceResult<List<UserInfo>> {
}
