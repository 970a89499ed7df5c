/*
 * Binds the register layout without applying any data to its views. The views sit in slots found
 * by id and are passed to InputDialogBinding, and setClickListener only stores the listener in the
 * inherited listener field. executeBindings does nothing but clear the dirty flags, so
 * invalidateAll and the initial -1 flags only make a pass pending, and that pass then clears it.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.TitleBar;

public class RegisterBinding extends InputDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight views are located by id into slots 1 to 8; slot 0 is the root LinearLayout, which
        // makes the nine slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.et_phone, 2);
        sViewsWithIds.put(R.id.code_layout, 3);
        sViewsWithIds.put(R.id.et_code, 4);
        sViewsWithIds.put(R.id.btn_get_code, 5);
        sViewsWithIds.put(R.id.btn_regist, 6);
        sViewsWithIds.put(R.id.text, 7);
        sViewsWithIds.put(R.id.ll_text, 8);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public RegisterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * No dirty bit is set and no rebind is requested, and executeBindings never reads the field,
     * so storing the listener attaches it to no view in this class.
     */
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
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
            dirtyFlags = 2;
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
        // Id 5 is routed to setClickListener through a cast, so a value that is not an
        // OnClickListener throws ClassCastException; any other id returns false.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    private RegisterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are cast in InputDialogBinding's parameter order, so the slot numbers here
        // have to match the id table above.
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (Button) bindings[6]
            , (LinearLayout) bindings[3]
            , (EditText) bindings[4]
            , (EditText) bindings[2]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[7]
            , (TitleBar) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
