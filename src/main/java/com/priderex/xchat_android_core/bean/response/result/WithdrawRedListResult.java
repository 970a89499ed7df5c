package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.redPacket.bean.WithdrawRedListInfo;

import java.util.List;

/**
 * <p> 提现记录列表 </P>
 *
 */
public class WithdrawRedListResult extends ServiceResult<List<WithdrawRedListInfo>> {
}
