/*
 * Concrete ServiceResult whose type parameter is fixed to a single FansListInfo.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.bean.FansListInfo;

public class FansListResult extends ServiceResult<FansListInfo> {
}
