/*
 * Binds a list row whose layout takes no variables: the constructor locates the views, and the
 * rest of the class only tracks whether a rebind is pending. invalidateAll sets the single flag
 * bit and requests a rebind, and executeBindings only clears the flags, so no view content is
 * written here.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;

public class ItemLuckyGreetingListBinding extends LuckyGreetingBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdSparse;
    static {
        includedLayouts = null;
        // Views found by id rather than by tag; each resource id maps to its slot in the bindings
        // array, where slot 0 is the root.
        viewIdSparse = new SparseIntArray();
        viewIdSparse.put(R.id.drive, 2);
        viewIdSparse.put(R.id.tv_greeting, 1);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ItemLuckyGreetingListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 the greeting text, 2 the view handed first to the
        // base.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdSparse));
    }
    private ItemLuckyGreetingListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding defines, and it stands for a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, because the constructor ends with
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
