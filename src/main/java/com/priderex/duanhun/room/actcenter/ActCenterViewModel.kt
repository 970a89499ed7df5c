/*
 * Fetches action data on an IO thread and publishes it on the main thread through two LiveData
 * fields. A successful result yields the banner list, while a failed result or a thrown error
 * yields a message.
 */
package com.priderex.duanhun.room.actcenter

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_core.home.ActionModel
import com.priderex.xchat_android_core.home.bean.ActionInfo
import com.priderex.xchat_android_core.home.bean.BannerInfo
import io.reactivex.android.schedulers.AndroidSchedulers

class ActCenterViewModel(app: Application) : AndroidViewModel(app) {
    private val errorMessage = MutableLiveData<String>()
    private val bannerList = MutableLiveData<List<BannerInfo>>()

    /**
     * Assumes the data of a successful result is an ActionInfo, since it is cast directly without
     * a check.
     */
    private fun handleResult(result: ServiceResult<*>) {
        if (result.isSuccess) {
            val data = result.data as ActionInfo
            bannerList.value = data.bannerList
        } else {
            errorMessage.value = result.message
        }
    }

    @SuppressLint("CheckResult")
    fun loadBanners() {
        // onTerminateDetach drops its references to the downstream once the stream ends, so the
        // source no longer holds the lambdas that capture this view model.
        ActionModel
            .getActions()
            .onTerminateDetach()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                handleResult(result)
            }, { e ->
                errorMessage.value = e.message
            })
    }

    fun getErrorMessage(): MutableLiveData<String> = errorMessage

    fun getBannerList(): MutableLiveData<List<BannerInfo>> = bannerList

}
