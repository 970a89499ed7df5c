package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.redPacket.bean.WithdrawRedSucceedInfo;

/**
 * <p> 提现结果 </P>
 *
 */
public class WithdrawRedSucceedResult extends ServiceResult<WithdrawRedSucceedInfo> {
}
