package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.auth.entity.AccountInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;

/**
 * <p> 获取个人信息 </P>
 *
 */
public class IdQueryUserInfoResult extends ServiceResult<AccountInfo> {
}
