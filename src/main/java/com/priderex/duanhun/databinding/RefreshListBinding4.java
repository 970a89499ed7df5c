/*
 * Gives typed access to the list, the pull-to-refresh container and the time label of layout
 * fragment_xrexylerview. Every inflate overload ends in the four-argument one, which passes that
 * layout id to inflateInternal. The bind overloads end in one that binds an existing view against
 * the same id and casts the result. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(), and a concrete subclass supplies the three views through
 * the protected constructor.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.minebex.xinyue.R;

/**
 * A refreshable list with a time label (fragment_xrexylerview).
 */
public abstract class RefreshListBinding4 extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView tvTime;


    /**
     * The three views are stored once and are final, so callers can keep them for the binding's
     * lifetime; _localFieldCount goes straight to ViewDataBinding.
     */
    protected RefreshListBinding4(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.tvTime = tvTime;
    }


    @NonNull
    public static RefreshListBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RefreshListBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return RefreshListBinding4.<RefreshListBinding4>inflateInternal(inflater, R.layout.fragment_xrexylerview, root, attachToRoot, component);
    }

    @NonNull
    public static RefreshListBinding4 inflate(@NonNull LayoutInflater inflater) {
        // Builds the binding detached, with a null parent and attachToRoot false, so the caller
        // adds binding.getRoot() itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static RefreshListBinding4 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RefreshListBinding4 bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Passes fragment_xrexylerview as the expected layout, so the view must be the root of
        // that layout for the cast to this type to hold.
        return (RefreshListBinding4) bind(component, view, R.layout.fragment_xrexylerview);
    }
}
