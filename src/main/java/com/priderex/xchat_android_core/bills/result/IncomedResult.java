package com.priderex.xchat_android_core.bills.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bills.bean.IncomeListInfo;

/**
 * 用户收入
 */
public class IncomedResult extends ServiceResult<IncomeListInfo> {


}
