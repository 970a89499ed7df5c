/*
 * Holds a RecyclerView and a SwipeRefreshLayout for list layouts. Subclasses such as
 * RoomListBinding find both views and pass them to the protected constructor, which stores them in
 * public final fields.
 */
package com.priderex.duanhun.databinding;

import android.support.annotation.NonNull;

public abstract class RecyclerSwipeBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;

    protected RecyclerSwipeBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.support.v7.widget.RecyclerView recyclerView
            , android.support.v4.widget.SwipeRefreshLayout swipeRefresh
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }
}
