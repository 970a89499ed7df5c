package com.priderex.duanhun.decoration.viewmodel;

import com.priderex.duanhun.databinding.BaseListBinding2;
import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.duanhun.utils.consumer.ErrorToastConsumer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.headwear.HeadwearModel;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Supplies the request behind a HeadWearInfo list. byUser chooses between the current user's
 * headwear and a paged store listing. fetchMyHeadWear is a separate call that attaches an error
 * toast.
 */
public class HeadWearListViewModel extends BaseListViewModel<BaseListBinding2, HeadWearInfo> {
    private String storeUid;
    private boolean byUser;

    public HeadWearListViewModel(BaseListBinding2 binding) {
        super(binding);

        // Set in the constructor, so the first load already asks for 50 items per page.
        this.pageSize = 50;
    }

    public void setByUser(boolean byUser) {
        this.byUser = byUser;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getSingle() {
        // The user branch passes the current uid directly and no paging values. The store branch
        // needs storeUid as a numeric string, or parseLong throws NumberFormatException.
        if (byUser) {
            return HeadwearModel.get().getHeadWearList(AuthModel.get().getCurrentUid());
        } else {
            return HeadwearModel.get().getStoreHeadWearList(Long.parseLong(storeUid), page + "", pageSize + "");
        }
    }

    /**
     * doOnError shows a toast but still passes the error on to the subscriber.
     */
    public Single<String> fetchMyHeadWear(String uid) {
        return HeadwearModel.get().userMyHeadWear(uid)
                .doOnError(new ErrorToastConsumer(true));
    }
}
