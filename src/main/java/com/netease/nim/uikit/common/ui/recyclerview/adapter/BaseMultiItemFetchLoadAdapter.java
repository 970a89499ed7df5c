package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

    /** View type of the row that shows the empty view while there are no items. */
    private static final int EMPTY_VIEW = 0x10000555;

    private RequestFetchMoreListener fetchMoreListener;
    private View emptyView;
    private boolean loadMoreEnable = true;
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
        return isShowingEmptyView() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowingEmptyView() ? EMPTY_VIEW : getViewType(data.get(position));
    }

    private boolean isShowingEmptyView() {
        return data.isEmpty() && emptyView != null;
    }

    /**
     * Shown as the only row while the list has no items.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /**
     * Replaces the items (null for none).
     */
    public void setNewData(List<T> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        fetching = false;
        fetchMoreEnable = true;
        notifyDataSetChanged();
    }

    /**
     * Puts the items in front of the list.
     */
    public void addFrontData(List<T> front) {
        if (front == null || front.isEmpty()) {
            return;
        }
        boolean wasEmpty = data.isEmpty();
        data.addAll(0, front);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(0, front.size());
        }
    }

    /**
     * Position of the last item (-1 when there is none).
     */
    public int getBottomDataPosition() {
        return data.size() - 1;
    }

    /**
     * Whether more items may be loaded at the bottom of the list; this adapter loads older items
     * only at the top (fetch more), so the flag is just kept for its callers.
     */
    public void setEnableLoadMore(boolean enable) {
        this.loadMoreEnable = enable;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            frame.addView(emptyView);
            return createBaseViewHolder(frame);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        K holder = createBaseViewHolder(view);
        Class<? extends RecyclerViewHolder> holderClass = holderClasses.get(viewType);
        try {
            RecyclerViewHolder itemHolder = (RecyclerViewHolder) adapterConstructor(holderClass).newInstance(this);
            holder.setItemHolder(itemHolder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + holderClass.getName(), e);
        }
        return holder;
    }

    /**
     * The holder's public constructor that takes this adapter (declared with this adapter's
     * class or one of its supertypes).
     */
    private java.lang.reflect.Constructor<?> adapterConstructor(Class<?> holderClass) throws NoSuchMethodException {
        for (java.lang.reflect.Constructor<?> constructor : holderClass.getConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(this)) {
                return constructor;
            }
        }
        throw new NoSuchMethodException(holderClass.getName() + "(" + getClass().getName() + ")");
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(K holder, int position) {
        if (isShowingEmptyView()) {
            return;
        }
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
        boolean wasEmpty = data.isEmpty();
        data.addAll(0, older);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(0, older.size());
        }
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
