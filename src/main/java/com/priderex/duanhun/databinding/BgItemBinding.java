/*
 * Binds one BgInfo into a background item row: setBgInfo stores the item and marks it dirty,
 * requestRebind schedules executeBindings, and executeBindings reads pic, name, labelType and
 * price and writes them into five views. A long of dirty bits, guarded by synchronized(this), is
 * shared between the setters and the binding pass. Extra bits set inside executeBindings record
 * which branch of each labelType check was taken, so later comparisons and the price string are
 * built only when needed.
 */
package com.priderex.duanhun.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.DMTextView;

public class BgItemBinding extends BgItemBaseBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_root, 6);
        sViewsWithIds.put(R.id.tv_try_drive, 7);
        sViewsWithIds.put(R.id.view_select, 8);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView picImage;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final ImageView labelImage;
    @NonNull
    private final DMTextView priceText;

    public BgItemBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns a 9-slot array, one entry per index cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private BgItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the base constructor's parameter order, not index order: 7 is the ImageView
        // and 5 the TextView; 0 local fields matches onFieldChange, which watches nothing.
        super(bindingComponent, root, 0
                , (android.support.v7.widget.CardView) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.view.View) bindings[8]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Tags are cleared after mapping, for slots 0 to 5 only; the id-mapped views keep theirs.
        this.rootLayout.setTag(null);
        this.picImage = (ImageView) bindings[1];
        this.picImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.labelImage = (ImageView) bindings[3];
        this.labelImage.setTag(null);
        this.priceText = (DMTextView) bindings[4];
        this.priceText.setTag(null);
        // textView is slot 5, stored by the base class, so its tag is cleared through the
        // inherited field.
        this.textView.setTag(null);
        // Links the root view to this binding so the binding can be found from the root later.
        setRootTag(root);
        // Queues the first pass even if setBgInfo is never called; with bgInfo null the row shows
        // the labelType 0 case.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial all-ones value with 0x2, the full-rebind bit; either bit in 0x3
            // refreshes every view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Property id 2 is the only variable accepted; any other id returns false.
        if (2 == variableId) {
            setBgInfo((com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setBgInfo(@Nullable com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo bgInfo) {
        this.bgInfo = bgInfo;
        synchronized (this) {
            // OR keeps a pending 0x2 from invalidateAll instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the setters' lock, so a setBgInfo arriving mid-pass sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bgInfoPic = null;
        int bgInfoLabelType = 0;
        java.lang.String bgInfoName = null;
        boolean bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE11 = false;
        boolean bgInfoLabelTypeGetContentLimitLabelTypecaseLABEL_LIMIT21 = false;
        boolean bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE1Int8LABEL_LIMIT21Int1 = false;
        boolean bgInfoLabelTypeGetContentOwnLabelTypecaseLABEL_OWN31 = false;
        int bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE22 = 0;
        java.lang.String bgInfoPrice = null;
        boolean bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE2Int16LabelTypeOwnGetContentNoneLabelTypeOwnOwnNoneInt32 = false;
        // field bgInfo
        com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo bgInfo = this.bgInfo;
        String bgInfoLabelTypeGetContent = null;

        // With bgInfo null, pic and name stay null and labelType stays 0, so a null item is shown
        // as label type 0.
        if ((dirtyFlags & 0x3L) != 0) {

            if (bgInfo != null) {
                // read bgInfo.pic
                bgInfoPic = bgInfo.getPic();
                // read bgInfo.name
                bgInfoName = bgInfo.getName();
                // read bgInfo.labelType
                bgInfoLabelType = bgInfo.getLabelType();
            }
            // read (bgInfo.labelType) == 0
            bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE11 = bgInfoLabelType == 0;
            // Records the branch of labelType == 0: 0x80 when true, 0x40 when false; the == 1 test
            // below runs only under 0x40.
            if ((dirtyFlags & 0x3L) != 0) {
                if (bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE11) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        }

        if ((dirtyFlags & 0x40L) != 0) {

            // read (bgInfo.labelType) == 1
            bgInfoLabelTypeGetContentLimitLabelTypecaseLABEL_LIMIT21 = bgInfoLabelType == 1;
        }
        // read ((bgInfo.labelType) == 0) || ((bgInfo.labelType) == 1)
        bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE1Int8LABEL_LIMIT21Int1 = ((bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE11) || (bgInfoLabelTypeGetContentLimitLabelTypecaseLABEL_LIMIT21)) ? true : false;
        // Label types 0 and 1 set 0x200; any other value sets 0x100, which lets the == 2 test run.
        if ((dirtyFlags & 0x3L) != 0) {
            if (bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE1Int8LABEL_LIMIT21Int1) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
        }

        if ((dirtyFlags & 0x100L) != 0) {

            // read (bgInfo.labelType) == 2
            bgInfoLabelTypeGetContentOwnLabelTypecaseLABEL_OWN31 = bgInfoLabelType == 2;
        }
        // read ((bgInfo.labelType) == 0) || ((bgInfo.labelType) == 1) || ((bgInfo.labelType) == 2)
        bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE2Int16LabelTypeOwnGetContentNoneLabelTypeOwnOwnNoneInt32 = ((bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE1Int8LABEL_LIMIT21Int1) || (bgInfoLabelTypeGetContentOwnLabelTypecaseLABEL_OWN31)) ? true : false;
        // Example: labelType 2 fails the first two tests, passes == 2 and takes the true branch;
        // labelType 5 fails all three and takes the else branch.
        if ((dirtyFlags & 0x3L) != 0) {
            if (bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE2Int16LabelTypeOwnGetContentNoneLabelTypeOwnOwnNoneInt32) {
                dirtyFlags |= 0x8L | 0x20L;
                // 0 is View.VISIBLE: the label image shows for label types 0, 1 and 2.
                bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE22 = 0;
            } else {
                dirtyFlags |= 0x4L | 0x10L;
                // 8 is View.GONE: for any other labelType the label image takes no space.
                bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE22 = 8;
            }
        }

        // 0x8 is set only on the 0, 1, 2 branch; a null bgInfo yields the string of the 0
        // fallback.
        if ((dirtyFlags & 0x8L) != 0) {

            // read String.valueOf(bgInfo.price)
            bgInfoLabelTypeGetContent = java.lang.String.valueOf(bgInfo != null ? bgInfo.getPrice() : 0);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // the price is shown only for label types 0, 1 and 2
            bgInfoPrice = (bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE2Int16LabelTypeOwnGetContentNoneLabelTypeOwnOwnNoneInt32) ? bgInfoLabelTypeGetContent : null;
        }
        // All five views are rewritten whenever either bit in 0x3 is set, even if only one BgInfo
        // property changed.
        if ((dirtyFlags & 0x3L) != 0) {

            com.priderex.duanhun.bindadapter.ViewAdapter.setNomalUrl(this.picImage, bgInfoPic);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, bgInfoName);
            this.labelImage.setVisibility(bgInfoLabelTypeGetContentNoneLabelTypecaseLABEL_NONE22);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, bgInfoPrice);
            // setLimitType gets the raw labelType, including values outside 0 to 2.
            com.priderex.duanhun.bindadapter.ViewAdapter.setLimitType(this.textView, bgInfoLabelType);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    /* flag mapping
        flag 0 (0x1L): bgInfo
        flag 1 (0x2L): null
        flag 2 (0x4L): (bgInfo.labelType) is not 0, 1 or 2
        flag 3 (0x8L): String.valueOf(bgInfo.price)
        flag 4 (0x10L): (bgInfo.labelType) is not 0, 1 or 2
        flag 5 (0x20L): (bgInfo.labelType) is 0, 1 or 2
        flag 6 (0x40L): (bgInfo.labelType) != 0
        flag 7 (0x80L): (bgInfo.labelType) == 0
        flag 8 (0x100L): (bgInfo.labelType) is not 0 or 1
        flag 9 (0x200L): (bgInfo.labelType) is 0 or 1
    flag mapping end*/
}
