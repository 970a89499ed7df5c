/*
 * Concrete ServiceResult whose type parameter is fixed to a list of RedDrawListInfo entries.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.redPacket.bean.RedDrawListInfo;

import java.util.List;

public class RedDrawListInfoResult extends ServiceResult<List<RedDrawListInfo>> {
}
