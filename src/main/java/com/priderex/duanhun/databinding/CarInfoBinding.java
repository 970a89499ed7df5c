/*
 * Binds a car-info layout to a CarInfo object by showing its picture in an image view and its name
 * in a text view. setCarInfo stores the object, sets a dirty bit and requests a rebind.
 * executeBindings later reads and clears those bits and pushes the values into the views. A long
 * of dirty bits, guarded by this object's monitor, is the only state shared between the setters,
 * invalidateAll, hasPendingBindings and executeBindings. Bit 0x1 marks a new car info and bit 0x2
 * forces a full refresh.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.minebex.xinyue.R;

public class CarInfoBinding extends CarInfoBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each resource ID to its slot in the bindings array. Slots 0 to 2 have no entry here
        // and are the views whose tags the constructor clears afterward.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_counters, 3);
        sViewsWithIds.put(R.id.tv_car_price, 4);
        sViewsWithIds.put(R.id.ll_bottom, 5);
        sViewsWithIds.put(R.id.btn_cancel, 6);
        sViewsWithIds.put(R.id.btn_ok, 7);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    // status bit flags
    private long dirtyFlags = -1;

    public CarInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 is the root FrameLayout, 1 and 2 are the image and name views, and 3 to 7
        // are the ID-mapped views above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CarInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order, so each index must
        // match the cast type beside it.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (com.coorchice.library.SuperTextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.carImage.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.speedText.setTag(null);
        setRootTag(root);
        // A full invalidation makes the first pass write both views, with null values, even if
        // setCarInfo is never called.
        invalidateAll();
    }

    @Override
    public void setCarInfo(@Nullable com.priderex.xchat_android_core.decoration.car.bean.CarInfo carInfo) {
        this.carInfo = carInfo;
        synchronized(this) {
            // Sets the car-info bit under the same lock that executeBindings uses to read and
            // clear the flags.
            dirtyFlags |= 0x1L;
        }
        // Announces property 3, the same id that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step. A setter called while the views update
        // below sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String carInfoName = null;
        com.priderex.xchat_android_core.decoration.car.bean.CarInfo carInfo = this.carInfo;
        java.lang.String carInfoPic = null;

        // Mask 0x3 covers both bits. After invalidateAll the flags are 0x2, and 0x2 & 0x3 is
        // nonzero, so both views refresh even without a car info.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null car info, both name and pic stay null, and the views are bound with
                // null.
                if (carInfo != null) {
                    // read carInfo.name
                    carInfoName = carInfo.getName();
                    // read carInfo.pic
                    carInfoPic = carInfo.getPic();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.priderex.duanhun.bindadapter.ViewAdapter.setNomalUrl(this.carImage, carInfoPic);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.speedText, carInfoName);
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
            // Assigns rather than ORs, because bit 0x2 alone already makes executeBindings refresh
            // everything.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is handled. Any other id returns false, and a non-CarInfo object here throws
        // ClassCastException at the cast.
        if (3 == variableId) {
            setCarInfo((com.priderex.xchat_android_core.decoration.car.bean.CarInfo) variable);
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
