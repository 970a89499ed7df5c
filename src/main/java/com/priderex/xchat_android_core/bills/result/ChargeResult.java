package com.priderex.xchat_android_core.bills.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bills.bean.ExpendListInfo;

/**
 * 用户消费
 */
public class ChargeResult extends ServiceResult<ExpendListInfo> {

}
