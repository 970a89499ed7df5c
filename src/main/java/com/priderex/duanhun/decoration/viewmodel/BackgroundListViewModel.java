package com.priderex.duanhun.decoration.viewmodel;

import com.priderex.duanhun.databinding.BaseListBinding2;
import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Supplies the request behind a paged BgInfo list. The base list view model calls getSingle, which
 * picks one of two BackgroundModel endpoints depending on byUser. Set byUser and storeUid before
 * the list loads, because getSingle reads them on every call.
 */
public class BackgroundListViewModel extends BaseListViewModel<BaseListBinding2, BgInfo> {
    private boolean byUser;
    private String storeUid;
    public BackgroundListViewModel(BaseListBinding2 binding) {
        super(binding);
    }

    public void setByUser(boolean byUser) {
        this.byUser = byUser;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }

    @Override
    public Single<ServiceResult<List<BgInfo>>> getSingle() {
        // The user branch sends the current uid as a string and no paging values. The store branch
        // sends storeUid with the base class's page and pageSize, all as strings.
        if (byUser) {
            return BackgroundModel.get().getBgListByUser(AuthModel.get().getCurrentUid() + "");
        } else {
            return BackgroundModel.get().getBgList(storeUid, page + "", pageSize + "");
        }

    }
}
