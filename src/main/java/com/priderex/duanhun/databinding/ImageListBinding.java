/*
 * Wires one click listener into the views of an image list layout. setListener, reached directly
 * or through setVariable with id 5, stores the listener in mListener, sets dirty bit 0x1 and
 * requests a rebind. executeBindings then gives that same listener to six views. No other data is
 * bound, and slots 7 to 11 are only looked up by id.
 */
package com.priderex.duanhun.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.minebex.xinyue.R;

public class ImageListBinding extends ContentListBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 7 to 11 are found by id; slots 0 to 6 are the views whose tags are cleared below.
        sViewsWithIds.put(R.id.image_bg, 7);
        sViewsWithIds.put(R.id.title_layout, 8);
        sViewsWithIds.put(R.id.empty_bg, 9);
        sViewsWithIds.put(R.id.recycler_view, 10);
        sViewsWithIds.put(R.id.selectall, 11);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public ImageListBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, indexes 0 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ImageListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ContentListBinding's parameter order, so slot numbers jump around; a
        // wrong cast throws ClassCastException when the binding is built.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[7]
                , (com.netease.nim.uikit.common.ui.imageview.CheckableImageView) bindings[4]
                , (android.support.v7.widget.RecyclerView) bindings[10]
                , (android.widget.ImageView) bindings[2]
                , (android.support.constraint.ConstraintLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.TextView) bindings[5]
        );
        // The six fields used here are inherited and already assigned by the superclass
        // constructor.
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        this.closeImage.setTag(null);
        this.checkImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.arrowImage.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Queues the first pass, which gives null to every view if no listener is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // 5 is the listener's property id, the same id passed to notifyPropertyChanged in
        // setListener.
        if (5 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListener(@Nullable android.view.View.OnClickListener listener) {
        this.mListener = listener;
        synchronized (this) {
            // OR keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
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
        // Snapshot and clear under lock, so a setListener arriving mid-pass schedules another
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = this.mListener;
        // One handler receives clicks from all six views and must tell them apart by the View
        // argument; a null listener is passed to each view unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            this.titleText.setOnClickListener(listener);
            this.iconImage.setOnClickListener(listener);
            this.closeImage.setOnClickListener(listener);
            this.checkImage.setOnClickListener(listener);
            this.arrowImage.setOnClickListener(listener);
            this.subtitleText.setOnClickListener(listener);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
