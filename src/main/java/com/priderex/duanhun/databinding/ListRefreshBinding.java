/*
 * Base binding for a pull-to-refresh list layout with a footer. It holds the recycler, footer and
 * refresh views that a concrete subclass passes in. It also holds two @Bindable slots, one for a
 * list view model and one for a click listener. No setters for those slots are declared here, so
 * any code that fills them lives outside this class.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.priderex.duanhun.base.BaseListViewModel;

public abstract class ListRefreshBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @Bindable
    protected BaseListViewModel mViewModel;
    @Bindable
    protected View.OnClickListener mClickListener;

    protected ListRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, LinearLayout footerLayout, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
        this.refreshLayout = refreshLayout;
    }

}
