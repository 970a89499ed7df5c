/*
 * Concrete ServiceResult whose type parameter is fixed to a single RedPacketInfo.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfo;

public class RedPacketResult extends ServiceResult<RedPacketInfo> {
}
