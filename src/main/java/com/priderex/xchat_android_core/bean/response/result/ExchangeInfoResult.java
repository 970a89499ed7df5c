/*
 * Concrete ServiceResult whose type parameter is fixed to a single ExchangerInfo.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.withdraw.bean.ExchangerInfo;

public class ExchangeInfoResult extends ServiceResult<ExchangerInfo> {
}
