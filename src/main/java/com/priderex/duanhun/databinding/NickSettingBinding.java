/*
 * Binds a layout whose only bound value is a click listener. mapBindings gathers 8 slots: the root
 * at 0, six tagged views at 1 to 6, and R.id.tv_nick at 7. The private constructor passes slots 1
 * to 7 to LayoutBinding and then clears the binding tags. setClickListener sets bit 0x1 and
 * requests a rebind, and executeBindings then puts that one listener on all six tagged views.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.CircleImageView;

public class NickSettingBinding extends LayoutBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdSparse;

    static {
        includedLayouts = null;
        viewIdSparse = new SparseIntArray();
        // Slot 7 is the only view found by id; it is passed to the base constructor but gets no
        // tag reset and no listener.
        viewIdSparse.put(R.id.tv_nick,7);
    }

    /**
     * Bit 0x1 means the listener changed and 0x2 means full invalidation.
     */
    private long dirtyFlags;

    @NonNull
    private final LinearLayout root;

    public NickSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdSparse));
    }
    private NickSettingBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 0
                , (CircleImageView) objects[2]
                , (ImageView) objects[1]
                , (TextView) objects[6]
                , (RadioButton) objects[4]
                , (RadioButton) objects[5]
                , (TextView) objects[3]
                , (EditText) objects[7]
        );
        // invalidateAll at the end of the constructor overwrites this with 0x2.
        this.dirtyFlags = -1L;

        // Clears the binding tags that mapBindings used to locate the root and the six tagged
        // views.
        this.avatarImage.setTag(null);
        this.top.setTag(null);
        this.root = (LinearLayout) objects[0];
        this.root.setTag(null);
        this.tvBirth.setTag(null);
        this.rbMale.setTag(null);
        this.rbFemale.setTag(null);
        this.tv2.setTag(null);

        setRootTag(root);
        invalidateAll();
    }



    /**
     * Stores the listener, marks bit 0x1 under the lock, notifies id 5 and schedules a rebind; the
     * views change only on the next pass.
     */
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;

        synchronized (this) {
            this.dirtyFlags |= 0x1L;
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
        long dirtyFlags = 0L;
        // Snapshots and clears the bits under the lock, so a listener set mid-pass triggers
        // another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        View.OnClickListener clickListener = null;
        clickListener = this.clickListener;
        // Runs on bit 0x1 or 0x2, and the listener, possibly null, goes to the same six views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.avatarImage.setOnClickListener(clickListener);
            this.top.setOnClickListener(clickListener);
            this.tvBirth.setOnClickListener(clickListener);
            this.rbMale.setOnClickListener(clickListener);
            this.rbFemale.setOnClickListener(clickListener);
            this.tv2.setOnClickListener(clickListener);
        }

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

    /**
     * 0x2 alone passes the 0x3 mask, so the first pass installs whatever listener is current by
     * then.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Accepts only id 5. Any other id returns false, and a value of the wrong type throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
