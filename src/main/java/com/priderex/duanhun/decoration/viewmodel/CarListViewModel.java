package com.priderex.duanhun.decoration.viewmodel;

import com.priderex.duanhun.databinding.BaseListBinding2;
import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Supplies the request behind a paged CarInfo list for one store. The base list view model calls
 * getSingle with its page and pageSize.
 */
public class CarListViewModel extends BaseListViewModel<BaseListBinding2, CarInfo> {
    private String storeUid;

    public CarListViewModel(BaseListBinding2 binding) {
        super(binding);
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getSingle() {
        // storeUid must be set to a numeric string first. Otherwise Long.parseLong throws
        // NumberFormatException when getSingle is called, before any request is built.
        return CarModel.get().getStoreCars(Long.parseLong(storeUid), String.valueOf(page), String.valueOf(pageSize));
    }
}
