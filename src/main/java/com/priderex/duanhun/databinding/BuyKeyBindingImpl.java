/*
 * Concrete binding for the buy key dialog layout dialog_buy_key. The constructor finds nine views
 * by id and passes them to InputConfirmBinding, which holds them as fields. A single click
 * listener is the only bindable value. setListener stores it, sets bit 0x1 and requests a rebind,
 * and executeBindings then puts it on four views. Bit 0x2 is the full-refresh bit set by
 * invalidateAll.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.coorchice.library.SuperTextView;
import com.minebex.xinyue.R;

/**
 * Binds the buy-key dialog (dialog_buy_key): the listener goes to its buttons.
 */
public class BuyKeyBindingImpl extends InputConfirmBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers are positions in the bindings array, with the root in slot 0. The size 10
        // passed to mapBindings covers slots 0 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_buy_key_cancel, 1);
        sViewsWithIds.put(R.id.btn_buy_key_ok, 2);
        sViewsWithIds.put(R.id.et_buy_key_count, 3);
        sViewsWithIds.put(R.id.stv_buy_key_minus, 4);
        sViewsWithIds.put(R.id.stv_buy_key_plus, 5);
        sViewsWithIds.put(R.id.tv_buy_key_title, 6);
        sViewsWithIds.put(R.id.tv_buy_key_message, 7);
        sViewsWithIds.put(R.id.tv_buy_key_hint, 8);
        sViewsWithIds.put(R.id.tv_buy_key_footer, 9);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;


    public BuyKeyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private BuyKeyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the base constructor in slot order 1 to 9. The casts must match the view
        // types in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (Button) bindings[2]
                , (EditText) bindings[3]
                , (SuperTextView) bindings[4]
                , (SuperTextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[9]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 5 is accepted, and it is also the id sent to observers when the listener
        // changes. Any other id returns false and changes nothing.
        if (5 == variableId) {
            setListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    public void setListener(@Nullable View.OnClickListener listener) {
        this.listener = listener;
        synchronized (this) {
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
        long dirtyFlags;
        // Snapshot and clear under the lock, so a listener set during the pass triggers another
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x3 runs this for a new listener or for a full refresh. All four views share one
        // listener, so it must branch on the clicked view, and a null listener removes the handler
        // from all four.
        if ((dirtyFlags & 0x3L) != 0) {
            this.leftButton.setOnClickListener(listener);
            this.rightButton.setOnClickListener(listener);
            this.tvLeft.setOnClickListener(listener);
            this.tvRight.setOnClickListener(listener);
        }
    }
}
