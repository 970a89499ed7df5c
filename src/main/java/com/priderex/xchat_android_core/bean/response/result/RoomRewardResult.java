/*
 * Concrete ServiceResult whose type parameter is fixed to a single RewardBean.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.im.custom.bean.RewardBean;

public class RoomRewardResult extends ServiceResult<RewardBean> {
}
