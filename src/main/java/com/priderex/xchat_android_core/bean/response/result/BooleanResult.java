/*
 * Another concrete ServiceResult with its type parameter fixed to Boolean.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;

public class BooleanResult extends ServiceResult<Boolean> {
}
