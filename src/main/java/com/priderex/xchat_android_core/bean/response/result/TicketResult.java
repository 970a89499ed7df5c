package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.auth.entity.TicketInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;

/**
 * <p> 更新session </P>
 *
 */
public class TicketResult extends ServiceResult<TicketInfo> {
}
