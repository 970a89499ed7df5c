/*
 * Browses songs in a two-column grid, lets an on-mic user order one, and shows how many songs are
 * ordered. init loads the first page through KtvSelectPresenter. It seeds the count from the size
 * of KtvMusicManager's list and then follows MusicCountEvent posts on the RxBus. The search and
 * song-list buttons open KtvSearchSongActivity and KtvSongListActivity.
 */
package com.priderex.duanhun.avroom.ktv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.databinding.ActivityKtvSelectSongBinding;
import com.priderex.duanhun.utils.UserUtils;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.priderex.xchat_android_library.utils.ClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

@TypeId(R.layout.activity_ktv_select_song)
public class KtvSelectSongActivity extends BaseBindingActivity<ActivityKtvSelectSongBinding> implements BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener {

    private KtvSelectPresenter presenter;
    private BaseAdapter<MusicInfo> adapter;

    private void onMusicCountChanged(MusicCountEvent event) throws Exception {
        // For example, a count of 3 shows 已点3首, meaning three songs are ordered.
        mBinding.tvSongCount.setText("已点" + event.getCount() + "首");
    }

    public static void start(Context context, boolean checkRole) {
        if (ClickUtils.isFastClick(500L)) {
            return;
        }

        // A second call within 500 ms is dropped first. With checkRole true, a user who is not on
        // a mic gets an OK dialog and the screen does not open; with false, the mic check is
        // skipped.
        if (!AvRoomDataManager.get().isOnMic(UserUtils.getUid()) && checkRole) {
            CommonDialog dialog = new CommonDialog(context);
            dialog.showOkDialog("提示", "只有麦上用户才可以点歌喔~~",
                    false, null);
            return;
        }
        context.startActivity(new Intent(context, KtvSelectSongActivity.class));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        initTitleBar("点歌台");
        this.presenter = new KtvSelectPresenter(mBinding);
        mBinding.setViewModel(this.presenter);
        mBinding.setClick(this);

        // 15 is the data binding variable id of the list item (musicInfo)
        this.adapter = new BaseAdapter<>(R.layout.list_item_ktv_select, 15);
        this.adapter.setOnLoadMoreListener(this, mBinding.recyclerView);

        mBinding.swipeRefresh.setEnabled(false);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 2));
        mBinding.recyclerView.setAdapter(this.adapter);

        // false requests the first page; later pages come from onLoadMoreRequested with true.
        this.presenter.loadData(this, false);
        adapter.setOnItemClickListener(this);
        // Seeds the count before any event arrives; after this, only MusicCountEvent updates it.
        mBinding.tvSongCount.setText("已点" + KtvMusicManager.INSTANCE.getMusicList().size() + "首");
        RxBus.get()
            .toObservable(MusicCountEvent.class)
            .compose(this.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(musicCountEvent -> this.onMusicCountChanged(musicCountEvent));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                KtvSearchSongActivity.start(this.context);
                break;
            case R.id.stv_ktv_song:
                KtvSongListActivity.start(this.context);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils.isFastClick(500L)) {
            return;
        }

        // The mic state is checked again at tap time, because start may have run with checkRole
        // false or the state may have changed since the screen opened.
        if (!AvRoomDataManager.get().isOnMic(UserUtils.getUid())) {
            getDialogManager().showOkDialog("提示", "只有麦上用户才可以点歌喔~~",
                    false, null);
            return;
        }

        // Passes the tapped song to SongOrderHelper, which shows its dialog.
        SongOrderHelper.newInstance(context, (MusicInfo) adapter.getData().get(position)).show();
    }

    @Override
    public void onLoadMoreRequested() {
        this.presenter.loadData(this, true);
    }
}
