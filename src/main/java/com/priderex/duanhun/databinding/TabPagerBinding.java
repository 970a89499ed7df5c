/*
 * Binding for a layout holding a SegmentTabLayout and a ViewPager under a LinearLayout root. It
 * declares no variables and binds nothing. The constructor maps the three views and hands the tab
 * layout and pager to SegmentPagerBinding. Its only state is one invalidate flag, which
 * executeBindings clears.
 */
package com.priderex.duanhun.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.minebex.xinyue.R;

public class TabPagerBinding extends SegmentPagerBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Both views are found by id, in slots 1 and 2; slot 0 is the root.
        sViewsWithIds.put(R.id.seg_tab, 1);
        sViewsWithIds.put(R.id.viewpager, 2);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public TabPagerBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: root, tab layout and pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TabPagerBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the superclass parameter order, tab layout first and pager second.
        super(bindingComponent, root, 0
                , (com.flyco.tablayout.SegmentTabLayout) bindings[1]
                , (android.support.v4.view.ViewPager) bindings[2]
        );
        // Only the root's tag is cleared; the id-mapped views keep theirs.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; hasPendingBindings stays true until executeBindings clears it.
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
        // Nothing to bind, so the pass only clears the flags.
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
