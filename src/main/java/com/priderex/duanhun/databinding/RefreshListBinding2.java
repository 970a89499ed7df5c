/*
 * Binds a swipe-to-refresh list to a BaseListViewModel. Setting the view model marks the binding
 * dirty, and the next binding pass subscribes to five of its observables: loading, throwable,
 * data, loadData and isLode. Any later change to one of them reaches onFieldChange, which sets
 * that observable's bit in mDirtyFlags. executeBindings then reads the bits to choose the work:
 * the adapter helper rebuilds the list only when list-related state changed, and the refresh
 * spinner is updated only when loading changed.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.duanhun.bindadapter.RvAdapter;

public class RefreshListBinding2 extends ListRefreshBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    // 0x1 loading, 0x2 throwable, 0x4 data, 0x8 loadData, 0x10 isLode, 0x40 view model, 0x80 full rebind
    private long mDirtyFlags = -1L;

    public RefreshListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three bound views are collected from the inflated tree: slot 0 is the root LinearLayout,
        // slot 1 the SwipeRefreshLayout and slot 2 the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RefreshListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 5 reserves one registration slot for each observable, numbered
        // 0 to 4, which onFieldChange and executeBindings both use.
        super(bindingComponent, root, 5
            , (RecyclerView) bindings[2]
            , (LinearLayout) bindings[0]
            , (SwipeRefreshLayout) bindings[1]
            );
        // Clearing the tags removes the markers the binding system reads during inflation, so the
        // views carry no stale tag afterwards.
        this.recyclerView.setTag(null);
        this.footerLayout.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Forces a first full pass, so views start out matching the current variables even if no
        // variable has been set yet.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of adding to them, because bit 0x80 alone makes every
                // check in executeBindings pass.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 5 is the listener and id 20 the view model; any other id returns false so
        // the caller knows the variable does not belong to this layout.
        if (5 == variableId) {
            setListener((View.OnClickListener) variable);
        }
        else if (20 == variableId) {
            setViewModel((BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId is the slot the observable was registered under in executeBindings: 0
        // loading, 1 throwable, 2 data, 3 loadData, 4 isLode.
        switch (localFieldId) {
            case 0 :
                return markLoadingDirty((ObservableBoolean) object, fieldId);
            case 1 :
                return markThrowableDirty((ObservableField<Throwable>) object, fieldId);
            case 2 :
                return markListDirty((ObservableArrayList) object, fieldId);
            case 3 :
                return markLoadDataDirty((ObservableArrayList) object, fieldId);
            case 4 :
                return markIsLodeDirty((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean markLoadingDirty(ObservableBoolean ObservableBoolean, int fieldId) {
        // A fieldId of 0 means the observable as a whole changed; other field ids return false, so
        // no rebind is scheduled for them.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean markThrowableDirty(ObservableField<Throwable> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean markListDirty(ObservableArrayList ObservableArrayList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean markLoadDataDirty(ObservableArrayList ObservableArrayList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean markIsLodeDirty(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only stores the listener; no dirty bit is set and no rebind is requested, and
     * executeBindings does not read it.
     */
    public void setListener(@Nullable View.OnClickListener Listener) {
        this.mClickListener = Listener;
    }
    public void setViewModel(@Nullable BaseListViewModel ViewModel) {
        // Bit 0x40 makes both groups of reads in executeBindings run, so every registration moves
        // from the old view model's observables to the new one's.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change that arrives while views are
        // being updated sets new bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseListViewModel viewModel = mViewModel;

        int viewModelPageSize = 0;
        boolean viewModelIsLodeGet = false;
        Throwable viewModelThrowableGet = null;
        ObservableArrayList viewModelData = null;
        ObservableArrayList viewModelLoadData = null;
        boolean viewModelLoadingGet = false;

        // 0xdf covers every defined bit (0x1, 0x2, 0x4, 0x8, 0x10, 0x40 and 0x80), so the view
        // model is read whenever anything at all is dirty.
        if ((dirtyFlags & 0xdfL) != 0) {
            // 0xc1 is loading, view model or full rebind; only these can change the value given to
            // the refresh spinner.
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableBoolean viewModelLoading = null;
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                // Registers the loading observable in slot 0 and drops whatever was there before;
                // when the view model is null, null is passed and the slot simply ends up empty.
                updateRegistration(0, viewModelLoading);
                if (viewModelLoading != null) {
                    viewModelLoadingGet = viewModelLoading.get();
                }
            }
            // 0xde is every bit except loading, so a change that touches only loading (flags 0x1)
            // skips re-reading the list fields.
            if ((dirtyFlags & 0xdeL) != 0) {
                ObservableField viewModelThrowable = null;
                ObservableBoolean viewModelIsLode = null;
                if (viewModel != null) {
                    // read viewModel.throwable
                    viewModelThrowable = viewModel.throwable;
                    // read viewModel.data
                    viewModelData = viewModel.data;
                    // read viewModel.loadData
                    viewModelLoadData = viewModel.loadData;
                    // read viewModel.isLode
                    viewModelIsLode = viewModel.isLode;
                    // read viewModel.pageSize
                    viewModelPageSize = viewModel.pageSize;
                }
                // Each list-related observable gets its own slot, so a change in any one of them
                // sets only its own bit through onFieldChange.
                updateRegistration(1, viewModelThrowable);
                updateRegistration(2, viewModelData);
                updateRegistration(3, viewModelLoadData);
                updateRegistration(4, viewModelIsLode);
                if (viewModelThrowable != null) {
                    viewModelThrowableGet = (Throwable) viewModelThrowable.get();
                }
                if (viewModelIsLode != null) {
                    viewModelIsLodeGet = viewModelIsLode.get();
                }
            }
        }

        // Example: when only isLode changes, the flags are 0x10; 0x10 & 0xde is nonzero, so the
        // adapter is rebuilt, while 0x10 & 0xc1 is zero and the spinner is left alone.
        if ((dirtyFlags & 0xdeL) != 0) {
            // With a null view model every argument keeps its default, so the helper receives null
            // lists, false, null and a page size of 0.
            RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize);
        }
        // Example: when only loading changes, the flags are 0x1, so only this call runs and the
        // list adapter is not touched.
        if ((dirtyFlags & 0xc1L) != 0) {
                this.refreshLayout.setRefreshing(viewModelLoadingGet);
        }
    }
}
