/*
 * Concrete binding for the gold package layout: the constructor maps the id-tagged views into an
 * array, hands four of them to the parent, keeps the root and then marks everything dirty.
 * setClick and setVariable record changes in a dirty-bit word guarded by the object lock and ask
 * for a rebind. executeBindings reads and clears that word, which is what makes hasPendingBindings
 * false again.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.keyBoard.GoldPackageKeyboardView;

/**
 * Binds layout activity_gold_package_creation; its views are found by id.
 */
public class ActivityGoldPackageCreationBindingImpl extends ActivityGoldPackageCreationBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the bindings array; slot 0 is left for the root
        // LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_gold_num, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.keyboard_view, 3);
        sViewsWithIds.put(R.id.tv_nick, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts with all bits set, so hasPendingBindings is already true before the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;


    public ActivityGoldPackageCreationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 5 is the four mapped ids plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityGoldPackageCreationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so no observable in this layout is registered for change
        // callbacks.
        super(bindingComponent, root, 0
                , (EditText) bindings[1]
                , (CircleImageView) bindings[2]
                , (GoldPackageKeyboardView) bindings[3]
                , (TextView) bindings[4]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 0x2 alone stands for a full rebind and drops any
            // pending 0x1 bit.
            mDirtyFlags = 0x2L;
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
        if (5 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void setClick(@Nullable View.OnClickListener click) {
        this.click = click;
        synchronized (this) {
            // Bit 0x1 marks the listener as changed; the lock keeps it from racing the
            // read-and-clear in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so there is never a change to report here.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
