/*
 * Fetches home page banner data as a Single and keeps the first non-null payload in memory on this
 * process-wide object. Later calls then return that payload without a network request.
 */
package com.priderex.xchat_android_core.home

import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_core.home.bean.ActionInfo
import com.priderex.xchat_android_core.utils.net.RxHelper
import com.priderex.xchat_android_library.network.client.HttpManager

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

object ActionModel : IActionModel {
    private val api: Api = HttpManager.create(Api::class.java)
    /**
     * Stays null until a successful response carries non-null data, and each call goes to the
     * network until then.
     */
    private var actionInfo: ActionInfo? = null
    /**
     * The network path always sends uid 0 and type 3. The cache is filled in doOnSuccess, before
     * handleSchedulers is composed. The cached path wraps the stored value in a new
     * ServiceResult.success and skips handleSchedulers.
     */
    override fun getActions(): Single<ServiceResult<ActionInfo>> {
       // serve the cached banners once they have been loaded
       return actionInfo?.let { Single.just(ServiceResult.success(it)) } ?:
           api.getActions(0, 3)
                .doOnSuccess { t -> actionInfo = t?.data }
           .compose(RxHelper.handleSchedulers())
    }

    interface Api {

        @GET("/api/web/home/getHomePageBanner")
        fun getActions(@Query("uid") uid: Long,
                       @Query("type")type: Int): Single<ServiceResult<ActionInfo>>
    }
}
