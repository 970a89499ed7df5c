/*
 * Declares the three home screen queries that HotModel implements, each returning a Single of
 * ServiceResult, and extends IModel.
 */
package com.priderex.xchat_android_core.home

import com.priderex.xchat_android_core.base.IModel
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_core.home.bean.HomeRoomInfo
import com.priderex.xchat_android_core.home.bean.MainTabTopListInfo
import com.priderex.xchat_android_core.home.bean.TabInfo

import io.reactivex.Single

interface IHotModel :IModel{
    /**
     * pageNo and pageSize select one page of the room list for the tab given by tabId.
     */
    fun  getHomeRoomData(tabId:Int,pageNo: Int,pageSize: Int):Single<ServiceResult<List<HomeRoomInfo>>>
    fun getHomeTabList():Single<ServiceResult<MutableList<TabInfo>>>
    fun getHotTopList():Single<ServiceResult<MainTabTopListInfo>>
}
