/*
 * Holds the views of a description-editing layout, a root RelativeLayout with a title bar, an edit
 * text and a counter text, and stores a click listener for other code to read. No view is bound to
 * data here. executeBindings only clears the dirty flags, so the flags matter only to
 * hasPendingBindings and to rebind requests.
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

public class EditDescBinding extends AbstractSimpleEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 are found by resource ID. Slot 0 is the root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.et_desc, 2);
        sViewsWithIds.put(R.id.tv_desc_count, 3);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // status bit flags
    private long dirtyFlags = -1;

    public EditDescBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three ID-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private EditDescBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the edit text, title bar and counter in that order, which is why
        // slots 2, 1 and 3 appear in that sequence.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (com.priderex.duanhun.base.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // Only stores the listener. It sets no flag and requests no rebind, and executeBindings
        // writes nothing to any view.
        this.clickListener = clickListener;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to the views, so a pass only marks everything as up to date.
        synchronized (this) {
            dirtyFlags = 0;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is the only variable handled. Any other id returns false and changes nothing.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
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

}
