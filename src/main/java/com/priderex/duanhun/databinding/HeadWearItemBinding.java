/*
 * Fills a head wear item's name text and picture from one HeadWearInfo variable, using view fields
 * inherited from HeadWearBaseBinding. The constructor hands the six id-mapped views to that base
 * and marks the binding for a full refresh. setHeadWearInfo stores the value privately and raises
 * bit 0x1, and executeBindings copies it into the inherited mHeadWearInfo before reading it.
 * Because 0x2 stands for a full refresh, the first pass after construction runs even when no info
 * was set, and then shows an empty name.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

/**
 * Binds a head wear of the shop (item_head_wear): its picture and name.
 */
public class HeadWearItemBinding extends HeadWearBaseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 are passed to the base constructor in this order; slot 0 is the root
        // LinearLayout.
        sViewsWithIds.put(R.id.iv_head_wear, 1);
        sViewsWithIds.put(R.id.ll_container, 2);
        sViewsWithIds.put(R.id.rl_container, 3);
        sViewsWithIds.put(R.id.svga_head_wear, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.view, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Pending value from setHeadWearInfo; it reaches the inherited mHeadWearInfo only when
     * executeBindings runs.
     */
    @Nullable
    private HeadWearInfo headWearInfoValue;

    private long mDirtyFlags = -1L;


    public HeadWearItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private HeadWearItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[2]
                , (RelativeLayout) bindings[3]
                , (SVGAImageView) bindings[4]
                , (TextView) bindings[5]
                , (View) bindings[6]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full refresh; together with setHeadWearInfo's 0x1 it makes up the 0x3
            // mask, so either bit redraws the item.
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
        // 8 is the id setHeadWearInfo passes to notifyPropertyChanged; a value of another type
        // under that id fails the cast with ClassCastException.
        if (8 == variableId) {
            setHeadWearInfo((HeadWearInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    public void setHeadWearInfo(@Nullable HeadWearInfo headWearInfo) {
        this.headWearInfoValue = headWearInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The base field is updated here, not in the setter, so code reading mHeadWearInfo
            // sees the new item only after this pass.
            this.mHeadWearInfo = this.headWearInfoValue;
            com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo info = this.mHeadWearInfo;
            // A null info blanks the name and passes null as the picture address to setNomalUrl.
            this.tvName.setText(info != null ? info.getHeadwearName() : null);
            com.priderex.duanhun.bindadapter.ViewAdapter.setNomalUrl(this.ivHeadWear, info != null ? info.getPic() : null);
        }
    }
}
