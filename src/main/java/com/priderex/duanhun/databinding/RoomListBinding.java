/*
 * Binding for a list layout whose root is a SwipeRefreshLayout, with a RecyclerView found by id.
 * It declares no variables and binds nothing. Its only work is mapping the two views and tracking
 * a single invalidate flag, which executeBindings clears.
 */
package com.priderex.duanhun.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.minebex.xinyue.R;

public class RoomListBinding extends RecyclerSwipeBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Only the RecyclerView is found by id; slot 0 is the root.
        sViewsWithIds.put(R.id.rv_room_list, 1);
    }

    public RoomListBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RoomListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Root slot 0 is passed as swipeRefresh, so the swipe layout and the binding root are one
        // view.
        super(bindingComponent, root, 0
                , (android.support.v7.widget.RecyclerView) bindings[1]
                , (android.support.v4.widget.SwipeRefreshLayout) bindings[0]
        );
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; it keeps hasPendingBindings true until executeBindings clears
            // it.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to bind; clearing the flags is the whole pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
