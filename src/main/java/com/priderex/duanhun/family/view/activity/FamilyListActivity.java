/*
 * Shows the weekly family ranking board with a search action in the title bar and a header view,
 * and opens a family's home page on tap. Data comes from the presenter's getRankingList. onResume
 * fetches only while the adapter is empty, and pull-to-refresh fetches again; both paths handle
 * the result the same way. Paging is disabled, and each fetch replaces the whole list.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.family.presenter.FamilyListPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyWeeklyRankBoardAdapter;
import com.priderex.duanhun.ui.widget.decoration.DividerItemDecoration;
import com.priderex.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.CreatePresenter;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@CreatePresenter(FamilyListPresenter.class)
public class FamilyListActivity extends BaseMvpActivity
        implements BaseView, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FamilyWeeklyRankBoardAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);

        initTitleBar(getString(R.string.family_weekly_rank_board));
        // The search icon in the title bar opens FamilySearchActivity.
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_list_search) {
            @Override
            public void performAction(View view) {
                FamilySearchActivity.start(FamilyListActivity.this);
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Adds the divider only if none is attached yet, so the list never gets a second one.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.color_F1F1F1), 0, 1, false));
        }

        adapter = new FamilyWeeklyRankBoardAdapter(this, null);

        // Inflated with no parent and added as the adapter header, so getData() holds only ranking
        // entries.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);
        adapter.addHeaderView(header);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because the adapter data contains only RankingFamilyInfo items,
                // and the id opens that family's home page.
                RankingFamilyInfo familyInfo = (RankingFamilyInfo) adapter.getData().get(position);
                FamilyHomeActivity.start(FamilyListActivity.this, familyInfo.getId());
            }
        });

        // The full board arrives in one call, so there is no next page to request.
        adapter.setEnableLoadMore(false);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        ((FamilyListPresenter) getMvpPresenter()).getRankingList().subscribe(new SingleObserver<List<RankingFamilyInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(List<RankingFamilyInfo> list) {
                swipeRefreshLayout.setRefreshing(false);
                // A null or empty list shows the no-data status and keeps any rows already shown.
                if (list != null && list.size() > 0) {
                    hideStatus();
                    adapter.setNewData(list);
                    adapter.notifyDataSetChanged();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                showNetworkErr();
                toast(e.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads only while nothing is shown, so returning from a family page does not refetch. The
        // spinner is turned on by hand because no swipe started it.
        if (CollectionUtils.isEmpty(adapter.getData())) {
            swipeRefreshLayout.setRefreshing(true);
            ((FamilyListPresenter) getMvpPresenter()).getRankingList().subscribe(new SingleObserver<List<RankingFamilyInfo>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onSuccess(List<RankingFamilyInfo> list) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (list != null && list.size() > 0) {
                        hideStatus();
                        adapter.setNewData(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        showNoData();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    swipeRefreshLayout.setRefreshing(false);
                    showNetworkErr();
                    toast(e.getMessage());
                }
            });
        }
    }
}
