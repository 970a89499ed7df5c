/*
 * Binds a pull-to-refresh list layout to a BaseListViewModel, watching five of its observables so
 * their changes reach the views. setViewModel marks bit 0x20, onFieldChange marks one bit per
 * observable (0x1 loading up to 0x10 isLode), and invalidateAll sets 0x40. executeBindings
 * re-reads the view model and re-registers what it found. It updates the refresh spinner for mask
 * 0x61 and passes the list state to RvAdapter.bindRvData for mask 0x7e.
 */
package com.priderex.duanhun.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.priderex.duanhun.base.BaseListViewModel;

/**
 *
 * 有下拉刷新的列表
 *
 */
public class RefreshListBinding3 extends BaseListBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Null, so mapBindings finds all three slots from view tags instead of ids.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewIdIndex = null;
    /**
     * Root view in slot 0; it is kept here and not passed to the base class.
     */
    @NonNull
    private final com.priderex.duanhun.common.widget.StatusLayout statusLayout;

    public RefreshListBinding3(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sViewIdIndex));
    }
    private RefreshListBinding3(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 5 reserves registration slots 0–4, one for each observable watched in
        // executeBindings; view slot 2 is the RecyclerView and slot 1 the SwipeRefreshLayout.
        super(bindingComponent, root, 5
            , (android.support.v7.widget.RecyclerView) bindings[2]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[1]
            );
        this.statusLayout = (com.priderex.duanhun.common.widget.StatusLayout) bindings[0];
        this.statusLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial dirty value with 0x40 so the first pass reads and binds
        // everything.
        invalidateAll();
    }

    /**
     * 0x40 lies in both 0x61 and 0x7e, so a full refresh updates both the spinner and the list.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Only id 20 is accepted and routed to setViewModel; any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (20 == variableId) {
                setViewModel((BaseListViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * A new view model marks 0x20, which makes executeBindings read every observable again from it
     * and move the registrations to the new instances.
     */
    public void setViewModel(@Nullable BaseListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration in executeBindings, so these cases
     * must match that order: 0 loading, 1 throwable, 2 data, 3 loadData, 4 isLode.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeThrowable((android.databinding.ObservableField<java.lang.Throwable>) object, fieldId);
            case 2 :
                return onChangeList((android.databinding.ObservableArrayList<?>) object, fieldId);
            case 3 :
                return onChangeLoadData((android.databinding.ObservableArrayList<?>) object, fieldId);
            case 4 :
                return onChangeIsLode((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1 and returns true, which asks for a rebind; any other fieldId
     * returns false.
     */
    private boolean onChangeLoading(android.databinding.ObservableBoolean Loading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern, setting bit 0x2.
     */
    private boolean onChangeThrowable(android.databinding.ObservableField<java.lang.Throwable> Throwable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern, setting bit 0x4 for the data list.
     */
    private boolean onChangeList(android.databinding.ObservableArrayList<?> List, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLoadData(android.databinding.ObservableArrayList<?> LoadData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsLode(android.databinding.ObservableBoolean IsLode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are taken and cleared under the lock; changes that arrive during the pass set new
        // bits for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelLoadingGet = false;
        boolean viewModelIsLodeGet = false;
        com.priderex.duanhun.base.BaseListViewModel viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.Throwable> viewModelThrowable = null;
        java.lang.Throwable viewModelThrowableGet = null;
        android.databinding.ObservableArrayList viewModelList = null;
        int viewModelPageSize = 0;
        android.databinding.ObservableBoolean viewModelLoading = null;
        android.databinding.ObservableBoolean viewModelIsLode = null;
        android.databinding.ObservableArrayList viewModelLoadData = null;

        // 0x7f is every bit this class sets; when none is set, nothing is read or written.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: if only loading changed (0x1), this block runs and the 0x7e block is
            // skipped, so only the spinner updates.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
                    // Called even with null, so slot 0 always follows the current view model's
                    // loading field.
                    updateRegistration(0, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingGet = viewModelLoading.get();
                    }
            }
            // Example: a throwable change alone (0x2) reads all five list inputs again and calls
            // bindRvData, leaving the spinner untouched.
            if ((dirtyFlags & 0x7eL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.throwable
                        viewModelThrowable = viewModel.throwable;
                        // read viewModel.data
                        viewModelList = viewModel.data;
                        // read viewModel.loadData
                        viewModelLoadData = viewModel.loadData;
                        // read viewModel.isLode
                        viewModelIsLode = viewModel.isLode;
                        // read viewModel.pageSize
                        viewModelPageSize = viewModel.pageSize;
                    }
                    // Slots 1–4 here must stay in step with the cases in onFieldChange.
                    updateRegistration(1, viewModelThrowable);
                    updateRegistration(2, viewModelList);
                    updateRegistration(3, viewModelLoadData);
                    updateRegistration(4, viewModelIsLode);


                    // Unwrapped values stay null or false when the view model or the field is
                    // absent; pageSize stays 0.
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
        if ((dirtyFlags & 0x7eL) != 0) {
            // Passes the observable lists themselves along with the unwrapped isLode, throwable
            // and pageSize values.
            com.priderex.duanhun.bindadapter.RvAdapter.bindRvData(this.recyclerView, viewModelList, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The spinner shows the loading value exactly, and false when there is no view model.
            this.swipeRefresh.setRefreshing(viewModelLoadingGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
