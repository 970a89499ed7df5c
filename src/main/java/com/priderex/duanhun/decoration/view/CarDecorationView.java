/*
 * Declares the screen callbacks for car decorations: a first-load check, showing a car, playing a
 * car's SVGA effect by id, and buying.
 */
package com.priderex.duanhun.decoration.view;

import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_library.base.MvpView;

/**
 * 车辆饰品View
 */
public interface CarDecorationView extends MvpView {
    boolean isFirstLoad();

    void showCarInfo(CarInfo info);

    void showSvgaEffect(String carId);

    void buyCar(CarInfo carInfo);

}
