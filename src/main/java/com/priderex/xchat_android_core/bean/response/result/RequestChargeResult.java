package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.google.gson.JsonObject;

/**
 * <p> 真正请求充值结果 </P>
 *
 */
public class RequestChargeResult extends ServiceResult<JsonObject> {
}
