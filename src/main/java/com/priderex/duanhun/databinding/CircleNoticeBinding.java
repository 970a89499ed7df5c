/*
 * Shows one of two states of a card from a single selected flag. setSelected stores the flag, sets
 * bit 0x1 in mDirtyFlags and requests a rebind; invalidateAll sets 0x2 instead. executeBindings
 * applies visibilities when either bit is set. When selected is true, cardFrame, badgeFrame and
 * flFooter are shown and the six icon views are hidden; false or null does the reverse. The view
 * references come from GridToggleBinding's constructor, filled from the array mapBindings builds.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;

public class CircleNoticeBinding extends GridToggleBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These seven views are found by id and placed at indexes 10 to 16 of the 17-slot array;
        // the other ten come from their layout tags.
        sViewsWithIds.put(R.id.tv_notice_title, 10);
        sViewsWithIds.put(R.id.iv_circle_cover_1, 11);
        sViewsWithIds.put(R.id.iv4, 12);
        sViewsWithIds.put(R.id.iv_circle_cover_2, 13);
        sViewsWithIds.put(R.id.iv5, 14);
        sViewsWithIds.put(R.id.iv_circle_cover_3, 15);
        sViewsWithIds.put(R.id.iv6, 16);
    }

    // views
    @NonNull
    private final RelativeLayout rlRoot;
    @NonNull
    private final FrameLayout flFooter;
    /**
     * Begins with every bit set; the constructor's invalidateAll then sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public CircleNoticeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private CircleNoticeBinding(DataBindingComponent bindingComponent,
                                View root,
                                Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (FrameLayout) bindings[8],
                (FrameLayout) bindings[9],
                (ImageView) bindings[2],
                (ImageView) bindings[4],
                (ImageView) bindings[6],
                (ImageView) bindings[12],
                (ImageView) bindings[14],
                (ImageView) bindings[16],
                (ImageView) bindings[11],
                (ImageView) bindings[13],
                (ImageView) bindings[15],
                (ImageView) bindings[1],
                (ImageView) bindings[3],
                (ImageView) bindings[5],
                (TextView) bindings[10]);
        // Every view whose visibility executeBindings sets has its binding tag cleared here or
        // just below.
        this.cardFrame.setTag(null);
        this.badgeFrame.setTag(null);
        this.iconOne.setTag(null);
        this.iconTwo.setTag(null);
        this.iconThree.setTag(null);
        this.iconTen.setTag(null);
        this.iconEleven.setTag(null);
        this.iconTwelve.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.flFooter = (FrameLayout) bindings[7];
        this.flFooter.setTag(null);
        setRootTag(root);
        // Flags a full pass so visibilities are set even if setSelected is never called.
        invalidateAll();
    }

    @Override
    public void setSelected(@Nullable Boolean selected) {
        // selected is a field of GridToggleBinding. This override stores into it and flags bit 0x1
        // under the lock shared with executeBindings.
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits together means a setSelected call made during this pass
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean selected = this.selected;
        int selectedViewVISIBLEViewGONE = 0;
        int selectedViewGONEViewVISIBLE = 0;


        // 0x3 covers a setSelected call or a full invalidate. safeUnbox maps null to false, so
        // null counts as unselected.
        if ((dirtyFlags & 0x3L) != 0) {
            // read safeUnbox(selected)
            boolean selectedSafeUnbox = ViewDataBinding.safeUnbox(selected);


            if ((dirtyFlags & 0x3L) != 0) {
                if (selectedSafeUnbox) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }


            // read selected ? View.VISIBLE : View.GONE
            selectedViewVISIBLEViewGONE = selectedSafeUnbox ? View.VISIBLE : View.GONE;
            // read selected ? View.GONE : View.VISIBLE
            selectedViewGONEViewVISIBLE = selectedSafeUnbox ? View.GONE : View.VISIBLE;
        }
        // Example: selected true gives VISIBLE to cardFrame, badgeFrame and flFooter and GONE to
        // the six icons; false flips every one of them.
        if ((dirtyFlags & 0x3L) != 0) {
            this.cardFrame.setVisibility(selectedViewVISIBLEViewGONE);
            this.badgeFrame.setVisibility(selectedViewVISIBLEViewGONE);
            this.iconOne.setVisibility(selectedViewGONEViewVISIBLE);
            this.iconTwo.setVisibility(selectedViewGONEViewVISIBLE);
            this.iconThree.setVisibility(selectedViewGONEViewVISIBLE);
            this.iconTen.setVisibility(selectedViewGONEViewVISIBLE);
            this.iconEleven.setVisibility(selectedViewGONEViewVISIBLE);
            this.iconTwelve.setVisibility(selectedViewGONEViewVISIBLE);
            this.flFooter.setVisibility(selectedViewVISIBLEViewGONE);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone is enough, since executeBindings tests only the 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 22 is the same id setSelected reports to notifyPropertyChanged; any other id returns
        // false.
        if (22 == variableId) {
            setSelected((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so no field change needs handling.
        return false;
    }

}
