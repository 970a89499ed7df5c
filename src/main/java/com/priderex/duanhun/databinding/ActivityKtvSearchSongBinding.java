/*
 * Typed holder for layout activity_ktv_search_song, exposing the search box, a FlexboxLayout of
 * history entries, two LinearLayout containers, a RecyclerView and its SwipeRefreshLayout. It
 * holds two bindable values, a click listener and a BaseListViewModel. Both setters are abstract
 * and are implemented by the concrete binding, which drives the list and the refresh state from
 * the view model. The static factories all end in the activity_ktv_search_song layout id.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseListViewModel;

/**
 * KTV song search (activity_ktv_search_song): search box, history tags and the result list.
 */
public abstract class ActivityKtvSearchSongBinding extends ViewDataBinding {
    /**
     * Every public view is set once by the constructor, in the parameter order the concrete
     * binding uses when casting from its bindings array.
     */
    @NonNull
    public final LinearLayout defaultLayout;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final FlexboxLayout flexboxHistory;

    @NonNull
    public final LinearLayout historyLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @Bindable
    protected View.OnClickListener click;

    /**
     * This is the list source: the concrete binding reads its observables on each rebind.
     */
    @Bindable
    protected BaseListViewModel viewModel;


    /**
     * The observed-field count passed here sizes the parent's listener slots; the concrete binding
     * passes 5.
     */
    protected ActivityKtvSearchSongBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout defaultLayout, EditText etSearch, FlexboxLayout flexboxHistory, LinearLayout historyLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.defaultLayout = defaultLayout;
        this.etSearch = etSearch;
        this.flexboxHistory = flexboxHistory;
        this.historyLayout = historyLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }


    public abstract void setClick(@Nullable View.OnClickListener click);


    @Nullable
    public View.OnClickListener getClick() {
        // Null until setClick runs.
        return click;
    }


    public abstract void setViewModel(@Nullable BaseListViewModel viewModel);


    @Nullable
    public BaseListViewModel getViewModel() {
        // Returns the view model as last set, or null before setViewModel.
        return viewModel;
    }


    @NonNull
    public static ActivityKtvSearchSongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityKtvSearchSongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return ActivityKtvSearchSongBinding.<ActivityKtvSearchSongBinding>inflateInternal(inflater, R.layout.activity_ktv_search_song, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityKtvSearchSongBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached root: no parent and attachToRoot false.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityKtvSearchSongBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityKtvSearchSongBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast holds only for a view from activity_ktv_search_song.
        return (ActivityKtvSearchSongBinding) bind(component, view, R.layout.activity_ktv_search_song);
    }
}
