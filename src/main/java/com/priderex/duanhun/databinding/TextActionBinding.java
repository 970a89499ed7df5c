/*
 * Holds three TextViews of a text action layout and a @Bindable click listener for a subclass to
 * set and apply; the constructor only stores the views in public final fields.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;

public abstract class TextActionBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView firstText;
    @NonNull
    public final android.widget.TextView secondText;
    @NonNull
    public final android.widget.TextView thirdText;
    // variables
    @Bindable
    protected android.view.View.OnClickListener clickListener;

    /**
     * Fields are assigned by name, so arguments must come in first, second, third order or the
     * texts are swapped.
     */
    protected TextActionBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.widget.TextView firstText
            , android.widget.TextView secondText
            , android.widget.TextView thirdText
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }
}
