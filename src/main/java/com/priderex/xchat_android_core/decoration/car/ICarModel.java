/*
 * Contract for car decoration operations: buying, equipping, listing the current user's or another
 * user's cars, paging the store, and gifting a car to another user.
 */
package com.priderex.xchat_android_core.decoration.car;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

import io.reactivex.Single;

import java.util.List;

public interface ICarModel extends IModel {

    Single<ServiceResult<CarInfo>> buyThisCar(int carId);

    Single<ServiceResult<Void>> driveThisCar(int carId);

    /**
     * Lists the current user's cars without a uid argument, unlike getUserCars.
     */
    Single<ServiceResult<List<CarInfo>>> getMyCars();

    Single<ServiceResult<List<CarInfo>>> getStoreCars(long uid, String page, String pageSize);

    Single<ServiceResult<List<CarInfo>>> getUserCars(long uid);

    Single<String> sendCar(String targetUid, String carId);
}
