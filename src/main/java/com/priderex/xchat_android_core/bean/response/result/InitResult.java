package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.initial.bean.InitInfo;

/**
 * <p> 启动app的配置 </P>
 *
 */
public class InitResult extends ServiceResult<InitInfo> {
}
