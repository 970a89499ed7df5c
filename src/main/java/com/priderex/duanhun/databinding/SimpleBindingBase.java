/*
 * Abstract base that keeps a divider view and a text view for subclasses to bind.
 */
package com.priderex.duanhun.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class SimpleBindingBase extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final TextView textView;

    /**
     * Stores both views as passed; the divider may be any View type.
     */
    protected SimpleBindingBase(Object obj, View view, int i, View dividerView, TextView labelView) {
        super(obj, view, i);
        this.divider = dividerView;
        this.textView = labelView;
    }
}
