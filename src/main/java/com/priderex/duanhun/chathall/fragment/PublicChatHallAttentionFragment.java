/*
 * Shows the accounts the current user follows as a paged list in a RecyclerView, 15 per request,
 * with load-more and no pull-to-refresh. initiate creates the adapter and starts the first request
 * only once. The adapter's load-more callback advances page and requests again, and onReloadData
 * resets the list to page 1. Each result goes, with the page number, to onAttentionLoaded or
 * onLoadError. Those two methods decide whether to replace the list, append to it, end load-more,
 * or show an empty or error status.
 */
package com.priderex.duanhun.chathall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.CheckBox;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.public_chat_hall.adapter.PublicChatHallAttentionListAdapter;
import com.priderex.duanhun.public_chat_hall.bean.PublicChatHallAttentionItem;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.AttentionModel;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;
import com.priderex.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：公共聊天大厅@关注的人列表展示
 */

public class PublicChatHallAttentionFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**公共聊天大厅关注列表适配器*/
    private PublicChatHallAttentionListAdapter adapter;
    /**关注列表数据*/
    private List<PublicChatHallAttentionItem> attentionItems = new ArrayList<>();
    /**
     * Page number of the latest request, starting at 1. It is advanced before each next-page
     * request and stepped back by onLoadError when a later page fails.
     */
    private int page = 1;

    public static PublicChatHallAttentionFragment newInstance() {
        return new PublicChatHallAttentionFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_public_chat_hall_attention;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Setting page to 1 makes onAttentionLoaded replace the adapter data instead of appending
        // to it.
        page = 1;
        showLoading();
        loadAttentionList();
    }

    @Override
    public void onSetListener() {
        // 禁用下拉刷新
        refreshLayout.setEnabled(false);
    }

    private void loadNextPage() {
        // The page is incremented before the request so the callbacks see the new value. If a
        // later page fails, it is restored: a failed page 3 leaves page at 2, so the next
        // load-more asks for page 3 again.
        page++;
        loadAttentionList();
    }

    private void loadAttentionList() {
        // The page size of 15 must match the data.size() < 15 check in onAttentionLoaded.
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), page, 15)
                .subscribe(new SingleObserver<List<AttentionInfo>>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to the shared disposable set lets the base
                        // fragment cancel it together with its other requests.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<AttentionInfo> attentionInfos) {
                        // The page field is read when the result arrives, not captured when the
                        // request was sent.
                        onAttentionLoaded(attentionInfos, page);
                    }


                    @Override
                    public void onError(Throwable e) {
                        onLoadError(e.getMessage(), page);
                    }
                });
    }

    /**
     * Wraps each AttentionInfo in an unselected item. For page 1, it hides the loading status and
     * replaces the adapter data. For later pages, it closes the load-more spinner and appends. An
     * empty page 1 shows the no-attention text, and an empty later page ends load-more.
     */
    public void onAttentionLoaded(List<AttentionInfo> data, int page) {
        this.page = page;
        if (!ListUtils.isEmpty(data)) {
            List<PublicChatHallAttentionItem> attentionItems = new ArrayList<>();
            for (AttentionInfo bean : data) {
                PublicChatHallAttentionItem item = new PublicChatHallAttentionItem();
                item.setAttentionInfo(bean);
                attentionItems.add(item);
            }

            if (page == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                this.attentionItems.clear();
                adapter.setNewData(attentionItems);

                // A first page shorter than 15, for example 9 entries, means there is no next
                // page, so load-more is switched off.
                if (data.size() < 15) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(attentionItems);
            }
        } else {
            if (page == 1) {
                refreshLayout.setRefreshing(false);
                showNoData(getString(R.string.no_attention_text));
            } else {
                // An empty later page marks the end of the list, so load-more stops asking.
                adapter.loadMoreEnd(true);
            }
        }
    }

    /**
     * A page 1 failure replaces the list with the network error status. A later failure keeps the
     * rows already shown, marks load-more as failed and shows the message as a toast.
     */
    public void onLoadError(String message, int page) {
        this.page = page;
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            this.page = page - 1;
            adapter.loadMoreFail();
            toast(message);
        }
    }

    @Override
    public void initiate() {
        // The null check means the adapter is created and the first request is sent only on the
        // first call. Later calls rebind the listeners and the adapter without loading again.
        if (adapter == null) {
            adapter = new PublicChatHallAttentionListAdapter(attentionItems);
            showLoading();
            loadAttentionList();
        }

        // Tapping a child view toggles the cb_friend CheckBox found inside the tapped view. The
        // item's isSelected flag is not touched here.
        adapter.setOnItemChildClickListener((adapterObj, view, position) ->
            {
                Log.e("PCHAttentionFragment", "onSetListener: on item click in attention fragment---container");
                CheckBox cbAttentionItem =  view.findViewById(R.id.cb_friend);
                cbAttentionItem.setChecked(!cbAttentionItem.isChecked());
        });
        // Load-more is bound to recyclerView, so onFindViews must have run before initiate.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);
    }
}
