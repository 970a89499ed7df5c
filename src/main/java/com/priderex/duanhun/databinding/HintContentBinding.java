/*
 * Binds one click listener to both buttons of the hint layout. setClickListener stores the
 * listener, sets a dirty bit and requests a rebind, and executeBindings later attaches that same
 * listener to the top and bottom buttons. The dirty bits are shared, under a lock on this object,
 * by the setter, invalidateAll, hasPendingBindings and executeBindings. The constructor calls
 * invalidateAll so that the first pass runs even when no listener has been set.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.coorchice.library.SuperTextView;

public class HintContentBinding extends HintContentBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The two text views have no binding tags, so they are found by id and placed in slots 3
        // and 4; the card and the buttons come from their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_hint, 3);
        sViewsWithIds.put(R.id.tv_content, 4);
    }

    @NonNull
    private final CardView cardView;

    /**
     * Bit 0x1 means the listener changed and 0x2 means a full refresh; -1 keeps hasPendingBindings
     * true until the first pass.
     */
    private long dirtyFlags = -1L;

    public HintContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Both buttons receive the same listener, so the listener has to tell them apart itself,
        // for example by the clicked view's id; a null listener is passed on as null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.topButton.setOnClickListener(clickListener);
            this.bottomButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    private HintContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes topButton and slot 1 bottomButton, following the base constructor's
        // parameter order.
        super(bindingComponent, root, 0
            , (SuperTextView) bindings[2]
            , (SuperTextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.topButton.setTag(null);
        this.bottomButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
