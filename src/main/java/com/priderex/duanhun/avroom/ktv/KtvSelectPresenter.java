package com.priderex.duanhun.avroom.ktv;

import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.duanhun.databinding.ActivityKtvSelectSongBinding;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.ktv.KtvModel;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

import io.reactivex.Single;

/**
 * The song library of the song picker, a page at a time.
 */
public class KtvSelectPresenter extends BaseListViewModel<ActivityKtvSelectSongBinding, MusicInfo> {

    public KtvSelectPresenter(ActivityKtvSelectSongBinding binding) {
        super(binding);
    }

    @Override
    public Single<ServiceResult<List<MusicInfo>>> getSingle() {
        return KtvModel.get().getMusicList(page, pageSize);
    }

    /**
     * Loads the first page (isLoadMore false) or the next one, until the screen ends.
     */
    public void loadData(LifecycleProvider<?> provider, boolean isLoadMore) {
        loadData(isLoadMore)
                .compose(provider.bindToLifecycle())
                .subscribe(list -> {
                }, e -> ToastUtils.showToast(e.getMessage()));
    }
}
