/*
 * Loads the current room's song queue as one list. It reshapes the server's RoomMusicInfo reply
 * into the ServiceResult list form that BaseListViewModel's getSingle returns. After each
 * successful load it stores the row count in songCount.
 */
package com.priderex.duanhun.avroom.ktv;

import android.databinding.ObservableInt;

import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.duanhun.databinding.ActivityKtvSongListBinding;
import com.priderex.duanhun.utils.UserUtils;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.ktv.KtvModel;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_core.room.ktv.bean.RoomMusicInfo;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * The room's song queue (the ordered songs; the one at the head is being sung). songCount is the
 * number of rows.
 */
public class KtvSongListPresenter extends BaseListViewModel<ActivityKtvSongListBinding, MusicInfo> {

    /**
     * An ObservableInt, so bound views update when loadData sets it.
     */
    public final ObservableInt songCount = new ObservableInt();

    public KtvSongListPresenter(ActivityKtvSongListBinding binding) {
        super(binding);
    }

    @Override
    public Single<ServiceResult<List<MusicInfo>>> getSingle() {
        // The room is taken from UserUtils.getRoomUid. Code and message are copied so the reply's
        // status survives the reshaping.
        return KtvModel.get().getRoomMusic(UserUtils.getRoomUid()).map(result -> {
            ServiceResult<List<MusicInfo>> out = new ServiceResult<>();
            out.setCode(result.getCode());
            out.setMessage(result.getMessage());
            RoomMusicInfo info = result.getData();
            // Null data in the reply leaves the output data unset, while a null song list becomes
            // an empty list.
            if (info != null) {
                out.setData(info.getUserChooseMusicVos() == null
                        ? new ArrayList<>() : info.getUserChooseMusicVos());
            }
            return out;
        });
    }

    public void loadData(LifecycleProvider<?> provider, boolean isLoadMore) {
        loadData(isLoadMore)
                .compose(provider.bindToLifecycle())
                .subscribe(list -> songCount.set(data.size()), e -> ToastUtils.showToast(e.getMessage()));
    }
}
