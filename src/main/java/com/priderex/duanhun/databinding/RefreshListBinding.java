/*
 * Concrete binding that feeds a list view model into a status layout holding a swipe-refresh list.
 * Setting the view model, or any of its five observed fields changing, sets a bit in mDirtyFlags
 * and requests a rebind. executeBindings then takes and clears those bits, registers listeners on
 * the view model's current observables and pushes values out. The loading flag drives the refresh
 * spinner. The throwable, load state, both data lists and the page size go to RvAdapter.bindRvData
 * together.
 */
package com.priderex.duanhun.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class RefreshListBinding extends BaseListBinding2 {

    /**
     * Both tables are null because the layout has no included layouts and no untagged views with
     * ids, so mapBindings locates only the three tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.priderex.duanhun.common.widget.StatusLayout statusLayout;

    /**
     * mapBindings scans root for 3 tagged views and returns them in an array indexed by tag
     * number, which the private constructor unpacks.
     */
    public RefreshListBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RefreshListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the RecyclerView and slot 1 the SwipeRefreshLayout. The 5 is the number of
        // observed local fields (loading, throwable, isLode, data, loadData), matching
        // onFieldChange's cases 0 to 4.
        super(bindingComponent, root, 5
            , (android.support.v7.widget.RecyclerView) bindings[2]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[1]
            );
        this.statusLayout = (com.priderex.duanhun.common.widget.StatusLayout) bindings[0];
        // The tags only served to locate the views in mapBindings, so they are cleared once the
        // views are held.
        this.statusLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the views show the null-view-model defaults until a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the all-bit: every mask in executeBindings (0x61, 0x7e, 0x7f) contains
                // it, so a full pass runs.
                mDirtyFlags = 0x40L;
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
        // 21 is the same id that setViewModel notifies. Any other id returns false, telling the
        // caller this binding has no such variable.
        if (21 == variableId) {
            setViewModel((com.priderex.duanhun.base.BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.priderex.duanhun.base.BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x20 marks a new view model. Masks 0x61 and 0x7e both contain it, so both the
            // spinner and the list are rebound from the new object.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 loading, 1
        // throwable, 2 isLode, 3 data, 4 loadData.
        switch (localFieldId) {
            case 0 :
                return onLoadingChange((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onThrowableChange((android.databinding.ObservableField<java.lang.Throwable>) object, fieldId);
            case 2 :
                return onLoadeChange((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onDataChange((android.databinding.ObservableArrayList) object, fieldId);
            case 4 :
                return onLoadDataChange((android.databinding.ObservableArrayList) object, fieldId);
        }
        return false;
    }
    private boolean onLoadingChange(android.databinding.ObservableBoolean viewModelLoading, int fieldId) {
        // fieldId 0 is the whole-value change an observable reports; any other id returns false
        // and leaves the flags untouched. Bit 0x1 lies only in mask 0x61, so a loading change
        // rebinds just the refresh spinner.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onThrowableChange(android.databinding.ObservableField<java.lang.Throwable> viewModelThrowable, int fieldId) {
        // Bit 0x2 lies only in mask 0x7e, so a new throwable reruns bindRvData but leaves the
        // spinner alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadeChange(android.databinding.ObservableBoolean viewModelIsLode, int fieldId) {
        // 0x4, like 0x8 and 0x10 below, falls only in mask 0x7e and so only reaches bindRvData.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onDataChange(android.databinding.ObservableArrayList viewModelData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadDataChange(android.databinding.ObservableArrayList viewModelLoadData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives mid-bind sets
        // fresh bits and is handled on a later pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what gets bound when viewModel is null: no throwable, false flags,
        // null lists and a page size of 0.
        boolean viewModelLoadingGet = false;
        java.lang.Throwable viewModelThrowableGet = null;
        com.priderex.duanhun.base.BaseListViewModel viewModel = this.viewModel;
        android.databinding.ObservableArrayList viewModelLoadData = null;
        boolean viewModelIsLodeGet = false;
        int viewModelPageSize = 0;
        android.databinding.ObservableField<java.lang.Throwable> viewModelThrowable = null;
        android.databinding.ObservableBoolean viewModelIsLode = null;
        android.databinding.ObservableArrayList viewModelData = null;
        android.databinding.ObservableBoolean viewModelLoading = null;

        // 0x7f covers every bit; an all-zero snapshot skips every read.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
                    // Registers the current loading observable as local field 0, so its later
                    // changes come back through onFieldChange case 0. When there is no view model,
                    // null is passed.
                    updateRegistration(0, viewModelLoading);


                if ((dirtyFlags & 0x61L) != 0) {

                        if (viewModelLoading != null) {
                            // read viewModel.loading.get()
                            viewModelLoadingGet = viewModelLoading.get();
                        }
                }
            }
            if ((dirtyFlags & 0x7eL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.throwable
                        viewModelThrowable = viewModel.throwable;
                        // read viewModel.isLode
                        viewModelIsLode = viewModel.isLode;
                        // read viewModel.data
                        viewModelData = viewModel.data;
                        // read viewModel.pageSize
                        viewModelPageSize = viewModel.pageSize;
                        // read viewModel.loadData
                        viewModelLoadData = viewModel.loadData;
                    }
                    // Slots 1 to 4 must match the onFieldChange cases. Reordering them would route
                    // changes to the wrong handler and the wrong dirty bit.
                    updateRegistration(1, viewModelThrowable);
                    updateRegistration(2, viewModelIsLode);
                    updateRegistration(3, viewModelData);
                    updateRegistration(4, viewModelLoadData);


                if ((dirtyFlags & 0x7eL) != 0) {

                        if (viewModelThrowable != null) {
                            // read viewModel.throwable.get()
                            viewModelThrowableGet = viewModelThrowable.get();
                        }
                        if (viewModelIsLode != null) {
                            // read viewModel.isLode.get()
                            viewModelIsLodeGet = viewModelIsLode.get();
                        }
                }
            }
        }
        // Example: after only the data list changes the snapshot is 0x8, so this branch runs and
        // the 0x61 branch below does not, and the spinner keeps its state.
        if ((dirtyFlags & 0x7eL) != 0) {

            // pageSize is read as a plain int and never registered, so changing it alone schedules
            // no rebind until some other bit is set.
            com.priderex.duanhun.bindadapter.RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The spinner follows viewModel.loading and gets false when the view model or its
            // loading field is null.
            this.refreshLayout.setRefreshing(viewModelLoadingGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
