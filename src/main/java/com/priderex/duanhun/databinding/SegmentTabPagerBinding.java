/*
 * Binds a segmented tab strip above a ViewPager inside a LinearLayout container. The three views
 * are collected by slot. Only the container is tagged; the tab strip and the pager are found
 * through their ids. A single listener variable is accepted, but no binding pass applies it to any
 * view. Because of that, executeBindings only clears the pending flags.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.minebex.xinyue.R;
import com.flyco.tablayout.SegmentTabLayout;

public class SegmentTabPagerBinding extends SegmentTabBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The tab strip and the pager take slots 1 and 2; slot 0 is the tagged container.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.seg_tab, 1);
        sViewsWithIds.put(R.id.viewpager, 2);
    }

    private long mDirtyFlags = -1L;

    public SegmentTabPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots cover the container, the tab strip and the pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SegmentTabPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (SegmentTabLayout) bindings[1]
            , (ViewPager) bindings[2]
            );
        this.tabContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind; it makes hasPendingBindings report true until the
                // next pass clears it.
                mDirtyFlags = 0x2L;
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
        // Variable id 5 is the only one accepted; any other id returns false.
        if (5 == variableId) {
            setListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setListener(@Nullable View.OnClickListener Listener) {
        // Only stores the listener; no flag or rebind follows, and no view receives it.
        this.mClickListener = Listener;
    }

    @Override
    protected void executeBindings() {
        // Zeroing the flags is all the pass does, so after it hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
