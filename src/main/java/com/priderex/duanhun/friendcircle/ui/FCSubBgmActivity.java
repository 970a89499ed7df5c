/*
 * Shows a paged list of items fetched with FCModel.getBgmList for the id passed in, and lets the
 * user tap an item to download its file and hand the file's path back to the caller. onCreate
 * builds a ListDataHelper over the adapter, refresh layout and recycler view, then calls
 * onRefresh. onRefresh resets pageIndex to 1 and onLoadMoreRequested raises it, and both then call
 * loadData. Results and errors come back through onBgmLoaded and onLoadError, which treat page 1
 * as a refresh. A child click starts a DownloadManager download with this activity as listener;
 * success finishes with RESULT_OK, and failure dismisses the progress dialog and shows a toast.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.image.ListDataHelper;
import com.priderex.duanhun.friendcircle.adapter.SubBgmAdapter;
import com.priderex.duanhun.friendcircle.voice.DownloadManager;
import com.priderex.duanhun.friendcircle.voice.VoicePlayer;
import com.priderex.duanhun.utils.LogUtil;
import com.priderex.xchat_android_core.friendscircle.FCBgmInfo;
import com.priderex.xchat_android_core.friendscircle.FCModel;

import app.init.config.PathConfig;

import java.io.File;
import java.util.List;

/**
 * The activity is its own listener for pull-to-refresh, load-more, item child clicks and download
 * callbacks, so all of that flow runs through the methods below.
 */
public class FCSubBgmActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, DownloadManager
        .DownloadListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.stv_action)
    TextView stvAction;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    private SubBgmAdapter adapter;
    private ListDataHelper<FCBgmInfo> pager;

    /**
     * Read from the "id" extra and passed unchanged to every page request; it is null if the
     * caller did not supply it.
     */
    private String bgmId;
    /**
     * The page number is 1-based, and a value of 1 means the current request is a refresh rather
     * than an appended page.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;

    /**
     * The caller gets the outcome in onActivityResult under this request code, with the downloaded
     * file's absolute path in the "BgmFile" extra when the result is RESULT_OK.
     */
    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, FCSubBgmActivity.class);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, 61731);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_add_bgm);
        ButterKnife.bind(this);
        // Stops any VoicePlayer playback before the list is shown.
        VoicePlayer.stop();
        this.tvTitle.setText("添加背景音乐");
        this.stvAction.setVisibility(View.GONE);
        this.bgmId = getIntent().getStringExtra("id");
        // The adapter field is assigned inside the builder call, so it is already set when the
        // listeners are registered a few lines below.
        pager = new ListDataHelper.Builder<FCBgmInfo>()
                .setLayoutManager(new LinearLayoutManager(this))
                .setAdapter(adapter = new SubBgmAdapter())
                .setPageSize(pageSize)
                .setRefreshLayout(refreshLayout)
                .setRecyclerView(recyclerView)
                .build();
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemChildClickListener(this);
        // Loads the first page as soon as the screen is created.
        onRefresh();
    }

    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        // bindToLifecycle ties the subscription to the activity's lifecycle, so onBgmLoaded and
        // onLoadError are not delivered once it has ended.
        FCModel.get().getBgmList(bgmId, pageIndex, pageSize)
                .compose(bindToLifecycle())
                .subscribe(this::onBgmLoaded, this::onLoadError);
    }

    private void onBgmLoaded(List<FCBgmInfo> list) throws Exception {
        // Passes whether this was page 1, which lets the helper tell a refresh from an appended
        // page.
        pager.updateData(list, pageIndex == 1);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        // Undoes the increment from onLoadMoreRequested: if load-more raised pageIndex from 3 to 4
        // and the request fails, it drops back to 3, so the next load-more asks for page 4 again.
        boolean isRefresh = pageIndex == 1;
        if (!isRefresh) {
            pageIndex--;
        }
        pager.onLoadFinished(isRefresh);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        loadData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the field adapter, not the parameter, and ignores clicks on
        // positions with no item or an empty URL.
        FCBgmInfo item = this.adapter.getItem(position);
        if (item != null && !TextUtils.isEmpty(item.getUrl())) {
            String filePath = PathConfig.DOWNLOAD_DIR;
            String fileName = item.getUrl().substring(item.getUrl().lastIndexOf("/"));
            DownloadManager.getInstance().download(item.getUrl(), filePath, fileName, this);
            // The dialog is dismissed only in onDownloadFailed; on success the activity finishes
            // instead.
            getDialogManager().showProgressDialog(this, "背景音乐下载中,请稍后...");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and clears the VoicePlayer listener so it no longer points at this
        // destroyed activity.
        VoicePlayer.stop();
        VoicePlayer.setListener(null);
    }

    @Override
    public void onDownloadSuccess(File file) {
        // Moves onto the main thread before setting the result and finishing, because
        // DownloadManager decides which thread this callback runs on.
        runOnUiThread(() -> returnResult(file));
    }

    private void returnResult(File file) {
        Intent intent = new Intent();
        // "BgmFile" is the key the caller reads the path from.
        intent.putExtra("BgmFile", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDownloadProgress(float progress, long total) {
        LogUtil.debug("progress=" + progress + "total=" + total);
    }

    @Override
    public void onDownloadFailed() {
        LogUtil.error("onDownloadFailed");
        // Closes the progress dialog that onItemChildClick opened, so the user can pick another
        // item.
        getDialogManager().dismissDialog();
        toast("背景音乐下载失败，请稍后重试");
    }

    @Override
    public void onDownloadStart() {
        LogUtil.debug("onBefore");
    }


}
