/*
 * Shows the family's games in a three-column grid, with pull-to-refresh and load-more paging
 * through FamilyGameListPresenter. onRefresh reloads the first page and replaces the adapter data,
 * and loadNextGames appends the next page. A page shorter than PAGE_SIZE tells the adapter that no
 * more pages exist. A tap on a game opens its URL in CommonWebViewActivity.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.family.presenter.FamilyGameListPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyGameListAdapter;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.family.bean.FamilyGameInfo;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.List;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * <p> 家族游戏 </p>
 * The games of the user's family (GET /family/game/list), with pull-to-refresh and paging; a tap
 * opens the game's page.
 */
@PresenterBinding(FamilyGameListPresenter.class)
public class FamilyGameListActivity extends BaseMvpActivity implements BaseView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * A page with fewer items than this is treated as the last one; if the server returns fewer
     * per page, paging stops after the first page.
     */
    private static final int PAGE_SIZE = 15;
    private SwipeRefreshLayout refreshLayout;
    private FamilyGameListAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyGameListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);
        initTitleBar("家族游戏");
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new FamilyGameListAdapter(this, null);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            FamilyGameInfo game = adapter.getItem(position);
            if (game != null) {
                CommonWebViewActivity.start(FamilyGameListActivity.this, game.getUrl());
            }
        });
        recyclerView.setAdapter(adapter);
        // Shows the loading state for the first load, and onRefresh also starts the swipe spinner.
        showLoading();
        onRefresh();
        // Further pages only after the first one was asked for.
        adapter.setOnLoadMoreListener(this::loadNextGames, recyclerView);
    }

    @Override
    public void onRefresh() {
        // Set by hand because onCreate also calls onRefresh directly, not only a swipe.
        refreshLayout.setRefreshing(true);
        ((FamilyGameListPresenter) getMvpPresenter()).reloadGames()
                .subscribe(new SingleObserver<List<FamilyGameInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<FamilyGameInfo> games) {
                        refreshLayout.setRefreshing(false);
                        // An empty first page shows the empty state instead of the grid.
                        if (CollectionUtils.isEmpty(games)) {
                            showNoData();
                        } else {
                            hideStatus();
                            // setNewData replaces all rows, so a refresh after scrolling starts
                            // the grid over.
                            adapter.setNewData(games);
                            // A short first page is the whole list.
                            if (games.size() < PAGE_SIZE) adapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The spinner is stopped on both paths, so a failed pull does not leave it
                        // running.
                        refreshLayout.setRefreshing(false);
                        toast(e.getMessage());
                        showNetworkErr();
                    }
                });
    }

    /**
     * Called by the adapter's load-more listener; a result shorter than PAGE_SIZE from onRefresh
     * can end paging before this ever runs.
     */
    private void loadNextGames() {
        ((FamilyGameListPresenter) getMvpPresenter()).loadNextGames()
                .subscribe(new SingleObserver<List<FamilyGameInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<FamilyGameInfo> games) {
                        if (CollectionUtils.isEmpty(games)) {
                            // An empty page ends paging.
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.addData(games);
                            // Example: with PAGE_SIZE 15, a page of 15 is appended and another
                            // request is allowed; a page of 9 is appended and ends paging.
                            if (games.size() < PAGE_SIZE) adapter.loadMoreEnd(true);
                            else adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Marks the load as failed rather than ending paging, so another load can
                        // still be tried.
                        adapter.loadMoreFail();
                    }
                });
    }
}
