/*
 * Static helper that takes a CarInfoCallback and a CarInfo, and neither calls nor reads them.
 */
package com.priderex.duanhun.decoration;

import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

public final class CarDecorationHelper {
    public static void applyCarDecoration(CarInfoCallback carInfoCallback, CarInfo carInfo) {


    }
}
