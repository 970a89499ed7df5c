package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.auth.entity.TicketInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;

/**
 * <p> 登录返回的结果 </P>
 *
 */
public class RegisterResult extends ServiceResult<TicketInfo> {
}
