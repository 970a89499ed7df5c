/*
 * Builds the family card binding by mapping six ids into a seven-slot array, handing those views
 * to the parent constructor and tagging the root. No variable is accepted and executeBindings does
 * nothing beyond clearing the dirty bit, so the binding only gives typed access to the views.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.CircleImageView;

/**
 * Binds layout layout_user_info_family; its views are found by id.
 */
public class LayoutUserInfoFamilyBindingImpl extends LayoutUserInfoFamilyBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 6 feed the parent constructor in this order; slot 0 is the root LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.family_info_container, 1);
        sViewsWithIds.put(R.id.family_layout, 2);
        sViewsWithIds.put(R.id.iv_family_avatar, 3);
        sViewsWithIds.put(R.id.tv_family_id, 4);
        sViewsWithIds.put(R.id.tv_family_name, 5);
        sViewsWithIds.put(R.id.tv_member_count, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;


    public LayoutUserInfoFamilyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus the six ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LayoutUserInfoFamilyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[1]
                , (LinearLayout) bindings[2]
                , (CircleImageView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag is cleared once mapping is done, before setRootTag records this binding
        // on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit only marks a pending pass; no view reads from it.
            mDirtyFlags = 0x1L;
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
        // No variable is defined for this layout, so every id is refused.
        variableSet = false;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags under the lock is all this pass does.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
