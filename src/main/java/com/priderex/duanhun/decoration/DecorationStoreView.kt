/*
 * MVP view contract for a decoration store screen, which receives either the car list to show or
 * an error.
 */
package com.priderex.duanhun.decoration

import com.priderex.xchat_android_core.decoration.car.bean.CarInfo
import com.priderex.xchat_android_library.base.MvpView

interface DecorationStoreView : MvpView {

    fun showCarList(carList : List<CarInfo>)
    fun onError(error: Throwable)

}
