/*
 * Declares the views of an edit page: a TitleBar, three SuperEditText inputs, a Button and several
 * TextViews, plus a @Bindable click listener. The constructor stores each view in a public final
 * field after the base binding is set up. setClickListener is abstract, so the concrete binding
 * decides how the listener is stored, marked dirty and applied to views.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class EditPageBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.Button button;
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final com.priderex.duanhun.ui.widget.SuperEditText editText;
    @NonNull
    public final com.priderex.duanhun.ui.widget.SuperEditText secondEditText;
    @NonNull
    public final com.priderex.duanhun.ui.widget.SuperEditText thirdEditText;
    @NonNull
    public final com.priderex.duanhun.base.TitleBar titleBar;
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.widget.TextView hintText;
    @NonNull
    public final android.widget.TextView tipText;
    // variables
    @Bindable
    protected android.view.View.OnClickListener clickListener;

    /**
     * Fields are assigned by name, so the three SuperEditText arguments must arrive as editText,
     * secondEditText, thirdEditText in that order or the inputs are mixed up.
     */
    protected EditPageBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.widget.Button button
            , android.widget.TextView textView
            , com.priderex.duanhun.ui.widget.SuperEditText editText
            , com.priderex.duanhun.ui.widget.SuperEditText secondEditText
            , com.priderex.duanhun.ui.widget.SuperEditText thirdEditText
            , com.priderex.duanhun.base.TitleBar titleBar
            , android.widget.TextView labelText
            , android.widget.TextView hintText
            , android.widget.TextView tipText
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.button = button;
        this.textView = textView;
        this.editText = editText;
        this.secondEditText = secondEditText;
        this.thirdEditText = thirdEditText;
        this.titleBar = titleBar;
        this.labelText = labelText;
        this.hintText = hintText;
        this.tipText = tipText;
    }

    /**
     * Nullable, so a caller may pass null to clear the listener.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
}
