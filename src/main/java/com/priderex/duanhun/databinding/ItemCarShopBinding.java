/*
 * Binds one car entry of a list item: a CarInfo supplies the image, name, price and label type
 * shown in four views. setCarInfo stores the value, sets bit 0 and requests a rebind;
 * invalidateAll, called by the constructor, sets bit 1. executeBindings snapshots and clears the
 * flags, reads the four values from the current CarInfo when either bit is on, and writes them
 * through the image and text adapters.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.duanhun.ui.widget.DMTextView;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.flyco.roundview.RoundTextView;

public class ItemCarShopBinding extends CarItemBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdSparse = new SparseIntArray();
    @NonNull
    private final RelativeLayout rootLayout;
    // bit 0: carInfo changed, bit 1: full rebind requested
    private long dirtyFlags = -1L;

    static {
        // Slots 5 to 7 are reached by id; slots 1 to 4 hold the image and text views whose tags
        // the constructor clears, and slot 0 is the root.
        viewIdSparse.put(R.id.rl_root, 5);
        viewIdSparse.put(R.id.tv_try_drive, 6);
        viewIdSparse.put(R.id.view, 7);
    }

    public ItemCarShopBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdSparse));
    }

    private ItemCarShopBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0, (ImageView) views[1], (RelativeLayout) views[5], (RoundTextView) views[2], (DMTextView) views[3], (TextView) views[6], (DMTextView) views[4], (View) views[7]);
        this.imageView.setTag((Object) null);
        this.rootLayout = (RelativeLayout) views[0];
        this.rootLayout.setTag((Object) null);
        this.roundTextView.setTag((Object) null);
        this.dmTextView.setTag((Object) null);
        this.secondDmTextView.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    public void setCarInfo(@Nullable CarInfo carInfo) {
        this.carInfo = carInfo;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        int labelType;
        long pendingFlags;
        String pic;
        String priceText;
        long price;
        // The flags are read and reset in one locked step, so a setCarInfo arriving during the
        // view updates sets a fresh bit and triggers another pass.
        synchronized (this) {
            pendingFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CarInfo currentInfo = this.carInfo;
        // Starts as null because only the non-null branch below sets it.
        String name = null;
        if ((pendingFlags & 3) != 0) {
            // A null CarInfo yields price 0, no picture, no name and label type 0, so the item
            // still renders with price text "0".
            if (currentInfo != null) {
                labelType = currentInfo.getLabelType();
                name = currentInfo.getName();
                pic = currentInfo.getPic();
                price = currentInfo.getPrice();
            } else {
                price = 0;
                pic = null;
                labelType = 0;
            }
            // For example, a price of 1200 becomes the text "1200"; no formatting or currency sign
            // is added.
            priceText = String.valueOf(price);
        } else {
            labelType = 0;
            pic = null;
            priceText = null;
        }
        // Same mask as the computation above, so the views are written only when their values were
        // just read.
        if ((pendingFlags & 3) != 0) {
            ViewAdapter.setNomalUrl(this.imageView, pic);
            TextViewBindingAdapter.setText(this.roundTextView, name);
            TextViewBindingAdapter.setText(this.dmTextView, priceText);
            ViewAdapter.setLimitType(this.secondDmTextView, labelType);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 3 is accepted, the same id setCarInfo notifies; any other id returns false and
        // leaves carInfo unchanged.
        if (3 != variableId) {
            return false;
        }
        setCarInfo((CarInfo) variable);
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
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
