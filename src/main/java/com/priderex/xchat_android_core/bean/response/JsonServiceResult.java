package com.priderex.xchat_android_core.bean.response;

import com.google.gson.JsonElement;

/**
 * <p> json服务器数据解析类 </P>
 *
 */
public class JsonServiceResult extends ServiceResult<JsonElement> {
}
