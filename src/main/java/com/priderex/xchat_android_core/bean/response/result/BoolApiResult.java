/*
 * Concrete ServiceResult whose type parameter is fixed to Boolean.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;

public class BoolApiResult extends ServiceResult<Boolean> {
}
