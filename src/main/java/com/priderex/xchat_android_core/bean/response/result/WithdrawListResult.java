/*
 * Concrete ServiceResult whose type parameter is fixed to a list of WithdrwaListInfo entries.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.withdraw.bean.WithdrwaListInfo;

import java.util.List;

public class WithdrawListResult extends ServiceResult<List<WithdrwaListInfo>> {
}
