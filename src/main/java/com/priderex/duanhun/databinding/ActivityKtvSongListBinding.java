/*
 * Declares the typed holder for the song-list layout. It exposes the RecyclerView and
 * SwipeRefreshLayout found in the inflated tree and keeps two bindable variables, a click listener
 * and a list view model. The abstract setters are filled in by ActivityKtvSongListBindingImpl,
 * which marks the binding dirty and schedules a rebind, and the getters return the value last
 * stored. All static inflate and bind overloads end in ViewDataBinding's inflateInternal or bind
 * with R.layout.activity_ktv_song_list, using DataBindingUtil's default component when none is
 * passed.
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
 * KTV queue (activity_ktv_song_list): the ordered songs.
 */
public abstract class ActivityKtvSongListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @Bindable
    protected View.OnClickListener click;

    @Bindable
    protected BaseListViewModel viewModel;


    /**
     * Receives views already located by the subclass. The local field count tells the base class
     * how many observable slots it may register later.
     */
    protected ActivityKtvSongListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }


    /**
     * The implementation stores the listener and requests a rebind instead of touching views here,
     * so listeners change only when bindings execute.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);


    @Nullable
    public View.OnClickListener getClick() {
        return click;
    }


    /**
     * A null model is accepted; on the next pass the refresh spinner is turned off and the list is
     * left as it was.
     */
    public abstract void setViewModel(@Nullable BaseListViewModel viewModel);


    @Nullable
    public BaseListViewModel getViewModel() {
        return viewModel;
    }


    @NonNull
    public static ActivityKtvSongListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every other inflate overload lands here. A null root with attachToRoot false yields a
     * detached tree that the caller adds itself.
     */
    @NonNull
    public static ActivityKtvSongListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return ActivityKtvSongListBinding.<ActivityKtvSongListBinding>inflateInternal(inflater, R.layout.activity_ktv_song_list, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityKtvSongListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityKtvSongListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Resolves through ViewDataBinding.bind with this layout id, so view must be the root of an
     * inflated activity_ktv_song_list tree.
     */
    public static ActivityKtvSongListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ActivityKtvSongListBinding) bind(component, view, R.layout.activity_ktv_song_list);
    }
}
