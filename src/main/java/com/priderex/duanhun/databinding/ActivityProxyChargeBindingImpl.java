/*
 * Implements the proxy recharge binding. setClick and setViewModel store their value, set a dirty
 * bit, announce the change and request a rebind, and setVariable routes ids 5 and 20 to them.
 * executeBindings clears the mask without writing to any view. The stored values are therefore
 * seen through the getters and property-change observers.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseViewModel;

/**
 * Binds layout activity_proxy_charge; its views are found by id.
 */
public class ActivityProxyChargeBindingImpl extends ActivityProxyChargeBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the charge button and slot 0 the root, giving the two slots passed to
        // mapBindings.
        sViewsWithIds.put(R.id.btn_charge, 1);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Bit 0x1 records a new listener, 0x2 a new view model and 0x4 a full refresh. The initial -1
     * is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;


    public ActivityProxyChargeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivityProxyChargeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Ids 5 and 20 match the ones the setters report through notifyPropertyChanged; any other
        // id returns false.
        if (5 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else if (20 == variableId) {
            setViewModel((BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    public void setClick(@Nullable View.OnClickListener click) {
        this.click = click;
        synchronized (this) {
            // ORed under the lock because executeBindings clears the same mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }


    public void setViewModel(@Nullable BaseViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change inside the view model never reaches
        // this binding.
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clearing the mask makes hasPendingBindings report false after a pass.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
