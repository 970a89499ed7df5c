/*
 * Shows a refreshable list of grouped background music, lets the user pick a track, downloads it
 * and hands the local file path back to the calling activity. loadData fetches the grouped list
 * into ListDataHelper, and pull-to-refresh calls it again. Tapping a track's use button starts a
 * DownloadManager download with this activity as listener and shows a progress dialog. Success
 * returns the path under the "BgmFile" extra with RESULT_OK; failure dismisses the dialog and
 * shows a toast. A view-all tap opens FCSubBgmActivity, and an OK result for request code 61731 is
 * passed on unchanged.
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
import com.priderex.duanhun.friendcircle.adapter.BgmAdapter;
import com.priderex.duanhun.image.ListDataHelper;
import com.priderex.duanhun.friendcircle.voice.DownloadManager;
import com.priderex.duanhun.friendcircle.voice.VoicePlayer;
import com.priderex.xchat_android_core.friendscircle.FCBgmInfo;
import com.priderex.xchat_android_core.friendscircle.FCModel;
import com.priderex.xchat_android_core.friendscircle.GroupBgm;

import app.init.config.PathConfig;

import java.io.File;
import java.util.List;

public class FCAddBgmActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, DownloadManager.DownloadListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.stv_action)
    TextView stvAction;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    private ListDataHelper<GroupBgm> listHelper;

    private BgmAdapter adapter;

    /**
     * Started for a result with request code 62851, so the caller reads the chosen path in its
     * onActivityResult under that code.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FCAddBgmActivity.class);
        activity.startActivityForResult(intent, 62851);
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        // compose(bindToLifecycle()) ties the subscription to this activity's lifecycle, so
        // results do not arrive after it is gone.
        FCModel.get().getGroupBgmList().compose(bindToLifecycle())
                .subscribe(this::onBgmsLoaded, this::onBgmsLoadFailed);
    }

    private void onBgmsLoaded(List<GroupBgm> groupBgms) throws Exception {
        // true marks the data as a refresh, the same flag FCAttentionActivity passes for page 1,
        // so the list is replaced rather than appended.
        listHelper.updateData(groupBgms, true);
    }

    private void onBgmsLoadFailed(Throwable throwable) throws Exception {
        // Ends the refresh state on failure too, so the spinner does not keep running.
        listHelper.onLoadFinished(true);
    }

    /**
     * The absolute path lets the caller open the file directly; finish closes the picker once the
     * result is set.
     */
    private void returnBgmFile(File file) {
        Intent intent = new Intent();
        intent.putExtra("BgmFile", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadProgress(float progress, long max) {

    }

    @Override
    public void onDownloadSuccess(final File file) {
        // The result is set and the activity finished on the UI thread, since this callback is
        // posted with runOnUiThread rather than run in place.
        runOnUiThread(() -> returnBgmFile(file));
    }

    @Override
    public void onDownloadFailed() {
        // Closes the progress dialog opened when the download started.
        getDialogManager().dismissDialog();
        toast("背景音乐下载失败，请稍后重试");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 61731 is handled, and its data intent becomes this activity's
        // own result, so both screens close with the same answer.
        if (requestCode == 61731) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_add_bgm);
        ButterKnife.bind(this);

        // Stops any voice still playing from an earlier screen before the list appears.
        VoicePlayer.stop();

        tvTitle.setText("添加背景音乐");
        stvAction.setVisibility(View.GONE);

        adapter = new BgmAdapter();
        // The page size is Integer.MAX_VALUE, and loadData never passes a page number.
        listHelper = new ListDataHelper.Builder<GroupBgm>()
                .setLayoutManager(new LinearLayoutManager(this))
                .setAdapter(adapter)
                .setPageSize(Integer.MAX_VALUE)
                .setRefreshLayout(refreshLayout)
                .setRecyclerView(recyclerView)
                .build();

        // Pull-to-refresh reloads the whole list.
        refreshLayout.setOnRefreshListener(this::loadData);
        adapter.setOnItemChildClickListener(this);

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and clears the player's listener when the screen goes away.
        VoicePlayer.stop();
        VoicePlayer.setListener(null);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        // Use-button path: items with no URL are ignored. Otherwise the track is saved in
        // PathConfig.DOWNLOAD_DIR under its URL's last segment, e.g. ".../bgm/song.mp3" gives
        // "/song.mp3".
        if (viewId == R.id.stv_use) {
            FCBgmInfo bgmInfo = (FCBgmInfo) adapter.getItem(position);
            if (bgmInfo == null || TextUtils.isEmpty(bgmInfo.getUrl())) {
                return;
            }

            String url = bgmInfo.getUrl();
            // file name keeps the leading "/" of the url's last path segment
            String targetFileName = url.substring(bgmInfo.getUrl().lastIndexOf("/"));

            DownloadManager.getInstance().download(bgmInfo.getUrl(), PathConfig.DOWNLOAD_DIR, targetFileName, this);
            // The dialog stays up until onDownloadFailed dismisses it or onDownloadSuccess
            // finishes the activity.
            getDialogManager().showProgressDialog(this, "背景音乐下载中,请稍后...");
        } else if (viewId == R.id.tv_view_all) {
            try {
                // If reading the catalog id throws, for example because the item has no catalog,
                // the exception is swallowed and no screen opens.
                FCSubBgmActivity.start(this, this.adapter.getItem(position).getCatalog().getId());
            } catch (Exception ignored) {
            }
        }
    }
}
