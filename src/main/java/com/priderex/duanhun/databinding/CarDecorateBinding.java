/*
 * Binds the car decoration screen's views for the data-binding runtime. mapBindings collects the
 * layout's 30 views into an array, and the private constructor hands them to
 * CarDecorateBindingBase, clears the binding tags on the root and on the eight views it updates,
 * and then calls invalidateAll to schedule the first pass. The selected-flag, VIP-flag and
 * click-listener setters store the value, OR a bit into dirtyFlagsCar under the object lock, and
 * request a rebind. executeBindings then takes and clears those bits and reapplies only the
 * listeners or visibilities they cover, and setVariable routes generic variable ids to the same
 * setters.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.decoration.viewmodel.DecorationItemViewModel;
import com.priderex.duanhun.ui.widget.DMTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

public class CarDecorateBinding extends CarDecorateBindingBase {

    /**
     * Null, so mapBindings maps no included binding layouts.
     */
    @Nullable
    private static final IncludedLayouts includedLayoutsCar;

    /**
     * Maps each plain view id to its slot in the mapBindings array. Slot 0 is the root and slots 1
     * to 8 are filled from layout tags, so ids start at 9; for example, R.id.title_bar lands in
     * slot 9 and becomes titleBarView.
     */
    @Nullable
    private static final SparseIntArray viewIdSparseCar;

    static {
        includedLayoutsCar = null;
        viewIdSparseCar = new SparseIntArray();
        viewIdSparseCar.put(R.id.title_bar,9);
        viewIdSparseCar.put(R.id.fl_head,10);
        viewIdSparseCar.put(R.id.iv_avatar,11);
        viewIdSparseCar.put(R.id.iv_head_wear,12);
        viewIdSparseCar.put(R.id.svga_head_wear,13);
        viewIdSparseCar.put(R.id.layout_switch,14);
        viewIdSparseCar.put(R.id.tv_ears_decorate,15);
        viewIdSparseCar.put(R.id.viewpager,16);
        viewIdSparseCar.put(R.id.layout_bottom,17);
        viewIdSparseCar.put(R.id.tv_day,18);
        viewIdSparseCar.put(R.id.view_bug,19);
        viewIdSparseCar.put(R.id.rl_car_detail,20);
        viewIdSparseCar.put(R.id.tv_title,21);
        viewIdSparseCar.put(R.id.svga_car_play,22);
        viewIdSparseCar.put(R.id.view_anim,23);
        viewIdSparseCar.put(R.id.tv_car_name,24);
        viewIdSparseCar.put(R.id.tv_car_price,25);
        viewIdSparseCar.put(R.id.iv_close,26);
        viewIdSparseCar.put(R.id.ll_buy,27);
        viewIdSparseCar.put(R.id.tv_buy_cancel,28);
        viewIdSparseCar.put(R.id.tv_buy_now,29);

    }

    /**
     * Pending-update bits are 0x2 for the selected flag, 0x4 for the click listener, 0x8 for the
     * VIP flag and 0x20 for full invalidation. executeBindings ORs the derived bits 0x40 to 0x800
     * only into its local copy.
     */
    private long dirtyFlagsCar;

    @NonNull
    private final FrameLayout rootFrameCar;

    public CarDecorateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 30 slots, one more than the highest index, 29, put into viewIdSparseCar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, includedLayoutsCar, viewIdSparseCar));
    }

    private CarDecorateBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Casts each slot to the type the base constructor expects, in its parameter order.
        // localFieldCount is 0 because no observable fields are watched, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
                , (FrameLayout) objects[10]
                , (CircleImageView) objects[11]
                , (ImageView) objects[26]
                , (ImageView) objects[12]
                , (RelativeLayout) objects[17]
                , (ConstraintLayout) objects[14]
                , (LinearLayout) objects[27]
                , (RelativeLayout) objects[20]
                , (SVGAImageView) objects[22]
                , (SVGAImageView) objects[13]
                , (TitleBar) objects[9]
                , (TextView) objects[1]
                , (TextView) objects[8]
                , (TextView) objects[28]
                , (TextView) objects[29]
                , (TextView) objects[24]
                , (DMTextView) objects[25]
                , (TextView) objects[18]
                , (TextView) objects[15]
                , (TextView) objects[2]
                , (TextView) objects[7]
                , (TextView) objects[3]
                , (DMTextView) objects[6]
                , (DMTextView) objects[5]
                , (TextView) objects[4]
                , (TextView) objects[21]
                , (AnimView) objects[23]
                , (View) objects[19]
                , (ViewPager) objects[16]
        );
        // invalidateAll at the end of the constructor replaces this with 0x20, which still passes
        // the 0x22, 0x2a and 0x24 masks, so the first pass applies every view update.
        this.dirtyFlagsCar = -1L;

        this.rootFrameCar = (FrameLayout) objects[0];
        // Clears the binding tags that mapBindings used to find the root and the tagged slots 1 to
        // 8.
        this.rootFrameCar.setTag(null);
        this.textNavOne.setTag(null);
        this.textDay.setTag(null);
        this.textDayLabel.setTag(null);
        this.textSwitchOne.setTag(null);
        this.textBottomNav.setTag(null);
        this.textDmPrice.setTag(null);
        this.textDmOther.setTag(null);
        this.textBuyNow.setTag(null);

        // Links the root view back to this binding before the first rebind is scheduled.
        setRootTag(root);
        invalidateAll();
    }


    /**
     * Stores the listener, sets bit 0x4, notifies observers of id 5 and schedules a rebind. The
     * listener reaches six text views only on the next pass.
     */
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;

        // The lock pairs with the snapshot in executeBindings, so a bit set here either lands in
        // the current snapshot or stays pending for the next pass.
        synchronized (this) {
            this.dirtyFlagsCar |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, so the next pass recomputes the visibility of textDmPrice, textDmOther and,
     * through the VIP check, textDay. A null flag unboxes to false.
     */
    @Override
    public void setSelectedFlag(@Nullable Boolean selectedFlag) {
        this.mSelectedFlag = selectedFlag;

        synchronized (this) {
            this.dirtyFlagsCar |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    /**
     * Bit 0x8 alone reaches only textDay's visibility; textDmPrice and textDmOther keep their
     * current state.
     */
    @Override
    public void setVipFlag(@Nullable Boolean vipFlag) {
        this.mVipFlag = vipFlag;

        synchronized (this) {
            this.dirtyFlagsCar |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Only stores the index: it sets no dirty bit, requests no rebind, and executeBindings does
     * not read it.
     */
    public void setIndex(@Nullable Integer index) {
        this.mIndex = index;
    }
    /**
     * Like setIndex, this stores the view model without scheduling any view update.
     */
    public void setDecoration(@Nullable DecorationItemViewModel decoration) {
        this.mDecoration = decoration;
    }
    /**
     * No observable fields are registered, so there is nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Snapshots and clears the bits together, so a setter called during this pass schedules a
        // fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = dirtyFlagsCar;
            dirtyFlagsCar = 0;
        }
        // Fields are read after the snapshot; a setter racing this pass also sets a dirty bit, so
        // its value is reapplied on the next pass.
        java.lang.Boolean selectedFlag = mSelectedFlag;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.Boolean vipFlag = mVipFlag;
        boolean androidxDatabindingViewDataBindingSafeUnboxSelectedFlag = false;
        boolean safeUnboxVipFlag = false;
        int selectedFlagViewGONEViewVISIBLE = 0;
        int vipFlagViewGONEViewVISIBLE = 0;
        int vipFlagTextDayAndroidVisibilityGONEViewGONE = 0;

        // Runs on bit 0x2 or 0x20, and safeUnbox turns a null selected flag into false. When
        // selected, textDmOther is GONE and textDmPrice is INVISIBLE; when unselected, both are
        // VISIBLE.
        if ((dirtyFlags & 0x22L) != 0) {
                androidxDatabindingViewDataBindingSafeUnboxSelectedFlag = ViewDataBinding.safeUnbox(selectedFlag);
                if((dirtyFlags & 0x222L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxSelectedFlag) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x22L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxSelectedFlag) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                selectedFlagViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxSelectedFlag) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                vipFlagViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxSelectedFlag) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // Runs on bit 0x2, 0x8 or 0x20. It unboxes the VIP flag and records the branch taken,
        // 0x200 for true and 0x100 for false, in the local copy.
        if ((dirtyFlags & 0x2aL) != 0) {

                safeUnboxVipFlag = ViewDataBinding.safeUnbox(vipFlag);
                if((dirtyFlags & 0x2aL) != 0) {
                    if(safeUnboxVipFlag) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
        }
        // the day label depends on the selected flag only while the vip flag is set
        if ((dirtyFlags & 0x200L) != 0) {

                // The selected flag is unboxed again because a pass with only 0x8 set skipped the
                // first block. For example, setVipFlag(true) alone gives 0x8: the 0x22 test fails,
                // 0x200 gets set, and this block computes GONE or VISIBLE from the selected flag.
                androidxDatabindingViewDataBindingSafeUnboxSelectedFlag = ViewDataBinding.safeUnbox(selectedFlag);
                if((dirtyFlags & 0x222L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxSelectedFlag) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x22L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxSelectedFlag) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                selectedFlagViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxSelectedFlag) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x2aL) != 0) {

                // When the VIP flag is false or null, textDay is GONE. When it is true, textDay is
                // GONE if selected and VISIBLE otherwise.
                vipFlagTextDayAndroidVisibilityGONEViewGONE = ((safeUnboxVipFlag) ? (selectedFlagViewGONEViewVISIBLE) : (android.view.View.GONE));
        }
        // Runs on bit 0x4 or 0x20. The same listener, possibly null, goes to all six views, so a
        // handler must tell them apart by the view it receives.
        if ((dirtyFlags & 0x24L) != 0) {

            this.textNavOne.setOnClickListener(clickListener);
            this.textDay.setOnClickListener(clickListener);
            this.textDayLabel.setOnClickListener(clickListener);
            this.textSwitchOne.setOnClickListener(clickListener);
            this.textBottomNav.setOnClickListener(clickListener);
            this.textBuyNow.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            this.textDay.setVisibility(vipFlagTextDayAndroidVisibilityGONEViewGONE);
        }
        // Runs on bit 0x2 or 0x20 only; a VIP change alone leaves these two views as they are.
        if ((dirtyFlags & 0x22L) != 0) {

            this.textDmPrice.setVisibility(vipFlagViewGONEViewVISIBLE);
            this.textDmOther.setVisibility(selectedFlagViewGONEViewVISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is pending, including the initial 0x20 until the first pass
        // runs.
        synchronized(this) {
            if (dirtyFlagsCar != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the bits rather than ORing them, since 0x20 alone already passes every mask tested
     * in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlagsCar = 0x20L;
        }
        requestRebind();
    }

    /**
     * Routes generic variable ids to the typed setters; ids 16 and 21 go to the store-only
     * setters. An unknown id returns false, and a value of the wrong type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            setIndex((Integer) variable);
        }
        else  if (10 == variableId) {
            setSelectedFlag((Boolean) variable);
        }
        else  if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else  if (11 == variableId) {
            setVipFlag((Boolean) variable);
        }
        else  if (21 == variableId) {
            setDecoration((DecorationItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
