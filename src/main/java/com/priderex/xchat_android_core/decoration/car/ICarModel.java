package com.priderex.xchat_android_core.decoration.car;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

import io.reactivex.o00oO0o;

import java.util.List;

/**
 * Car operations. Callers never pass a ticket; the implementation reads it from AuthModel.
 */
public interface ICarModel extends IModel {

    o00oO0o<ServiceResult<CarInfo>> buyThisCar(int carId);

    o00oO0o<ServiceResult<Void>> driveThisCar(int carId);

    /**
     * Fails without any request when the current uid is 0.
     */
    o00oO0o<ServiceResult<List<CarInfo>>> getMyCars();

    o00oO0o<ServiceResult<List<CarInfo>>> getStoreCars(long uid, String page, String pageSize);

    o00oO0o<ServiceResult<List<CarInfo>>> getUserCars(long uid);

    /**
     * Emits a fixed message string on success.
     */
    o00oO0o<String> sendCar(String targetUid, String carId);
}
