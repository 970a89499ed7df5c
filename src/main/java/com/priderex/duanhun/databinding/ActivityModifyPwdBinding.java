/*
 * Holds the views of a password-change screen and attaches one click listener to two of them, the
 * button and the text view. The constructor maps the layout into a ten-slot array, passes the
 * slots to the superclass and calls invalidateAll, so the first executeBindings applies the
 * listener even if setClickListener was never called. Setters and invalidateAll mark dirtyFlags
 * and request a rebind. executeBindings then reads and clears the flags under the same lock and
 * sets the listener when either bit is on.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.ui.widget.SuperEditText;

public class ActivityModifyPwdBinding extends EditPageBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdSparse = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    // bit 0: clickListener changed, bit 1: full rebind requested
    private long dirtyFlags = -1L;

    static {
        // Slots 3 to 9 are reached by id; slots 0, 1 and 2 hold the root layout, the button and
        // the text view.
        viewIdSparse.put(R.id.title_bar, 3);
        viewIdSparse.put(R.id.tv_old_pwd, 4);
        viewIdSparse.put(R.id.ed_current_pwd, 5);
        viewIdSparse.put(R.id.tv_new_pwd, 6);
        viewIdSparse.put(R.id.ed_pwd, 7);
        viewIdSparse.put(R.id.ed_sure_pwd, 8);
        viewIdSparse.put(R.id.tv_pwd_tips, 9);
    }

    public ActivityModifyPwdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdSparse));
    }

    private ActivityModifyPwdBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Each index must match the slot given in the static table, and the argument order must
        // match the superclass constructor, or a cast fails or the wrong view lands in a field.
        super(bindingComponent, root, 0, (Button) views[1], (TextView) views[2], (SuperEditText) views[5], (SuperEditText) views[7], (SuperEditText) views[8], (TitleBar) views[3], (TextView) views[6], (TextView) views[4], (TextView) views[9]);
        this.button.setTag((Object) null);
        this.textView.setTag((Object) null);
        this.rootLayout = (LinearLayout) views[0];
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Sets bit 0 under the lock that executeBindings holds while it reads and clears the
            // flags, so this change cannot fall between that read and clear.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener currentListener = this.clickListener;
        // Mask 3 covers both bits: the flags are 1 after only setClickListener and 2 after
        // invalidateAll, and in either case the current listener, null included, is set on both
        // views.
        if ((pendingFlags & 3) != 0) {
            this.button.setOnClickListener(currentListener);
            this.textView.setOnClickListener(currentListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 5 is accepted, the same id setClickListener notifies; any other id returns false
        // and leaves the listener unchanged.
        if (5 != variableId) {
            return false;
        }
        setClickListener((View.OnClickListener) variable);
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 0 is dropped, but bit 1 alone still passes
            // the mask in executeBindings.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
