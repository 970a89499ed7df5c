package com.priderex.xchat_android_core.bills.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bills.bean.RedBagListInfo;

/**
 * 用户红包
 */
public class RedBagResult extends ServiceResult<RedBagListInfo> {


}
