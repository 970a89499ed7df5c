/*
 * Contract for loading home banner data as a Single wrapping a ServiceResult of ActionInfo.
 */
package com.priderex.xchat_android_core.home

import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_core.home.bean.ActionInfo

import io.reactivex.Single

interface IActionModel {
    fun getActions(): Single<ServiceResult<ActionInfo>>
}
