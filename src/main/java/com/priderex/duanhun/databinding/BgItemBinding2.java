/*
 * Binds one background item to a small row: an avatar image, a name text and a label badge inside
 * a RelativeLayout. setBgInfo stores the item and sets bit 1, and invalidateAll sets bit 2.
 * executeBindings runs after a rebind request. It takes a locked snapshot of those bits, clears
 * them, reads the item and pushes the values into the views in one step. When the item reports
 * isUsed(), the name text shows the R.string.close_theme text instead of the item's own name.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

public class BgItemBinding2 extends BgItemBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Bit 1 means the item changed and bit 2 means a full refresh. The constructor's invalidateAll
     * replaces the starting -1 with 2, and executeBindings resets it to 0.
     */
    private long dirtyFlags = -1L;

    public BgItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four view slots are collected from the inflated tree. With no includes and no id table,
        // every slot comes from a binding tag in the layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BgItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 3 and 2 become the avatar image, the label badge and the name text in the
        // superclass, in that order. Slot 0 is the root layout kept in this class.
        super(bindingComponent, root, 0, (CircleImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
        this.avatarImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.labelBadge.setTag(null);
        setRootTag(root);
        // Forces a first binding pass so the views get values even before any item is set.
        invalidateAll();
    }

    public void setBgInfo(@Nullable BgInfo bgInfo) {
        this.bgInfo = bgInfo;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock means a setBgInfo call that lands during the pass
            // sets its bit again and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BgInfo bgInfo = this.bgInfo;
        String bgInfoIcon = null;
        String bgInfoName = null;
        int bgInfoLabelType = 0;
        String bgInfoNameNameText = null;
        boolean bgInfoIsUsed = false;

        // Mask 3 covers both the item bit and the refresh bit. With a null item the icon stays
        // null, the label type 0 and used false, so the views are cleared rather than skipped.
        if ((dirtyFlags & 3L) != 0) {
            if (bgInfo != null) {
                bgInfoIcon = bgInfo.getIcon();
                bgInfoLabelType = bgInfo.getLabelType();
                bgInfoIsUsed = bgInfo.isUsed();
            }
            if ((dirtyFlags & 3L) != 0) {
                // Bits 8 and 4 record which name branch applies; only bit 4 gates the getName call
                // below.
                if (bgInfoIsUsed) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
        }
        if ((dirtyFlags & 4L) != 0) {
            bgInfoNameNameText = bgInfo != null ? bgInfo.getName() : null;
        }
        if ((dirtyFlags & 3L) != 0) {
            if (bgInfoIsUsed) {
                // Example: an item with isUsed() true and name "Blue" shows the close_theme
                // string, not "Blue".
                bgInfoName = this.nameText.getResources().getString(R.string.close_theme);
            }
            else {
                bgInfoName = bgInfoNameNameText;
            }
        }
        if ((dirtyFlags & 3L) != 0) {
            ViewAdapter.setAvatarUrl(this.avatarImage, bgInfoIcon);
            TextViewBindingAdapter.setText(this.nameText, bgInfoName);
            ViewAdapter.setLimiteType(this.labelBadge, bgInfoLabelType);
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
        if (2 == variableId) {
            setBgInfo((BgInfo) variable);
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
