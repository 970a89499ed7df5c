/*
 * Binds the phone and password form's views by id, hands all eight to the base class, and sets one
 * shared click listener on five of them. The listener arrives through setClickListener, or through
 * setVariable with id 5, which sets dirty bit 0x1 and requests a rebind. invalidateAll sets bit
 * 0x2, and executeBindings reassigns the listener when either bit is set.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;

/**
 * Binds layout activity_forget_psw; its views are found by id.
 */
public class PhoneLoginBindingImpl extends AbstractPhoneLoginBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 8 of the bindings array, in the order the base constructor takes its view
        // parameters; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_phone, 1);
        sViewsWithIds.put(R.id.et_code, 2);
        sViewsWithIds.put(R.id.et_password, 3);
        sViewsWithIds.put(R.id.btn_get_code, 4);
        sViewsWithIds.put(R.id.iv_clear_phone, 5);
        sViewsWithIds.put(R.id.iv_clear_password, 6);
        sViewsWithIds.put(R.id.iv_eyes, 7);
        sViewsWithIds.put(R.id.btn_modify, 8);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;


    public PhoneLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private PhoneLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (EditText) bindings[1]
                , (EditText) bindings[2]
                , (EditText) bindings[3]
                , (TextView) bindings[4]
                , (ImageView) bindings[5]
                , (ImageView) bindings[6]
                , (ImageView) bindings[7]
                , (Button) bindings[8]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the initial pass that applies the current listener, which is null until one is
        // set.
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
        // Id 5 is the clickListener variable, also used by notifyPropertyChanged below; a value
        // that is not a listener throws ClassCastException on the cast.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered (local field count 0), so there is never a field
        // change to react to.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bits 0x1 and 0x2 both select this block. For example, invalidateAll leaves 0x2, and 0x2
        // & 0x3 = 2, so the five base-class views are rewired; because they share one listener, it
        // must tell them apart by the View it gets.
        if ((dirtyFlags & 0x3L) != 0) {
            this.hintText.setOnClickListener(clickListener);
            this.leftIcon.setOnClickListener(clickListener);
            this.rightIcon.setOnClickListener(clickListener);
            this.passwordIcon.setOnClickListener(clickListener);
            this.submitButton.setOnClickListener(clickListener);
        }
    }
}
