package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;

/**
 * <p> 版本信息 </P>
 *
 */
public class VersionsResult extends ServiceResult<Boolean> {
}
