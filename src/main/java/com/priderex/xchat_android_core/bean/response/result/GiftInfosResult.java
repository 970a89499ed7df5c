/*
 * Concrete ServiceResult whose type parameter is fixed to a single TextInfos.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bills.bean.TextInfos;

public class GiftInfosResult extends ServiceResult<TextInfos> {
}
