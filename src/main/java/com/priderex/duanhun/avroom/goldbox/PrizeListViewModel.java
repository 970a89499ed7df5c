package com.priderex.duanhun.avroom.goldbox;

import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.duanhun.databinding.RefreshListBinding2;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;
import com.priderex.xchat_android_core.room.box.BoxModel;

import java.util.List;

import io.reactivex.Single;

/**
 * A prize list of one box type: the current jackpot (sortType null) or the user's win records,
 * paged and sorted by sortType ("1" by time, "2" by value).
 */
class PrizeListViewModel extends BaseListViewModel<RefreshListBinding2, PrizeInfo> {

    private final int boxType;
    private final String sortType;

    PrizeListViewModel(RefreshListBinding2 binding, int boxType, String sortType) {
        super(binding);
        this.boxType = boxType;
        this.sortType = sortType;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getSingle() {
        if (sortType == null) {
            return BoxModel.get().getPrizes(boxType);
        }
        return BoxModel.get().getPrizeRecord(page, pageSize, sortType, AuthModel.get().getCurrentUid(), boxType);
    }
}
