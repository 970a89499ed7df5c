/*
 * Contract for the activity model: a single call that yields activity jump data wrapped in a
 * service result.
 */
package com.priderex.xchat_android_core.activity.model;

import com.priderex.xchat_android_core.activity.bean.ActivityJump;
import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.Single;

public interface IActivityModel extends IModel {
    Single<ServiceResult<ActivityJump>> requestActivityJump();
}
