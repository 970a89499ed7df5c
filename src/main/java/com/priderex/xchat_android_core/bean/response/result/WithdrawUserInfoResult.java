package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;

/**
 * 提现用户信息
 */
public class WithdrawUserInfoResult extends ServiceResult<WithdrawInfo> {
}
