/*
 * Concrete ServiceResult whose type parameter is fixed to a single GiftReceiveInfo.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;

public class GiftRecieveInfoResult extends ServiceResult<GiftReceiveInfo> {
}
