/*
 * Binding for a login screen layout that routes one click listener to five views. The constructor
 * unpacks twelve mapped slots into the superclass fields and calls invalidateAll. setVariable or
 * setClickListener stores the listener in mClickListener and sets a dirty bit. executeBindings
 * then snapshots the bits and assigns that same listener to ivBack, tvSave, ivIcon, tvHint and
 * tvAction, so the handler must tell the views apart itself.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.minebex.xinyue.R;

public class LoginBinding extends TitleEditBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sparseIds;

    static {
        sparseIds = new SparseIntArray();
        // Slots 6 to 11 hold views with no binding expressions, such as the phone and password
        // fields, located by id.
        sparseIds.put(R.id.fl_top, 6);
        sparseIds.put(R.id.title_bar, 7);
        sparseIds.put(R.id.layout_phone, 8);
        sparseIds.put(R.id.et_phone, 9);
        sparseIds.put(R.id.et_password, 10);
        sparseIds.put(R.id.img_agreement, 11);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public LoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 12 covers indices 0 to 11; index 0 is the RelativeLayout root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, INCLUDES, sparseIds));
    }
    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must follow the superclass constructor's parameters, which mix bound
        // views from slots 1 to 5 with id-mapped views from slots 6 to 11.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[9]
            , (android.view.View) bindings[6]
            , (com.netease.nim.uikit.common.ui.imageview.CheckableImageView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (com.priderex.duanhun.base.TitleBar) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Tags are cleared on the five clickable views and the root, which are the views
        // mapBindings found by tag.
        this.ivBack.setTag(null);
        this.tvSave.setTag(null);
        this.ivIcon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvHint.setTag(null);
        this.tvAction.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone makes the first pass set all five listeners, even to null before a
                // listener is supplied.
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
        // Variable id 5 is the only one accepted; any other id returns false.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            // The bit is set under the lock that executeBindings uses, so a pending change is
            // never cleared without being applied.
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
            // The snapshot and reset happen together; a listener set during this pass leaves bit
            // 0x1 set for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.mClickListener;


        // Any set bit within 0x3, from the listener or the initial pass, assigns the listener to
        // all five views at once.
        if ((dirtyFlags & 0x3L) != 0) {

            this.ivBack.setOnClickListener(clickListener);
            this.tvSave.setOnClickListener(clickListener);
            this.ivIcon.setOnClickListener(clickListener);
            this.tvHint.setOnClickListener(clickListener);
            this.tvAction.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
