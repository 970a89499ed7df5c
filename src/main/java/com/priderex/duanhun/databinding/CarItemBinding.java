/*
 * Declares the view references and a @Bindable CarInfo for a car item layout. A concrete subclass
 * passes the views it finds to the protected constructor, which stores each in a public final
 * field for direct access. Because carInfo is @Bindable, a subclass setter can notify observers
 * through its generated property id.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;

import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

public abstract class CarItemBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.RelativeLayout layout;
    @NonNull
    public final com.flyco.roundview.RoundTextView roundTextView;
    @NonNull
    public final com.priderex.duanhun.ui.widget.DMTextView dmTextView;
    @NonNull
    public final android.widget.TextView textView;
    /**
     * A separate view from dmTextView; each is assigned from its own parameter, so swapped
     * arguments would swap the two views without any error.
     */
    @NonNull
    public final com.priderex.duanhun.ui.widget.DMTextView secondDmTextView;
    @NonNull
    public final android.view.View view;
    // variables
    @Bindable
    protected CarInfo carInfo;

    protected CarItemBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.widget.ImageView imageView
            , android.widget.RelativeLayout layout
            , com.flyco.roundview.RoundTextView roundTextView
            , com.priderex.duanhun.ui.widget.DMTextView dmTextView
            , android.widget.TextView textView
            , com.priderex.duanhun.ui.widget.DMTextView secondDmTextView
            , android.view.View view
    ) {
        // localFieldCount is the number of observable fields the base class will track for this
        // binding.
        super(bindingComponent, root_, localFieldCount);
        this.imageView = imageView;
        this.layout = layout;
        this.roundTextView = roundTextView;
        this.dmTextView = dmTextView;
        this.textView = textView;
        this.secondDmTextView = secondDmTextView;
        this.view = view;
    }
}
