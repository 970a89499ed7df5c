/*
 * Abstract base for list layouts that expose a RecyclerView and a SwipeRefreshLayout as final
 * non-null fields. Subclasses such as RefreshListBinding3 find the views, pass them through the
 * protected constructor and set the view model.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priderex.duanhun.base.BaseListViewModel;

public abstract class BaseListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Bindable view model shared with subclasses, which read it when rebinding; it stays null
     * until a subclass setter assigns it.
     */
    @Bindable
    protected BaseListViewModel mViewModel;

    protected BaseListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              RecyclerView recyclerView,
                              SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }
}
