/*
 * Concrete binding for an error-card layout that applies one click listener to its title view. The
 * constructor maps the views and calls invalidateAll for a first pass. setVariable or setListener
 * stores the listener and sets a dirty bit. The next executeBindings call then reads and clears
 * the bits under the same lock and applies the listener to titleText.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;

import com.minebex.xinyue.R;

public class ErrorCardBinding extends ItemLayoutBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sparseIds;

    static {
        // Slot 2 is looked up by view id because it has no binding expression; the other slots are
        // filled from layout tags.
        sparseIds = new SparseIntArray();
        sparseIds.put(R.id.ll_errs, 2);
    }
    // views
    @NonNull
    private final CardView cardView;

    public ErrorCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a three-slot array, indices 0 to 2, which the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, sparseIds));
    }
    private ErrorCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        // Clearing the tags left by the layout keeps them from being read by later code that uses
        // view tags.
        this.cardView.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, which has no variable behind it, so the first executeBindings
                // still passes the 0x3 mask and applies the listener even if it is still null.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is the only variable this binding accepts; any other id returns false so the caller
        // knows nothing was set.
        if (5 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // The bit is set under the lock that executeBindings uses to read and clear the flags,
            // so an update cannot be lost between the two.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset together, so a setter that runs during this pass
            // marks a fresh bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;


        // After invalidateAll the flags are 0x2, and 0x2 & 0x3 is nonzero, so the listener is set;
        // when no bit is set, the view keeps its current listener.
        if ((dirtyFlags & 0x3L) != 0) {

            this.titleText.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
