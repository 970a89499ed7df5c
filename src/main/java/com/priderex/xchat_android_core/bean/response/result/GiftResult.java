/*
 * Concrete ServiceResult whose type parameter is fixed to a single GiftListInfo.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.gift.bean.GiftListInfo;

public class GiftResult extends ServiceResult<GiftListInfo> {
}
