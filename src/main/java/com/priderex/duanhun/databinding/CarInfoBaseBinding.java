/*
 * Declares the binding holder for a car card: five public view references fixed at construction,
 * plus four bindable variables that subclasses push into those views. Callers set the type, the
 * self flag and the click listener through the abstract setters. The car itself has no setter
 * declared here, so CarInfoBinding3 adds its own setCarInfo.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

public abstract class CarInfoBaseBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected CarInfo mCarInfo;
    @Bindable
    protected int mType;
    @Bindable
    protected Boolean mIsSelf;
    @Bindable
    protected View.OnClickListener mClickListener;

    // views
    @NonNull
    public final ImageView ivCarPic;
    @NonNull
    public final ImageView ivAction;
    @NonNull
    public final FrameLayout llGroup;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvBuy;

    protected CarInfoBaseBinding(Object bindingComponent,
                                 View root,
                                 int localFieldCount,
                                 ImageView ivCarPic,
                                 ImageView ivAction,
                                 FrameLayout llGroup,
                                 TextView tvStatus,
                                 TextView tvBuy) {
        super(bindingComponent, root, localFieldCount);
        this.ivCarPic = ivCarPic;
        this.ivAction = ivAction;
        this.llGroup = llGroup;
        this.tvStatus = tvStatus;
        this.tvBuy = tvBuy;
    }

    public abstract void setType(int type);

    public abstract void setIsSelf(@Nullable Boolean isSelf);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
