/*
 * Binds the public chat hall screen, whose only variable is a click listener shared by the confirm
 * button and the hint text. setClickListener stores the listener, sets bit 1 and asks for a
 * rebind. executeBindings then copies the pending bits under the object lock and clears them. It
 * attaches the listener to both views when bit 1 or the refresh bit 2 is set.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.TitleBar;
import com.flyco.tablayout.SlidingTabLayout;

public class PublicChatHallBinding extends HallTabBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views found by id rather than binding tag land in slots 3 to 6 of the bindings array.
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.fl_search_hints, 4);
        sViewsWithIds.put(R.id.stl_public_chat_hall, 5);
        sViewsWithIds.put(R.id.vp_ait_friend, 6);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Bit 1 means the listener changed and bit 2 means a full refresh. The constructor's
     * invalidateAll replaces the starting -1 with 2.
     */
    private long dirtyFlags = -1L;

    public PublicChatHallBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PublicChatHallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the confirm button and slot 1 the hint text, both tagged in the layout. Slot 0
        // is the root RelativeLayout kept in this class.
        super(bindingComponent, root, 0, (Button) bindings[2], (FrameLayout) bindings[4], (SlidingTabLayout) bindings[5],
                (TitleBar) bindings[3], (TextView) bindings[1], (ViewPager) bindings[6]);
        this.confirmButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Id 5 is the same variable id that setVariable accepts, so observers of that id see the
        // change.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        View.OnClickListener callbackArg_0 = this.clickListener;
        // A null listener is still applied, which clears any earlier listener on both views.
        if ((dirtyFlags & 3L) != 0L) {
            this.confirmButton.setOnClickListener(callbackArg_0);
            this.hintText.setOnClickListener(callbackArg_0);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id is refused with false, so the caller learns this layout has no such
        // variable.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
