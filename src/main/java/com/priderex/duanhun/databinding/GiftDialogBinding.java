/*
 * Builds the gift dialog binding from an inflated root. The constructor resolves thirty views into
 * slots, passes them to the base in its parameter order, and clears the tags of the nine views in
 * slots 0 to 8. The only variable is a click listener: setListener marks bit 0x1 and requests a
 * rebind, and executeBindings attaches that one listener to eight views. A long of dirty bits,
 * guarded by this object's monitor, links setListener, invalidateAll, hasPendingBindings and
 * executeBindings.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.minebex.xinyue.R;

public class GiftDialogBinding extends GiftBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 9 to 29 are found by resource ID. Slots 0 to 8 have no entry and are the views
        // whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_gift_tips, 9);
        sViewsWithIds.put(R.id.tv_gift_tips1, 10);
        sViewsWithIds.put(R.id.tv_gift_tips2, 11);
        sViewsWithIds.put(R.id.tv_gift_tips3, 12);
        sViewsWithIds.put(R.id.rl_dialog_gift_layout, 13);
        sViewsWithIds.put(R.id.gift_dialog_header, 14);
        sViewsWithIds.put(R.id.avatar_list, 15);
        sViewsWithIds.put(R.id.desc_layout, 16);
        sViewsWithIds.put(R.id.avatar, 17);
        sViewsWithIds.put(R.id.nick, 18);
        sViewsWithIds.put(R.id.ll_tabs, 19);
        sViewsWithIds.put(R.id.img_send_all, 20);
        sViewsWithIds.put(R.id.rl_gift, 21);
        sViewsWithIds.put(R.id.gridView, 22);
        sViewsWithIds.put(R.id.rv_magic, 23);
        sViewsWithIds.put(R.id.gift_layout_indicator, 24);
        sViewsWithIds.put(R.id.et_gift_message, 25);
        sViewsWithIds.put(R.id.gift_dialog_footer, 26);
        sViewsWithIds.put(R.id.text_gold, 27);
        sViewsWithIds.put(R.id.gift_dialog_amount_layout, 28);
        sViewsWithIds.put(R.id.img_arrow, 29);
    }
    // status bit flags
    private long dirtyFlags = -1;

    public GiftDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirty slots: 0 to 8, plus the twenty-one ID-mapped slots 9 to 29.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    private GiftDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base's parameter order, so the slot numbers jump around. Slot 0,
        // the root, becomes scrollView.
        super(bindingComponent, root, 0
            , (com.priderex.duanhun.common.widget.CircleImageView) bindings[17]
            , (android.support.v7.widget.RecyclerView) bindings[15]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.EditText) bindings[25]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[14]
            , (com.priderex.duanhun.ui.widget.gift.PageIndicatorView) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (android.support.v7.widget.RecyclerView) bindings[22]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.RadioGroup) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.support.v7.widget.RecyclerView) bindings[23]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Resets the tag of every view in slots 0 to 8 to null once the mapping is done.
        this.imgGiftTips.setTag(null);
        this.tvGiftTips1.setTag(null);
        this.tvDialogTitle.setTag(null);
        this.tvTitle.setTag(null);
        this.scrollView.setTag(null);
        this.radioTab1.setTag(null);
        this.radioTab2.setTag(null);
        this.radioTab3.setTag(null);
        this.tvSend.setTag(null);
        setRootTag(root);
        // A full invalidation makes the first pass set the listener, even a null one, on all eight
        // clickable views.
        invalidateAll();
    }

    @Override
    public void setListener(@Nullable View.OnClickListener listener) {
        this.listener = listener;
        synchronized(this) {
            // Bit 0x1 marks the listener as changed. The lock is the same one executeBindings uses
            // to read and clear the flags.
            dirtyFlags |= 0x1L;
        }
        // Announces property 5, the same id that setVariable accepts.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a setListener call during the updates
        // below schedules another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = this.listener;
        // Either bit triggers the update. For example, after setListener the flags are 0x1, 0x1 &
        // 0x3 is 0x1, and the new listener replaces the old one on all eight views.
        if ((dirtyFlags & 0x3L) != 0) {

            // The eight views here fill slots 1 to 8, every slot-mapped view except the root. They
            // share one listener, which must tell clicks apart by the view it receives.
            this.imgGiftTips.setOnClickListener(listener);
            this.tvGiftTips1.setOnClickListener(listener);
            this.tvDialogTitle.setOnClickListener(listener);
            this.tvTitle.setOnClickListener(listener);
            this.radioTab1.setOnClickListener(listener);
            this.radioTab2.setOnClickListener(listener);
            this.radioTab3.setOnClickListener(listener);
            this.tvSend.setOnClickListener(listener);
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
            // Assigns rather than ORs, since bit 0x2 alone already makes executeBindings set every
            // listener.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is the only variable handled. Any other id returns false, and a non-listener object
        // throws ClassCastException at the cast.
        if (5 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observable fields to react to.
        return false;
    }

}
