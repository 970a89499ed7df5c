package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with several view types, each a layout and a RecyclerViewHolder class that binds
 * it, and "fetch more": when the list is scrolled to its top, the listener is asked for older
 * items, which fetchMoreComplete puts in front.
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Asked for older items once the top of the list is reached.
     */
    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    protected final RecyclerView recyclerView;
    protected final List<T> data;

    private final SparseArray<Integer> layouts = new SparseArray<>();
    private final SparseArray<Class<? extends RecyclerViewHolder>> holderClasses = new SparseArray<>();

    private RequestFetchMoreListener fetchMoreListener;
    private boolean fetchMoreEnable = true;
    private boolean fetching;
    private boolean scrolling;

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.data = data == null ? new ArrayList<>() : data;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkFetchMore();
                }
            }
        });
    }

    /**
     * The items of this view type are shown in this layout, bound by a new holderClass made
     * for each row.
     */
    protected void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> holderClass) {
        layouts.put(type, layoutResId);
        holderClasses.put(type, holderClass);
    }

    protected abstract int getViewType(T item);

    /**
     * A key that tells items apart (a message's uuid).
     */
    protected abstract String getItemKey(T item);

    /**
     * Position of the item with this key, or -1.
     */
    public int getItemIndex(String key) {
        if (key == null) {
            return -1;
        }
        for (int i = 0; i < data.size(); i++) {
            if (key.equals(getItemKey(data.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(data.get(position));
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        K holder = createBaseViewHolder(view);
        Class<? extends RecyclerViewHolder> holderClass = holderClasses.get(viewType);
        try {
            RecyclerViewHolder itemHolder = holderClass.getConstructor(BaseMultiItemFetchLoadAdapter.class)
                    .newInstance(this);
            holder.setItemHolder(itemHolder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + holderClass.getName(), e);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.getItemHolder().convert(holder, data.get(position), position, scrolling);
        if (position == 0) {
            // The first item is on screen: the list has reached its top.
            recyclerView.post(this::checkFetchMore);
        }
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        this.fetchMoreListener = listener;
    }

    /**
     * Puts the older items in front of the list, keeping the rows in view where they are; an
     * empty batch means there are no older items.
     */
    public void fetchMoreComplete(List<T> older) {
        fetching = false;
        if (older == null || older.isEmpty()) {
            fetchMoreEnable = false;
            return;
        }
        data.addAll(0, older);
        notifyItemRangeInserted(0, older.size());
    }

    private void checkFetchMore() {
        if (fetching || !fetchMoreEnable || fetchMoreListener == null || data.isEmpty()) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findFirstVisibleItemPosition() == 0) {
            fetching = true;
            fetchMoreListener.onFetchMoreRequested();
        }
    }
}
