/*
 * Holds a RecyclerView inside a StatusLayout root with no bound data: slot 1 is found by id and
 * passed to RecyclerBinding, slot 0 is kept here, and a rebind only clears the dirty bits.
 */
package com.priderex.duanhun.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.minebex.xinyue.R;

public class StatusRecyclerBinding extends RecyclerBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewIdIndex = new android.util.SparseIntArray();
    
    static {
        sViewIdIndex.put(R.id.recycler_view, 1);
    }
    @NonNull
    private final com.priderex.duanhun.common.widget.StatusLayout statusLayout;

    public StatusRecyclerBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: 0 for the StatusLayout root and 1 for recycler_view.
        this(bindingComponent, root, android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, sViewIdIndex));
    }
    private StatusRecyclerBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.RecyclerView) bindings[1]
            );
        this.statusLayout = (com.priderex.duanhun.common.widget.StatusLayout) bindings[0];
        this.statusLayout.setTag(null);
        setRootTag(root);
        // Sets the 0x1 bit, so hasPendingBindings reports true until the first pass clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
     * Returns true for every id without storing anything; no variable affects the views.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observables are registered (local field count 0), so this never requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
