/*
 * Binds ServiceResult to a list of AttentionInfo, giving the parameterized response a concrete
 * class to refer to.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

public class AttentionListResult extends ServiceResult<List<AttentionInfo>> {
}
