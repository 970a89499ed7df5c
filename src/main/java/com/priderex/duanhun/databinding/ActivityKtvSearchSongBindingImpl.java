/*
 * Concrete binding for the song search layout: the constructor maps ten id-tagged views, passes
 * six to the parent, keeps four clickable ones private and marks everything dirty. Three dirty
 * bits, guarded by the object lock, record a new listener, a new or changed view model, and a full
 * rebind. Observables of the view model report back through onFieldChange, which sets the view
 * model bit. executeBindings reads and clears the bits, then refreshes the listener group, the
 * list group, or both.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.flexbox.FlexboxLayout;
import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseListViewModel;

/**
 * Binds layout activity_ktv_search_song; its views are found by id.
 */
public class ActivityKtvSearchSongBindingImpl extends ActivityKtvSearchSongBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 6 feed the public views and 7 to 10 the private buttons; slot 0 is the root,
        // which makes eleven slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.default_layout, 1);
        sViewsWithIds.put(R.id.et_search, 2);
        sViewsWithIds.put(R.id.flexbox_history, 3);
        sViewsWithIds.put(R.id.history_layout, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.swipe_refresh, 6);
        sViewsWithIds.put(R.id.ib_clear_edt, 7);
        sViewsWithIds.put(R.id.ib_close, 8);
        sViewsWithIds.put(R.id.tv_clear_history, 9);
        sViewsWithIds.put(R.id.tv_search, 10);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final ImageView ibClearEdt;

    @NonNull
    private final ImageView ibClose;

    @NonNull
    private final TextView tvClearHistory;

    @NonNull
    private final TextView tvSearch;

    private long mDirtyFlags = -1L;


    public ActivityKtvSearchSongBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityKtvSearchSongBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observed fields, one for each updateRegistration slot 0 to 4 in executeBindings.
        super(bindingComponent, root, 5
                , (LinearLayout) bindings[1]
                , (EditText) bindings[2]
                , (FlexboxLayout) bindings[3]
                , (LinearLayout) bindings[4]
                , (RecyclerView) bindings[5]
                , (SwipeRefreshLayout) bindings[6]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ibClearEdt = (ImageView) bindings[7];
        this.ibClose = (ImageView) bindings[8];
        this.tvClearHistory = (TextView) bindings[9];
        this.tvSearch = (TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 sits outside both variable bits, so it matches both masks in executeBindings and
            // every view is refreshed.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 5 and 21 are the ones setClick and setViewModel report; any other id returns false.
        if (5 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else if (21 == variableId) {
            setViewModel((BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void setClick(@Nullable View.OnClickListener click) {
        this.click = click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }


    @Override
    public void setViewModel(@Nullable BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 is shared with observable changes, so a new view model and a change inside
            // the current one take the same path.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 4 are the loading, throwable, isLode, data and loadData observables, as
        // registered in executeBindings.
        switch (localFieldId) {
            case 0:
            case 2:
            case 1:
            case 3:
            case 4:
                // Only field id 0 marks the view model dirty, and returning true tells the parent
                // a rebind is needed; other ids are ignored.
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Read and clear under one lock, so a setter running meanwhile leaves its bit for the
            // next pass.
            mDirtyFlags = 0;
        }
        // Mask 0x5 is the listener bit plus the full-rebind bit: flags of 0x1 from setClick pass,
        // while flags of 0x2 from an observable change do not.
        if ((dirtyFlags & 0x5L) != 0) {
            this.ibClearEdt.setOnClickListener(click);
            this.ibClose.setOnClickListener(click);
            this.tvClearHistory.setOnClickListener(click);
            this.tvSearch.setOnClickListener(click);
        }
        // Mask 0x6 is the view model bit plus the full-rebind bit, so a change to loading alone
        // (0x2) rebuilds both the list and the refresh state.
        if ((dirtyFlags & 0x6L) != 0) {
            com.priderex.duanhun.base.BaseListViewModel viewModel = this.viewModel;
            android.databinding.ObservableBoolean viewModelLoading = viewModel != null ? viewModel.loading : null;
            android.databinding.ObservableBoolean viewModelIsLode = viewModel != null ? viewModel.isLode : null;
            android.databinding.ObservableField<Throwable> viewModelThrowable = viewModel != null ? viewModel.throwable : null;
            android.databinding.ObservableArrayList viewModelData = viewModel != null ? viewModel.data : null;
            android.databinding.ObservableArrayList viewModelLoadData = viewModel != null ? viewModel.loadData : null;
            // Each slot is re-pointed at the current view model's observable, so after a swap the
            // old model's observables no longer reach onFieldChange.
            updateRegistration(0, viewModelLoading);
            updateRegistration(1, viewModelThrowable);
            updateRegistration(2, viewModelIsLode);
            updateRegistration(3, viewModelData);
            updateRegistration(4, viewModelLoadData);
            // pageSize is read from the view model itself, so the list is bound only when one is
            // set; otherwise the RecyclerView is left untouched.
            if (viewModel != null) {
                com.priderex.duanhun.bindadapter.RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData,
                        viewModelIsLode != null && viewModelIsLode.get(),
                        viewModelThrowable != null ? viewModelThrowable.get() : null, viewModel.pageSize);
            }
            // With no view model or no loading field, the spinner is turned off rather than left
            // running.
            this.swipeRefresh.setRefreshing(viewModelLoading != null && viewModelLoading.get());
        }
    }
}
