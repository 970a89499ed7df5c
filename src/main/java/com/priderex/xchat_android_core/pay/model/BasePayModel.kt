/*
 * Shared base for payment models, which posts a charge-apply request for the signed-in user and
 * gets back a server result wrapping a SandPayOrder. Subclasses supply only the channel string
 * sent as payChannel, and callers subscribe to the returned Single.
 */
package com.priderex.xchat_android_core.pay.model

import android.app.Activity

import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_library.network.client.HttpManager
import com.priderex.xchat_android_library.utils.NetworkUtils

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import retrofit2.http.POST
import retrofit2.http.Query

abstract class BasePayModel {

    companion object {
        /**
         * Server result code for a user who has not completed real-name verification before
         * charging; SandPayModel turns it into NotRealNameYetException.
         */
        const val NOT_REAL_NAME_BEFORE_CHARGING = 60011
    }

    interface Api {
        @POST("/api/web/charge/pay/apply")
        fun requestAilPayOrder(
            @Query("uid") uid: String,
            @Query("chargeProdId") chargeProdId: String,
            @Query("payChannel") payMethod: String,
            @Query("clientIp") clientIp: String,
            @Query("ticket") ticket: String
        ): Single<ServiceResult<SandPayOrder>>
    }

    private val api = HttpManager.getServerApi(Api::class.java)

    /**
     * The uid and ticket are read from AuthModel when this is called, and the request runs on the
     * IO scheduler; callers choose where results are observed.
     */
    fun requestPayOrder(context: Activity, chargeProdId: String) =
        api.requestAilPayOrder(
            AuthModel.get().currentUid.toString(),
            chargeProdId,
            getPayType(),
            NetworkUtils.getIpAddress(context),
            AuthModel.get().ticket
        )
            .subscribeOn(Schedulers.io())

    abstract fun getPayType(): String
}
