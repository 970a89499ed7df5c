/*
 * Fetches the current user's cars from CarModel, unwraps the response with
 * RxHelper.handleBeanData, and ties the Single to the presenter's DESTROY event. A successful list
 * goes to the view's showCarList; a failure reaches the view's onError as a new Throwable whose
 * message is the error text after a "错误码：" prefix.
 */
package com.priderex.duanhun.decoration

import com.priderex.xchat_android_core.decoration.car.CarModel
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo
import com.priderex.xchat_android_core.utils.net.RxHelper
import com.priderex.xchat_android_library.base.BasePresenter
import com.priderex.xchat_android_library.base.PresenterEvent

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * 我的座驾列表的 Presenter
 */
class SeatHousePresenter : BasePresenter<DecorationStoreView>() {

    fun loadMyCars() {
        CarModel.get()
            .myCars
            .compose(RxHelper.handleBeanData())
            .compose(bindUntilEvent<List<CarInfo>>(PresenterEvent.DESTROY))
            .subscribe(object : SingleObserver<List<CarInfo>> {
                override fun onSuccess(seatInfos: List<CarInfo>) {
                    mvpView?.showCarList(seatInfos)
                }

                override fun onError(e: Throwable) {
                    mvpView?.onError(Throwable("错误码：" + e.message))
                }

                // The Disposable is not kept; the subscription's lifetime comes from
                // bindUntilEvent.
                override fun onSubscribe(d: Disposable) {}
            })
    }
}
