package com.priderex.duanhun.decoration;

import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

/**
 * Single-method callback that receives one CarInfo as the selected car.
 */
public interface CarInfoCallback {
    void onCarSelected(CarInfo selectedCar);
}
