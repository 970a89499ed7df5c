/*
 * Shows the user's followed feed of voice works in pages of 20, with pull-to-refresh, load-more,
 * in-list voice playback, likes, sharing and comments. page is shared state: onRefresh resets it
 * to 1, onLoadMoreRequested advances it, and onWorksLoadFailed steps it back after a failed later
 * page. If the first page is empty, the list is hidden and FCAttentionEmptyFragment with
 * recommended users takes its place. playingWork and playingPosition are set when a cover is
 * tapped and cleared by onCompletion, which also runs on pause and refresh. selectedWork holds the
 * last tapped item for the share, report and friend-share callbacks.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.decoration.view.SelectFriendActivity;
import com.priderex.duanhun.friendcircle.adapter.FCAttentionAdapter;
import com.priderex.duanhun.image.ListDataHelper;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.LoadingHelper;
import com.priderex.duanhun.ui.widget.MoreDialog;
import com.priderex.duanhun.friendcircle.voice.FCActionListener;
import com.priderex.duanhun.friendcircle.voice.FCErrorHandler;
import com.priderex.duanhun.friendcircle.voice.VoicePlayer;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.friendscircle.FCModel;
import com.priderex.xchat_android_core.friendscircle.WorksInfo;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.share.ShareModel;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.StatusBarUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class FCAttentionActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, FCActionListener, MoreDialog.DialogCallback {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.stv_action)
    TextView stvAction;

    /**
     * 1-based number of the page to request next.
     */
    private int page = 1;
    private final int pageSize = 20;
    private ListDataHelper<WorksInfo> listHelper;
    private FCAttentionAdapter adapter;
    private FCAttentionEmptyFragment emptyFragment;

    /**
     * The playing work is kept with its adapter position so onCompletion can reset its flag and
     * redraw just that row. playingPosition -1 means no row is tracked.
     */
    @Nullable
    private WorksInfo playingWork;
    private int playingPosition = -1;

    @SuppressLint("CheckResult")
    private void loadData() {
        FCModel.get().getWorksFollows(page, pageSize).compose(bindToLifecycle())
                .subscribe(this::onWorksLoaded, this::onWorksLoadFailed);
    }

    private void onWorksLoaded(List<WorksInfo> worksInfos) throws Exception {
        // An empty first page swaps in the empty fragment. It is added to fragment_container while
        // none is shown, and later empty first pages only reload its recommendations.
        if (page == 1 && worksInfos.isEmpty()) {
            swipeRefresh.setVisibility(View.GONE);
            if (emptyFragment == null) {
                // commitAllowingStateLoss lets the swap happen even if the response arrives after
                // the activity saved its state.
                emptyFragment = FCAttentionEmptyFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, emptyFragment, FCAttentionEmptyFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            } else {
                emptyFragment.loadRecommendUsers();
            }
        } else {
            swipeRefresh.setVisibility(View.VISIBLE);
            // page == 1 replaces the list; later pages are appended.
            listHelper.updateData(worksInfos, page == 1);
            // Any non-empty result means the feed has content, so the empty fragment is removed
            // and forgotten. A later empty first page will add a fresh one.
            if (emptyFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(emptyFragment).commitAllowingStateLoss();
                emptyFragment = null;
            }
        }
    }

    private void onWorksLoadFailed(Throwable throwable) throws Exception {
        // The refresh flag is page == 1. Stepping back lets the next load-more ask again, e.g.
        // page 3 fails, page goes back to 2, and the next request is for 3 again.
        listHelper.onLoadFinished(page == 1);
        if (page > 1) {
            --page;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FCAttentionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Set on every child tap; the share, report and friend-share callbacks act on it and do
     * nothing while it is null.
     */
    private WorksInfo selectedWork;

    private MoreDialog sharePopup;

    @Override
    public void onReportClick() {
        if (selectedWork != null) {
            // Opens the report page only once some item has been tapped.
            CommonWebViewActivity.start(this, UriProvider.getReportURL());
        }
    }

    @Override
    public void onShareClick(Platform platform) {
        if (selectedWork != null) {
            // Shares the selected work's id, cover and content. The success string and any error
            // message are each shown as a toast.
            ShareModel.get().shareVoice(platform, selectedWork.getId(), selectedWork.getCover(), selectedWork.getContent()).compose(bindToLifecycle())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onSuccess(String s) {
                            ToastUtils.show(s);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.show(throwable.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onShareToFriendClick() {
        // Closes the share dialog if it is still open, then opens friend selection. The choice
        // comes back through onActivityResult.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        SelectFriendActivity.startForResult(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 104: friend picked in SelectFriendActivity
        if (resultCode == RESULT_OK && requestCode == 104) {
            if (selectedWork == null) {
                return;
            }
            String sessionId = data.getStringExtra("EXTRA_TARGET_UID");
            data.getStringExtra("EXTRA_TARGET_NAME");
            // The session type falls back to 1 when the extra is missing.
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            IMNetEaseManager.get().sendSharingVoiceMessage(sessionType, sessionId, selectedWork);
        }
    }

    @Override
    public void onInterrupt() {
        // Player events are handed to FCErrorHandler and LoadingHelper with this activity as
        // context.
        FCErrorHandler.onInterrupt(this);
    }

    @Override
    public void onError(String errorMsg) {
        FCErrorHandler.onError(this, errorMsg);
    }

    @Override
    public void onPrepared() {
        FCErrorHandler.onPrepared(this);
    }

    @Override
    public void onPlaying(long curPosition) {
        FCErrorHandler.onPlaying(this, curPosition);
    }

    @Override
    public void onOtherAction() {
        LoadingHelper.handleOtherAction(this);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onCompletion() {
        // Resets only a row that is still marked playing and has a known position, then sets the
        // position to -1. A second call does nothing.
        if (playingWork != null && playingWork.isPlaying() && playingPosition != -1) {
            playingWork.setPlaying(false);
            adapter.notifyItemChanged(playingPosition);
            playingPosition = -1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_attention);
        // Sets the status bar's light mode with false before the views are bound.
        StatusBarUtil.StatusBarLightMode(this, false);
        ButterKnife.bind(this);

        VoicePlayer.stop();

        tvTitle.setText("我的关注");
        stvAction.setVisibility(View.GONE);

        // Uses the same pageSize as the request, and the adapter is created and kept in the same
        // expression.
        listHelper = new ListDataHelper.Builder<WorksInfo>()
                .setRecyclerView(recyclerView)
                .setRefreshLayout(swipeRefresh)
                .setPageSize(pageSize)
                .setLayoutManager(new LinearLayoutManager(this))
                .setAdapter(adapter = new FCAttentionAdapter())
                .build();

        // With no item animator, notifyItemChanged from play and like taps redraws the row without
        // a change animation.
        recyclerView.setItemAnimator(null);
        swipeRefresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemChildClickListener(this);

        // The first load goes through onRefresh, so it starts at page 1 with playback reset.
        onRefresh();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item comes from this.adapter, the typed FCAttentionAdapter, not the BaseQuickAdapter
        // parameter.
        WorksInfo workItem = this.adapter.getItem(position);

        if (workItem == null) {
            return;
        }

        selectedWork = workItem;

        switch (view.getId()) {
            case R.id.iv_avatar:
                AppNavigator.showUserInfo(this, workItem.getUid());
                break;
            case R.id.iv_cover:
                // Tapping the row that is already playing stops it. Any other tap first clears the
                // previous row through onCompletion, then marks this one, records the start time
                // and plays its URL.
                if (!(playingPosition == position && workItem.isPlaying())) {
                    onCompletion();
                    playingWork = workItem;
                    playingPosition = position;
                    workItem.setPlaying(true);
                    workItem.setPlayTime(System.currentTimeMillis());

                    VoicePlayer.setUrl(workItem.getUrl());
                    VoicePlayer.setListener(this);
                    VoicePlayer.play();

                    this.adapter.notifyItemChanged(position);
                } else {
                    workItem.setPlaying(false);

                    VoicePlayer.stop();

                    // Stops the adapter's progress display before the row is redrawn as stopped.
                    this.adapter.cancelProgress();
                    this.adapter.notifyItemChanged(position);
                    playingPosition = -1;
                }
                break;
            case R.id.iv_like:
                ImageView ivLike = (ImageView) view;
                TextView tvLikeCount = (TextView) this.adapter.getViewByPosition(position, R.id.tv_like_count);

                // The like is shown before the server answers, e.g. not liked with 5 likes becomes
                // liked with 6 and the text shows "6". A count of 0 shows the placeholder text
                // instead.
                if (workItem.isLike()) {
                    ivLike.setImageResource(R.drawable.anim_cancel_like_gray);
                    workItem.setLikeCount(workItem.getLikeCount() - 1);
                } else {
                    ivLike.setImageResource(R.drawable.anim_like_click_gray);
                    workItem.setLikeCount(workItem.getLikeCount() + 1);
                }
                workItem.setLike(!workItem.isLike());

                if (tvLikeCount != null) {
                    tvLikeCount.setText(workItem.getLikeCount() == 0 ? "点赞" : String.valueOf(workItem.getLikeCount()));
                }

                // Restarting the drawable replays the like or unlike animation set just above.
                AnimationDrawable drawable = (AnimationDrawable) ivLike.getDrawable();
                drawable.stop();
                drawable.start();

                // block repeated taps for a second
                ivLike.setEnabled(false);
                FCModel.get().worksLike(workItem.getId()).subscribe(result -> {
                }, throwable -> {
                    // If the request fails, the change is undone: liked with 6 flips back to not
                    // liked, and 6 + (-1) gives 5. The row is redrawn only if the item is still in
                    // the adapter's data.
                    workItem.setLike(!workItem.isLike());
                    workItem.setLikeCount(workItem.getLikeCount() + (workItem.isLike() ? 1 : -1));
                    int index = this.adapter.getData().indexOf(workItem);
                    if (index != -1) {
                        this.adapter.notifyItemChanged(index);
                    }
                    ToastUtils.show(throwable.getMessage());
                });
                // The button comes back after 1000 ms whatever the request result.
                ivLike.postDelayed(() -> ivLike.setEnabled(true), 1000);
                break;
            case R.id.tv_share_count:
                sharePopup = new MoreDialog(this);
                // Report is hidden when the work belongs to the current user.
                if (workItem.getUid() == AuthModel.get().getCurrentUid()) {
                    sharePopup.setReportVisible(false);
                } else {
                    sharePopup.setReportVisible(true);
                }
                sharePopup.setCallback(this);
                sharePopup.show();
                break;
            case R.id.iv_find_him:
                // Enters the room of the work's owner, using getUserInRoomUid.
                AVRoomActivity.launchWithUid(this, workItem.getUserInRoomUid());
                break;
            case R.id.tv_comment_count:
                FCCommentActivity.launch(this, workItem);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before loading; onWorksLoadFailed undoes this if the request fails.
        ++page;
        loadData();
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops playback, detaches the listener and resets the playing row.
        super.onPause();
        VoicePlayer.stop();
        VoicePlayer.setListener(null);
        onCompletion();
    }

    @Override
    public void onRefresh() {
        // page is reset before loadData reads it. Playback is stopped, and the playing row
        // cleared, so no row stays marked as playing across the reload.
        page = 1;

        loadData();

        VoicePlayer.stop();
        VoicePlayer.setListener(null);
        this.adapter.cancelProgress();
        onCompletion();
    }

}
