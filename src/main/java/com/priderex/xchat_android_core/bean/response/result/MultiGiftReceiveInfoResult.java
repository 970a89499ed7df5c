/*
 * Concrete ServiceResult whose type parameter is fixed to a single MultiGiftReceiveInfo.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.gift.bean.MultiGiftReceiveInfo;

public class MultiGiftReceiveInfoResult extends ServiceResult<MultiGiftReceiveInfo> {
}
