/*
 * Shows the room's queue of ordered songs, with delete and move-to-top actions on each row. init
 * loads the list through KtvSongListPresenter, which also holds the songCount shown by the
 * binding. Pull-to-refresh and any KtvEvent except type 11 reload the list. Row actions call
 * KtvMusicManager. Only on success do they update the list locally and add a room message built by
 * KtvViewHelper to the IM message list. Network callbacks swap the empty view.
 */
package com.priderex.duanhun.avroom.ktv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.databinding.ActivityKtvSongListBinding;
import com.priderex.duanhun.reciever.ConnectiveChangedReceiver;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_core.room.ktv.event.KtvEvent;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.priderex.xchat_android_library.utils.ClickUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Collections;

@TypeId(R.layout.activity_ktv_song_list)
public class KtvSongListActivity extends BaseBindingActivity<ActivityKtvSongListBinding> implements SwipeRefreshLayout.OnRefreshListener {

    private KtvSongListPresenter presenter;
    private BaseAdapter<MusicInfo> adapter;

    /**
     * Runs only after the delete request succeeds. It removes the row locally instead of
     * reloading, syncs the presenter's songCount with the adapter's item count, and adds the
     * message KtvViewHelper builds from code 272 and the song.
     */
    private void onMusicRemoved(BaseQuickAdapter adapter, int position, MusicInfo musicInfo, String result) throws Exception {
        adapter.remove(position);
        this.presenter.songCount.set(adapter.getItemCount());
        KtvViewHelper.createMessage(272, musicInfo)
                .subscribe(msg -> IMNetEaseManager.get().addMessages(msg));
    }

    public static void start(Context context) {
        if (ClickUtils.isFastClick(500L)) {
            return;
        }

        context.startActivity(new Intent(context, KtvSongListActivity.class));
    }

    private void onItemChildClicked(BaseQuickAdapter adapter, View v, int position) {
        // If the item is null, the click ends without sending a request.
        MusicInfo musicInfo = (MusicInfo) adapter.getItem(position);
        if (musicInfo == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.stv_delete:
                // Both requests are disposed on DESTROY, so no row update runs on a destroyed
                // activity; a failure only toasts the error message.
                KtvMusicManager.INSTANCE.deleteUserChooseMusic(musicInfo)
                        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(s -> this.onMusicRemoved(adapter, position, musicInfo, s),
                                e -> ToastUtils.showShort(e.getMessage()));
                break;
            case R.id.stv_top:
                KtvMusicManager.INSTANCE.popMusic(musicInfo)
                        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(s -> {
                                    // move the song up to the first place after the one being sung
                                    for (int i = position; i > 1; i--) {
                                        // Moves the song toward the top one swap at a time. From
                                        // position 4 the swaps are 4 with 3, 3 with 2, then 2 with
                                        // 1, which leaves it at index 1 and index 0 untouched;
                                        // from position 1 or 0 no swap happens.
                                        Collections.swap(adapter.getData(), i, i - 1);
                                    }
                                    // A full refresh is needed because every row between index 1
                                    // and the old position moved, and each row's top and delete
                                    // visibility depends on its position.
                                    adapter.notifyDataSetChanged();

                                    KtvViewHelper.createMessage(275, musicInfo)
                                            .subscribe(msg -> IMNetEaseManager.get().addMessages(msg));
                                },
                                e -> ToastUtils.showShort(e.getMessage()));
                break;
        }
    }

    private void onKtvEvent(KtvEvent event) throws Exception {
        // Any event that passes the filter in init triggers a full reload instead of a local edit.
        this.onRefresh();
    }

    @Override
    public void change2NoConnection() {
        super.change2NoConnection();
        if (this.adapter != null) {
            this.adapter.setEmptyView(KtvViewHelper.emptyView(this.context, 1));
        }
    }

    @Override
    public void connectiveMobileData() {
        connectiveWifi();
    }

    @Override
    public void connectiveWifi() {
        if (this.adapter != null) {
            this.adapter.setEmptyView(KtvViewHelper.emptyView(this.context, 2));
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        this.presenter = new KtvSongListPresenter(mBinding);
        mBinding.setViewModel(this.presenter);
        mBinding.setClick(this);

        // 15 is the data binding variable id of the list item (musicInfo)
        this.adapter = new KtvSongListAdapter(R.layout.list_item_ktv_song, 15, new int[]{R.id.stv_delete, R.id.stv_top});
        // This empty view matches the one connectiveWifi installs, so reconnecting restores the
        // initial state.
        adapter.setEmptyView(KtvViewHelper.emptyView(context, 2));
        mBinding.swipeRefresh.setOnRefreshListener(this);
        this.mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.mBinding.recyclerView.setAdapter(this.adapter);
        this.presenter.loadData(this, false);

        // Only the two child ids passed to the adapter's constructor report clicks here.
        this.adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClicked(adapter, view, position));
        // Every KtvEvent except type 11 refreshes the queue, and the subscription is disposed on
        // DESTROY.
        RxBus.get()
            .toObservable(KtvEvent.class)
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .filter(ktvEvent -> ktvEvent.getType() != 11)
            .subscribe(ktvEvent -> this.onKtvEvent(ktvEvent));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_choose_song:
                // true makes KtvSelectSongActivity refuse to open for a user who is not on a mic.
                KtvSelectSongActivity.start(this, true);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectiveChangedReceiver.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConnectiveChangedReceiver.getInstance().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Reloads the whole queue the same way init does.
        this.presenter.loadData(this, false);
    }
}
