/*
 * Shows the current user's fans as a paged list, fifteen per request. initiate builds the adapter
 * once and starts the first request. Reaching the end of the list calls loadNextPage, and
 * onReloadData restarts at page 1. Every request goes through requestFans, which passes its result
 * to onFansLoaded or onFansLoadFailed together with the current page. Those two methods then
 * either replace the list, append to it, or show an empty or error state.
 */
package com.priderex.duanhun.chathall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.CheckBox;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.public_chat_hall.bean.PublicChatHallFansItem;
import com.priderex.duanhun.public_chat_hall.adapter.PublicChatHallFansViewAdapter;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.AttentionModel;
import com.priderex.xchat_android_core.user.bean.FansInfo;
import com.priderex.xchat_android_core.user.bean.FansListInfo;
import com.priderex.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PublicChatHallFansFragment extends BaseFragment {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PublicChatHallFansViewAdapter fansAdapter;
    private Context context;
    /**
     * One-based page sent with each request; loadNextPage raises it first, and onReloadData resets
     * it to 1.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter when it is first created.
     */
    private List<PublicChatHallFansItem> fans = new ArrayList<>();

    public static PublicChatHallFansFragment newInstance() {
        return new PublicChatHallFansFragment();
    }

    private void loadNextPage() {
        page++;
        requestFans();
    }

    private void requestFans() {
        // The page size of 15 must match the 15 checked in onFansLoaded, which decides whether
        // more pages may exist; the subscription joins mCompositeDisposable.
        AttentionModel.get().getFansList(AuthModel.get().getCurrentUid(), page, 15).subscribe(new SingleObserver<FansListInfo>() {
            @Override
            public void onSuccess(FansListInfo fansListInfo) {
                onFansLoaded(fansListInfo, page);
            }

            @Override
            public void onError(Throwable e) {
                onFansLoadFailed(e.getMessage(), page);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        page = 1;
        showLoading();
        requestFans();
    }

    @Override
    public void onSetListener() {
        // Swipe-to-refresh is switched off here; the layout is kept only so the result handlers
        // can stop its indicator.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void initiate() {
        // The adapter and the first request are created only on the first call. Later calls reuse
        // the adapter and its data, but they set the listeners and the RecyclerView adapter again.
        if (fansAdapter == null) {
            fansAdapter = new PublicChatHallFansViewAdapter(fans);
            showLoading();
            requestFans();
        }
        fansAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Log.e("PCHFansListFragment", "onSetListener: on item click in fans fragment---container");
            CheckBox cb = view.findViewById(R.id.cb_friend);
            // A click on a child view toggles the friend checkbox inside that view.
            cb.setChecked(!cb.isChecked());
        });
        fansAdapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(fansAdapter);
    }

    public void onFansLoaded(FansListInfo fansListInfo, int page) {
        this.page = page;
        if (!ListUtils.isEmpty(fansListInfo.getFansList())) {
            List<PublicChatHallFansItem> items = new ArrayList<>();
            for (FansInfo info : fansListInfo.getFansList()) {
                PublicChatHallFansItem item = new PublicChatHallFansItem();
                item.setFansInfo(info);
                items.add(item);
            }
            // Page 1 replaces the whole list. A first page with fewer than 15 items, e.g. 9, means
            // no further page exists, so load-more is turned off.
            if (page == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                fans.clear();
                fansAdapter.setNewData(items);
                if (items.size() < 15) {
                    fansAdapter.setEnableLoadMore(false);
                }
                fansAdapter.loadMoreComplete();
            } else {
                fansAdapter.loadMoreComplete();
                fansAdapter.addData(items);
            }
        } else {
            // An empty page 1 shows the no-fans state; an empty later page marks the end of
            // loading.
            if (page == 1) {
                refreshLayout.setRefreshing(false);
                showNoData(getString(R.string.no_fan_text));
            } else {
                fansAdapter.loadMoreEnd(true);
            }

        }
    }

    public void onFansLoadFailed(String error, int page) {
        this.page = page;
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            // Steps the page back so the next load-more retries it: if page 3 fails, page becomes
            // 2, and loadNextPage asks for 3 again.
            this.page = page - 1;
            fansAdapter.loadMoreFail();
            toast(error);
        }
    }
}
