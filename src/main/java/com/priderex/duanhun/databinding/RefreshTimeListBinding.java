/*
 * Binds a refresh list layout with a time label that has no variables or observables, so it only
 * maps and holds views. The constructor finds four slots, passes the list, refresh and time views
 * up to RefreshListBinding4 and keeps the root frame for itself; executeBindings only clears the
 * dirty bits.
 */
package com.priderex.duanhun.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.minebex.xinyue.R;

public class RefreshTimeListBinding extends RefreshListBinding4 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewIdIndex = new SparseIntArray();

    static {
        sViewIdIndex.put(R.id.swipe_refresh, 1);
        sViewIdIndex.put(R.id.recycler_view, 2);
        sViewIdIndex.put(R.id.tv_time, 3);
    }

    @NonNull
    private final FrameLayout frameRoot;

    public RefreshTimeListBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sViewIdIndex));
    }

    private RefreshTimeListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observable is registered, so onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
                , (android.support.v7.widget.RecyclerView) bindings[2]
                , (android.support.v4.widget.SwipeRefreshLayout) bindings[1]
                , (android.widget.TextView) bindings[3]
        );
        this.frameRoot = (android.widget.FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        setRootTag(root);
        // invalidateAll sets bit 0x1, which only keeps hasPendingBindings true until the first
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing and returns true for any id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There is nothing to write to the views; clearing the bits ends the pending state.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
