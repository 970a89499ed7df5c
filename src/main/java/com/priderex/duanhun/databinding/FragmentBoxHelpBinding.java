/*
 * Exposes the help layout's image and scroll views through ImageScrollBindingBase and fills
 * nothing in them itself. The constructor takes the root and the two id-mapped views, passes the
 * views to the base, tags the root and marks the binding dirty. No variable is accepted, and
 * executeBindings only clears the flag, so the views keep whatever the layout gives them.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import com.minebex.xinyue.R;

/**
 * Binds the help page of the gold box (fragment_box_help): a help image in a scroll view.
 */
public class FragmentBoxHelpBinding extends ImageScrollBindingBase {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 belongs to the
        // root, so the ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_box_help, 1);
        sViewsWithIds.put(R.id.scroll_view, 2);
    }

    @NonNull
    private final FrameLayout mboundView0;

    private long mDirtyFlags = -1L;


    public FragmentBoxHelpBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 3 must be at least the highest slot used (2, the scroll view) plus one, or the
        // array has no room for that view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentBoxHelpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ScrollView) bindings[2]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // The root's layout tag has been read by mapBindings and is cleared; setRootTag then
        // records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses; it only makes hasPendingBindings report true
            // until the next executeBindings.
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
            // Reading and zeroing the flags under the same lock means a bit raised while a pass
            // runs is kept for the following pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
