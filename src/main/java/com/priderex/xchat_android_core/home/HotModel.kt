/*
 * Requests the home screen's tab list, top list and per-tab room pages from the server through a
 * Retrofit Api proxy. Each result is returned as a Single composed with RxHelper.handleSchedulers.
 * The class keeps no state beyond that proxy, so every call issues a fresh request and nothing is
 * cached.
 */
package com.priderex.xchat_android_core.home

import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_core.home.bean.HomeRoomInfo
import com.priderex.xchat_android_core.home.bean.MainTabTopListInfo
import com.priderex.xchat_android_core.home.bean.TabInfo
import com.priderex.xchat_android_core.utils.net.RxHelper
import com.priderex.xchat_android_library.network.client.HttpManager

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class HotModel : IHotModel {
    private var api: Api = HttpManager.create(Api::class.java)
    /**
     * Passes tabId, pageNo and pageSize to the server unchanged; no range check happens here.
     */
    override fun getHomeRoomData(tabId: Int, pageNo: Int, pageSize: Int): Single<ServiceResult<List<HomeRoomInfo>>> {
       return api.getHomeRoomData(tabId, pageNo,pageSize).compose(RxHelper.handleSchedulers())
    }

    override fun getHomeTabList(): Single<ServiceResult<MutableList<TabInfo>>> {
        return api.getHomeTabList().compose(RxHelper.handleSchedulers())
    }

    override fun getHotTopList(): Single<ServiceResult<MainTabTopListInfo>> {
       return api.getHotTopList().compose(RxHelper.handleSchedulers())
    }

    interface Api{

        @POST("/api/web/home/getHomeTabList")
        fun getHomeTabList():Single<ServiceResult<MutableList<TabInfo>>>

        @POST("/api/web/home/getTopList")
        fun getHotTopList():Single<ServiceResult<MainTabTopListInfo>>

        /**
         * Form-encoded, so tabId, pageNo and pageSize travel as POST body fields, while the other
         * two endpoints send POSTs with no parameters.
         */
        @FormUrlEncoded
        @POST("/api/web/home/getTabRoomList")
        fun getHomeRoomData(@Field("tabId")tabId:Int,@Field("pageNo")pageNo: Int,@Field("pageSize")pageSize: Int): Single<ServiceResult<List<HomeRoomInfo>>>
    }

    companion object {
        /**
         * Builds a new HotModel, with its own Api proxy, on every call rather than returning a
         * shared instance.
         */
        fun get(): IHotModel {
            return HotModel()
        }
    }
}
