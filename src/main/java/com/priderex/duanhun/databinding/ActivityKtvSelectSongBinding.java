/*
 * Typed holder for layout activity_ktv_select_song, exposing a RecyclerView, its
 * SwipeRefreshLayout and a song-count TextView. A click listener and a BaseListViewModel are
 * bindable fields whose abstract setters the concrete binding implements. That binding fills the
 * list and the refresh state from the view model but writes nothing to the song count. The static
 * factories all end in that layout id.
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
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseListViewModel;

/**
 * KTV song picker (activity_ktv_select_song): song count and the song list.
 */
public abstract class ActivityKtvSelectSongBinding extends ViewDataBinding {
    /**
     * Set once by the constructor from the views the concrete binding casts out of its bindings
     * array.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView tvSongCount;

    @Bindable
    protected View.OnClickListener click;

    @Bindable
    protected BaseListViewModel viewModel;


    /**
     * The concrete binding passes 5 observed fields here, one for each view model observable it
     * tracks.
     */
    protected ActivityKtvSelectSongBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, TextView tvSongCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.tvSongCount = tvSongCount;
    }


    public abstract void setClick(@Nullable View.OnClickListener click);


    @Nullable
    public View.OnClickListener getClick() {
        // Null until setClick stores a listener.
        return click;
    }


    public abstract void setViewModel(@Nullable BaseListViewModel viewModel);


    @Nullable
    public BaseListViewModel getViewModel() {
        // Null before setViewModel.
        return viewModel;
    }


    @NonNull
    public static ActivityKtvSelectSongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form called with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityKtvSelectSongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return ActivityKtvSelectSongBinding.<ActivityKtvSelectSongBinding>inflateInternal(inflater, R.layout.activity_ktv_select_song, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityKtvSelectSongBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root; the caller attaches it.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityKtvSelectSongBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityKtvSelectSongBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast holds only for a view inflated from activity_ktv_select_song.
        return (ActivityKtvSelectSongBinding) bind(component, view, R.layout.activity_ktv_select_song);
    }
}
