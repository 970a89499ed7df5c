/*
 * Concrete ServiceResult whose type parameter is fixed to Integer.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;

public class IntegerResult extends ServiceResult<Integer> {
}
