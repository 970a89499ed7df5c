/*
 * Holds a title text and its LinearLayout container as public final fields set once by the
 * protected constructor, plus a @Bindable click listener field left for a subclass to assign and
 * bind.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ItemLayoutBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootContainer;

    @NonNull
    public final TextView titleText;

    @Bindable
    protected View.OnClickListener clickListener;

    protected ItemLayoutBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout rootContainer, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootContainer = rootContainer;
        this.titleText = titleText;
    }
}
