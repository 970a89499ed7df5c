/*
 * Base binding for the refreshable list layout fragment_rexylerview_bind. It holds the layout's
 * RecyclerView and SwipeRefreshLayout and one bindable BaseListViewModel. The static inflate and
 * bind methods all go through the data binding library, which returns the concrete subclass as
 * this type. The view model is passed in through the abstract setter, and the subclass applies it
 * to views. getViewModel only returns the last value, which is null until set.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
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
import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseListViewModel;

/**
 * A refreshable list bound to a BaseListViewModel (fragment_rexylerview_bind).
 */
public abstract class BaseListBinding2 extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @Bindable
    protected BaseListViewModel viewModel;


    /**
     * The views arrive already looked up by the subclass. The order of these two parameters must
     * match its call.
     */
    protected BaseListBinding2(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }


    /**
     * Abstract, so the subclass can mark the model dirty and request a rebind. Null is accepted.
     */
    public abstract void setViewModel(@Nullable BaseListViewModel viewModel);


    @Nullable
    public BaseListViewModel getViewModel() {
        return viewModel;
    }


    @NonNull
    public static BaseListBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseListBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // Every inflate overload ends here with this layout id, so renaming the layout means
        // changing it here and in bind.
        return BaseListBinding2.<BaseListBinding2>inflateInternal(inflater, R.layout.fragment_rexylerview_bind, root, attachToRoot, component);
    }

    @NonNull
    public static BaseListBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Not attached and with no parent, so the caller must add getRoot() to a container.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BaseListBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BaseListBinding2 bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view should be the root of fragment_rexylerview_bind, and the cast assumes the
        // library made a binding of this type.
        return (BaseListBinding2) bind(component, view, R.layout.fragment_rexylerview_bind);
    }
}
