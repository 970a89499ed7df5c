/*
 * Concrete ServiceResult whose type parameter is fixed to a single ShareRedBagInfo object.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.redPacket.bean.ShareRedBagInfo;

public class ShareRedPacketResult extends ServiceResult<ShareRedBagInfo> {
}
