/*
 * Concrete ServiceResult whose type parameter is fixed to a list of GiftWallInfo.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;

import java.util.List;

public class GiftWallListResult extends ServiceResult<List<GiftWallInfo>> {
}
