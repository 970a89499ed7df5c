/*
 * Binds a MagicInfo to a row showing an icon, a name and an amount. setMagicInfo stores the value,
 * sets bit 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings copies and
 * clears the flags, then, if either bit is set, reads icon, amount and name and builds the amount
 * text. It loads the icon through ViewAdapter.setNomalUrl and writes both texts.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;

public class ListItemMagicWallInfoBinding extends MagicInfoBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdSparse;
    static {
        includedLayouts = null;
        // No view is found by id; every slot is located by tag.
        viewIdSparse = null;
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ListItemMagicWallInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, then icon, name and amount in the order the base constructor
        // takes them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdSparse));
    }
    private ListItemMagicWallInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // Clears the tags used to locate the views.
        this.iconImage.setTag(null);
        this.nameText.setTag(null);
        this.amountText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full rebind bit only; bit 0x1 belongs to setMagicInfo.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 14 is the same id setMagicInfo sends to notifyPropertyChanged; other ids return false.
        if (14 == variableId) {
            setMagicInfo((MagicInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null; the next pass then shows default values.
     */
    public void setMagicInfo(@Nullable MagicInfo magicInfo) {
        this.magicInfo = magicInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock, so a setter call during the pass schedules another
            // pass.
            mDirtyFlags = 0;
        }
        String magicInfoIcon = null;
        MagicInfo magicInfo = this.magicInfo;
        String magicInfoName = null;
        String stringValueOfMagicInfoAmount = null;
        String stringXMagicInfoAmount = null;
        int magicInfoAmount = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null magicInfo leaves amount at 0 and icon and name null.
                if (magicInfo != null) {
                    // read magicInfo.icon
                    magicInfoIcon = magicInfo.getIcon();
                    // read magicInfo.amount
                    magicInfoAmount = magicInfo.getAmount();
                    // read magicInfo.name
                    magicInfoName = magicInfo.getName();
                }


                // read String.valueOf(magicInfo.amount)
                stringValueOfMagicInfoAmount = String.valueOf(magicInfoAmount);
                // read @string/x + String.valueOf(magicInfo.amount)
                stringXMagicInfoAmount = amountText.getResources().getString(R.string.x) + stringValueOfMagicInfoAmount;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Icon loads through the ViewAdapter helper; the texts go through
            // TextViewBindingAdapter.setText.
            ViewAdapter.setNomalUrl(this.iconImage, magicInfoIcon);
            TextViewBindingAdapter.setText(this.nameText, magicInfoName);
            TextViewBindingAdapter.setText(this.amountText, stringXMagicInfoAmount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L) : magicInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
