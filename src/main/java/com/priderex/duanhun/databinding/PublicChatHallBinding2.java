/*
 * Binds a layout holding a MagicIndicator and a ViewPager and passes both to the base class, with
 * no variables and no binding expressions. The data binding lifecycle still runs: invalidateAll
 * sets dirty bit 0x1 and requests a rebind. executeBindings only clears the flags, so
 * hasPendingBindings turns false after the first pass.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

/**
 * Binds layout fragment_public_chat_hall_my_mesage; its views are found by id.
 */
public class PublicChatHallBinding2 extends IndicatorPagerBinding2 {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The indicator takes slot 1 and the pager slot 2; slot 0 is the root, which gives the 3
        // slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_indicator, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;


    public PublicChatHallBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PublicChatHallBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (MagicIndicator) bindings[1]
                , (ViewPager) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // No variables are declared for this layout, so every id, including ids that other
        // bindings accept, returns false.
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
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the only work here; there are no views to update.
            mDirtyFlags = 0;
        }
    }
}
